/*
 * A horizontal scroll view that wraps each child of its first inner ViewGroup as a parallaxed item
 * and moves those items along x on every scroll. Items are wrapped once after inflation.
 * bindViewsParallax rebuilds that list, enlarges the last child and can load its screenshot
 * through Global.loader. onScrollChanged pins items scrolled past the left edge at the scroll
 * offset, stacks the next few at header spacing, and places the rest at a fixed SHOW_HEIGHT
 * spacing. Binding reads Global.webviewlist and Global.loader whenever the holder has children, so
 * both must be set first.
 */
package com.garralia.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Environment;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norvetra.zbrowser.R;

import java.util.ArrayList;
import java.util.ListIterator;

public class ParallaxScrollViewHorizontal extends HorizontalScrollView {
	private ArrayList<ParallaxedView> parallaxedViews = new ArrayList<ParallaxedView>();
	/**
	 * Shorter screen side in pixels; bindViewsParallax sizes the last child to 85% of it, so a
	 * value of 720 gives 612.
	 */
	int size = Math.min(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
	/**
	 * Field initializers run in order, so when HEADER_HEIGHT calls convertDpToPixels this field is
	 * overwritten with SHOW_HEIGHT minus 40dp in pixels: 360 at density 1, 320 at density 2.
	 */
	int HIDE_HEIGHT = 260;
	int SHOW_HEIGHT = 400; 
	int HEADER_HEIGHT = (int)convertDpToPixels(40);

	/**
	 * Number of HIDE_HEIGHT rows that must be scrolled before onScrollChanged switches to the
	 * pinned-and-stacked layout.
	 */
	final int MIN_COUNT = 3;

	public ParallaxScrollViewHorizontal(Context context) {
		super(context);
	}

	public ParallaxScrollViewHorizontal(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public ParallaxScrollViewHorizontal(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	protected void init(Context context, AttributeSet attrs) {
		TypedArray typeArray = context.obtainStyledAttributes(attrs,
				R.styleable.ParallaxScroll);
		typeArray.recycle();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		makeViewsParallax();
	}

	private void makeViewsParallax() {
		if (getChildCount() > 0 && getChildAt(0) instanceof ViewGroup) {
			ViewGroup viewsHolder = (ViewGroup) getChildAt(0);
			for (int i = 0; i < viewsHolder.getChildCount(); i++) {
				
					ParallaxedView parallaxedView = new ScrollViewParallaxedItem(
							viewsHolder.getChildAt(i));
					parallaxedViews.add(parallaxedView);
				
			}
		}
	}
	
	@SuppressLint("NewApi")
	public void bindViewsParallax()
	{
		// Cleared first so a rebind does not keep wrappers of views from an earlier bind or from
		// onFinishInflate.
		parallaxedViews.clear();
		if (getChildCount() > 0 && getChildAt(0) instanceof ViewGroup) {
			ViewGroup viewsHolder = (ViewGroup) getChildAt(0);
			View lastview = null;
			for (int i = 0; i < viewsHolder.getChildCount(); i++) {
				
				ParallaxedView parallaxedView = new ScrollViewParallaxedItem(
							viewsHolder.getChildAt(i));
				
					parallaxedViews.add(parallaxedView);
					lastview = viewsHolder.getChildAt(i);
			}
			
			if(lastview!= null)
			{
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) lastview.getLayoutParams();
				params.height = (int) (size*0.85);
				params.width = (int)(size*0.85);
				
				lastview.setLayoutParams(params);
				
				// The inner hasNext test skips the final tab, so only earlier tabs are matched
				// against the last child's id, and the grey background is applied once per such
				// tab.
				ListIterator<WebTabInfo> ito = Global.webviewlist.listIterator();
				while(ito.hasNext())
				{
					WebTabInfo node = ito.next();
					if(ito.hasNext())
					{
						if(String.valueOf(lastview.getId()).equals(node.getTag()))
						{
							
							ImageView bmp = (ImageView)lastview.findViewById(R.id.webscreen_content);
							// Screenshot file is located by the tab's tag, and the loader shows it
							// in the last child's content image.
							String uri = "file://" + Environment.getExternalStorageDirectory() + "/Android/data/zBrowser" + "/image_" + node.getTag() + ".jpg";
							Global.loader.displayImage(uri, bmp) ;
							
						}
						
						lastview.setBackgroundColor(Color.parseColor("#555555"));
						
						
					}
				}
			}
		}
		computeScroll();
	}
	
	
	
	public void removeViewsParallax()
	{
		if (getChildCount() > 0 && getChildAt(0) instanceof ViewGroup) {
			ViewGroup viewsHolder = (ViewGroup) getChildAt(0);
			// Only the child views go; parallaxedViews keeps its wrappers until bindViewsParallax
			// clears the list.
			viewsHolder.removeAllViews();
			
		}
		
		
	}
	
	
	
	public float convertDpToPixels(int point)
	{
		float pixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, point, getResources().getDisplayMetrics());
		// Besides converting, this also resets HIDE_HEIGHT, which the field initialization above
		// depends on.
		HIDE_HEIGHT = SHOW_HEIGHT- (int)pixels;
		return pixels;		
	}
	
	

	protected class ScrollViewParallaxedItem extends ParallaxedView {
		public ScrollViewParallaxedItem(View view) {
			super(view);
		}
		
		@Override
		protected void translatePreICS(View view, float offset) {
			// Shifts by the change since the previous call and stores the new offset in the
			// inherited lastOffset, so repeated calls do not accumulate.
			view.offsetTopAndBottom((int) offset - lastOffset);
			lastOffset = (int) offset;
		}
	}

	// Pins views scrolled past the left edge to the scroll offset and stacks the following ones at header spacing.
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		int off = l;
		
		// At density 1 (HIDE 360, SHOW 400, HEADER 40), l=500 gives startrow 1, so the else branch
		// puts items 0 and 1 at 500 and 540, and the final loop puts item 2 at 800.
		int startrow = off / HIDE_HEIGHT;
		
		int i = 0;
		if( startrow >= MIN_COUNT)
		{
			
			// Adds three header widths and recounts rows at SHOW_HEIGHT; for l=1200 this gives
			// calcoff 1320, startrow 3 and delta 120, so items 0 to 3 land at 1200, 1240, 1280 and
			// 1320.
			int calcoff = off + HEADER_HEIGHT*MIN_COUNT;
			startrow  = calcoff  / SHOW_HEIGHT;
			
			// Items more than MIN_COUNT rows behind are all pinned at the scroll offset, stacked
			// under the visible headers.
			for(i = 0 ;  i  < startrow  - MIN_COUNT; i ++ )
			{
				// Returns as soon as the list runs out, which also skips the final placement loop.
				if(i >= parallaxedViews.size())
				{
					return;
				}
				
				ParallaxedView view = parallaxedViews.get(i);
				
				view.view.get().setX(off);
				
			}
			
			int delta = calcoff - SHOW_HEIGHT*startrow ;
			
			int j = 0;
			
			// When the current row is nearly scrolled through, item i pins at the offset, and the
			// following items slide in from off + SHOW_HEIGHT - delta at header spacing.
			if(delta >= HIDE_HEIGHT )
			{
				
				if(i >= parallaxedViews.size())
				{
					return;
				}
				
				ParallaxedView view = parallaxedViews.get(i);
				view.view.get().setX(off);
				for(i=i+1;i <=startrow; i ++ )
				{
					if(i >= parallaxedViews.size())
					{
						return;
					}
					
					ParallaxedView view1 = parallaxedViews.get(i);
					view1.view.get().setX(HEADER_HEIGHT*j + off + SHOW_HEIGHT - delta);
					j++;
					
				}
			}
			else
			{
				for(;  i  <=startrow; i ++ )
				{
					if(i >= parallaxedViews.size())
					{
						return;
					}
					
					ParallaxedView view = parallaxedViews.get(i);
					view.view.get().setX(HEADER_HEIGHT*j + off);
					j++;
				}
				
			}
			
		}
		else
		{
			for( i = 0; i <= startrow; i++ )
			{
				if(i >= parallaxedViews.size())
				{
					return;
				}
				
				ParallaxedView view = parallaxedViews.get(i);
				view.view.get().setX(HEADER_HEIGHT*i + off);
				
			}
			
		}
		
		// Remaining items take their resting position of SHOW_HEIGHT times their index; i carries
		// over from whichever branch ran above.
		for(;i< parallaxedViews.size(); i++)
		{
			
			ParallaxedView view = parallaxedViews.get(i);
			
			view.view.get().setX(SHOW_HEIGHT*i);
		}
	}

}
