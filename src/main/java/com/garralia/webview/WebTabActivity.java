/*
 * Shows each open browser tab as a card in a parallax scroll list, stacked vertically in portrait
 * and laid out horizontally in landscape, built in onCreate from Global.webviewlist. Each card's
 * view id is its tab tag parsed as an int, and its close button gets that id plus 10000, so
 * onClick and onTouch can both route to deleteview, which takes the offset back off. Tapping a
 * card, the add button or the return button finishes this activity and hands control to
 * WebBrowserMain. An OrientationEventListener compares the current configuration with
 * Global.landscape and restarts the activity when they differ, so the matching layout is rebuilt.
 */
package com.garralia.webview;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.norvetra.zbrowser.R;

import java.io.File;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

public class WebTabActivity extends Activity implements View.OnClickListener, View.OnTouchListener {
	
	public Bitmap bitmap1 = null;
	public Bitmap bitmap2 = null;
	public Canvas c2 = null;
	/**
	 * Set by deleteview when the removed card's id equals Global.ActiveTab, and read by the return
	 * button to choose another tab.
	 */
	public boolean activeTabIsDeleted = false;
	public ImageView bmp = null;
	/**
	 * Holds the inflated card views. deleteview searches it by id, and cancelDisplayImages walks
	 * it to stop pending thumbnail loads.
	 */
	protected List<View> screenlist;
	public OrientationEventListener listener;
	public String Orientation = "";

	/**
	 * Shows the tab count. It is set in onCreate and refreshed after each deletion, from whichever
	 * layout is active.
	 */
	TextView ntext = null;
	
	@Override
	public void finish() {
		// Pending thumbnail loads for every card are cancelled and the listener is disabled before
		// the activity closes, so neither acts on this instance afterwards.
		Global.currentUrl = "";
		cancelDisplayImages();
		listener.disable();
		
		super.finish();
	}


	/**
	 * Keeps the top-left region, clamped to the bitmap's own size. A 300x500 bitmap asked for
	 * 400x400 gives 300x400.
	 */
	private Bitmap cropBitmap(Bitmap bmp, int width, int height) {
		int croppedWidth = (bmp.getWidth() < width) ? bmp.getWidth() : width;
		int croppedHeight = (bmp.getHeight() < height) ? bmp.getHeight() : height;

		return Bitmap.createBitmap(bmp, 0, 0, croppedWidth, croppedHeight);

	}

	private void cancelDisplayImages() {
		for(ListIterator<View> ito = screenlist.listIterator(); ito.hasNext(); ) {

			View node = ito.next();
			// Each card holds its thumbnail in webscreen_content, the same ImageView that onCreate
			// passed to Global.loader.displayImage.
			ImageView img = (ImageView) node.findViewById(R.id.webscreen_content);
			Global.loader.cancelDisplayTask(img);
		}
	}
    
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout choice below and the orientation listener's comparison both depend on this
		// stored flag.
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			Global.landscape = true;
		} else {
			Global.landscape = false;
		}
		
		if(! Global.landscape) {
			setContentView(R.layout.scroll_multiple_parallax);
		} else {
			setContentView(R.layout.scroll_multiple_parallax_horizontal);
		}

		screenlist =  new LinkedList<View>();
		
		if(! Global.landscape) {
		
			LinearLayout myLayout = (LinearLayout) findViewById(R.id.webcontentlist);

			ListIterator<WebTabInfo> ito = Global.webviewlist.listIterator();
			
			findViewById(R.id.tabAddButton).setOnClickListener(this);
			findViewById(R.id.tabReturnButton).setOnClickListener(this);
			 
			ntext = (TextView)findViewById(R.id.tabWebLogCnt);
			String cnt = String.valueOf(Global.webviewlist.size());
			ntext.setText(cnt);
			
			while (ito.hasNext()) {

				WebTabInfo node = ito.next();
				
				View screen = getLayoutInflater().inflate(R.layout.webscreen, myLayout, false);

				// The tab tag must parse as an integer, or this throws. The parsed id is what
				// onClick, onTouch and deleteview match against.
				int id = Integer.valueOf(node.getTag());
				screen.setId(id);
				screen.setOnClickListener(this);
				screen.setOnTouchListener(this);
								
				// Portrait uses the webscreen_close button and hides webscreen_close1. The
				// landscape branch does the reverse.
				screen.findViewById(R.id.webscreen_close1).setVisibility(View.GONE);
				View closeview = screen.findViewById(R.id.webscreen_close);
				// A tab with tag 7 gets close button id 10007. Tags must stay below 10000, or card
				// ids and close ids would overlap in onClick's range test.
				closeview.setId(id + 10000);
				closeview.setOnClickListener(this);

				TextView txt = (TextView) screen.findViewById(R.id.webscreen_title);
				txt.setText(node.getTitle());

				ImageView bmp = (ImageView) screen.findViewById(R.id.webscreen_logo);
				bmp.setImageBitmap(node.getFavicon()); 
				
				
				ImageView bmp1 = (ImageView) screen.findViewById(R.id.webscreen_content);
				screenlist.add(screen);
				
					//					 Loading thumbnail
					if(ito.hasNext()) {
						// Every card except the last is fixed at 200dp tall, which is 400 px at
						// density 2. The last card keeps its inflated height and gets a grey
						// background instead.
						int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200, getResources().getDisplayMetrics());		 
						LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) screen.getLayoutParams();
						params.height = size;
						screen.setLayoutParams(params);
						// The thumbnail path is image_<tag>.jpg under Android/data/zBrowser on
						// external storage. deleteview deletes the same path and removes it from
						// the caches.
						String uri = "file://" + Environment.getExternalStorageDirectory() + "/Android/data/zBrowser/image_" + node.getTag() + ".jpg";
						Global.loader.displayImage(uri, bmp1);

					}

					else {
						screen.setBackgroundColor(Color.parseColor("#555555"));
						String uri = "file://" + Environment.getExternalStorageDirectory() + "/Android/data/zBrowser/image_" + node.getTag() + ".jpg";
						Global.loader.displayImage(uri, bmp1);
					}
					
					myLayout.addView(screen);	
				}
	
			ParallaxScrollView scrollview = (ParallaxScrollView)findViewById(R.id.parallaview);
			// This runs once all cards are in the layout. deleteview calls it again after removing
			// a card.
			scrollview.bindViewsParallax();
		} else {
			
			
			final LinearLayout myLayout = (LinearLayout) findViewById(R.id.webcontentlist1);

			ListIterator<WebTabInfo> ito = Global.webviewlist.listIterator();

			findViewById(R.id.tabAddButton1).setOnClickListener(this);
			findViewById(R.id.tabReturnButton1).setOnClickListener(this);
			 
			ntext = (TextView)findViewById(R.id.tabWebLogCnt1);
			String cnt = String.valueOf(Global.webviewlist.size());
			ntext.setText(cnt);

			// The landscape container is switched to horizontal in code before any cards are
			// added.
			myLayout.setOrientation(LinearLayout.HORIZONTAL);
			while (ito.hasNext()) {

				WebTabInfo node = ito.next();
				
				View screen = getLayoutInflater().inflate(R.layout.webscreen, myLayout, false);

				int id = Integer.valueOf(node.getTag());
				screen.setId(id);
				screen.setOnClickListener(this);
				screen.setOnTouchListener(this);
								
				screen.findViewById(R.id.webscreen_close).setVisibility(View.GONE);
				View closeview = screen.findViewById(R.id.webscreen_close1);
				closeview.setId(id + 10000);
				closeview.setOnClickListener(this);

				TextView txt = (TextView) screen.findViewById(R.id.webscreen_title);
				txt.setText(node.getTitle());

				ImageView bmp = (ImageView) screen.findViewById(R.id.webscreen_logo);
				bmp.setImageBitmap(node.getFavicon()); 
				
				
				ImageView bmp1 = (ImageView) screen.findViewById(R.id.webscreen_content);
				
// Loading thumbnail
				int minvalue = Math.min( getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
				// In landscape, non-last cards are 200dp wide and as tall as the screen's shorter
				// side. A 1920x1080 display gives a height of 1080 px.
				if(ito.hasNext()) {
					
					int size =  (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200, getResources().getDisplayMetrics()); 
					
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) screen.getLayoutParams();
					params.height = minvalue;
					params.width = size;
					screen.setLayoutParams(params);
					
					String uri = "file://" + Environment.getExternalStorageDirectory() + "/Android/data/zBrowser/image_" + node.getTag() + ".jpg";
					Global.loader.displayImage(uri, bmp1);

				}
				
				else {
					screen.setBackgroundColor(Color.parseColor("#555555"));
					String uri = "file://" + Environment.getExternalStorageDirectory() + "/Android/data/zBrowser/image_" + node.getTag() + ".jpg";
					Global.loader.displayImage(uri, bmp1);
				}
								
				myLayout.addView(screen);	
				// Cards are appended to screenlist in the same order as in portrait, though here
				// after addView.
				screenlist.add(screen);

				}
	
			ParallaxScrollViewHorizontal scrollview = (ParallaxScrollViewHorizontal)findViewById(R.id.parallaview1);
			scrollview.bindViewsParallax();
		}
	
		    
		// The angle argument is ignored. Each sensor callback rechecks the configuration's
		// orientation instead. The listener is disabled before the restart so that later callbacks
		// don't start a second instance.
		listener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {
	        @Override
	        public void onOrientationChanged(int orientation) {
	            final boolean tLand = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	            if (tLand != Global.landscape) {
	                // Stop listening and rebuild the activity for the new orientation.
	                Global.landscape = tLand;
	                listener.disable();
	                restartActivity();

	            }
	        }
	    };

	    listener.enable();
		
		
	}
	
	private boolean isLandscape(int orientation) {
	    // An angle of 90 counts as landscape, while 45 matches neither this range nor
	    // isPortrait's.
	    return orientation >= 70 && orientation <= 110;
	}
	
	@Override
    protected void onDestroy() {
        // This covers the activity being destroyed without going through finish, which also
        // disables the listener.
        listener.disable();
        super.onDestroy();
    }
 
    private boolean isPortrait(int orientation) {
        // Both ends of the circle count as portrait, so 350 and 10 match.
        return (orientation >= 340 && orientation <= 360) ||
               (orientation >= 0 && orientation <= 20);
    }
	
	public void restartActivity() {

		// The new instance runs onCreate again and picks its layout from the configuration at that
		// moment.
		this.finish();

		Intent intent = new Intent(getApplicationContext(),WebTabActivity.class);
		startActivity(intent);
	}
	
	void showMessage(String msg)
	{
		Toast.makeText(this, msg, 300).show();
	}
	public void onClick(View v) {
		// Cards carry ids below 10000, close buttons carry ids of 10000 and above, and the four
		// buttons keep their resource ids.
		int viewId = v.getId();
		
		switch(viewId) {
		case R.id.tabAddButton:
		case R.id.tabAddButton1:
			 // The tab list is closed first, and then WebBrowserMain creates a new tab.
			 this.finish();
			 WebBrowserMain.addTab();
		     break;
		case R.id.tabReturnButton:
		case R.id.tabReturnButton1:
			 this.finish();
			 // Falls back to the first remaining tab; with none left, onPostResume opens a fresh one.
			 if(activeTabIsDeleted && !Global.webviewlist.isEmpty()) Global.ActiveTab = Global.webviewlist.get(0).getTag();
			 WebBrowserMain.startTab(Global.ActiveTab);
		break;
		default : 
			if(viewId >= 10000) {
				// Close buttons carry card id plus 10000, and deleteview subtracts the offset.
				deleteview(viewId);
				break;
			} else {
				 this.finish();
				 
				 // Tapping a card makes its id the active tab and opens that tab.
				 Global.ActiveTab = Integer.toString(viewId);
				 WebBrowserMain.startTab(Integer.toString(viewId));
				 String cnt = String.valueOf(Global.webviewlist.size());
				 ntext.setText(cnt);
				 break;
			}
		}
		
	}

	/**
	 * These fields hold a touch's down and up coordinates between the ACTION_DOWN and ACTION_UP
	 * events. deltavalue is the swipe distance in pixels that deletes a card.
	 */
	int downX = 0;	int upX = 0;
	int downY = 0;	int upY = 0;
	final int THRESHOLD = 20;
	int deltavalue = 100;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int viewId = v.getId();
		switch(event.getAction()) {
		case MotionEvent.ACTION_DOWN: 
			downX = (int)event.getX();
			downY = (int)event.getY();
			break;
		case MotionEvent.ACTION_UP:
			upX = (int)event.getX();
			upY = (int)event.getY();
			// Only card ids react to swipes. The swipe must cross the list direction: horizontal
			// in portrait and vertical in landscape. Going down at x 50 and up at x 200 in
			// portrait moves 150, which is more than 100, so the card is deleted.
			if(10000>viewId && viewId>=0){
				if (Math.abs(upX - downX) > deltavalue && !Global.landscape) {
					deleteview(viewId);
				} else if (Math.abs(upY - downY) > deltavalue && Global.landscape) {
					deleteview(viewId);
				}
			}
			break;
	}

	// Returning false leaves the event unconsumed, so the card's click listener still receives
	// taps.
	return false;
			
}
	

	public boolean deleteview(int viewId) {
		int realid = 0;
		// Ids 0–9999 are card ids and used as is; any other id has 10000 taken off, so close button
		// 10007 maps to tab 7.
		if(viewId >= 0 && viewId < 10000) {
			realid = viewId;
		} else {
			realid = viewId - 10000;
		}
		
		
		// Both branches do the same work. They differ only in the container and scroll view ids
		// used for the current orientation.
		if(! Global.landscape) {
		LinearLayout myLayout = (LinearLayout) findViewById(R.id.webcontentlist);
		// The loop scans the whole list and does not stop at the first match.
		for(ListIterator<View> ito = screenlist.listIterator(); ito.hasNext(); ) {

			View node = ito.next();
			int id = node.getId();
			
			if (id == realid ) {

				myLayout.removeView(node);
				ParallaxScrollView scrollview = (ParallaxScrollView)findViewById(R.id.parallaview);
				scrollview.bindViewsParallax();
				
				// The tab is deleted before the count is read, so the label shows the size after
				// removal.
				WebBrowserMain.deleteTab(Integer.toString(id));

				String cnt = String.valueOf(Global.webviewlist.size());
				ntext.setText(cnt);

				// Removing through the iterator keeps the ongoing loop valid.
				ito.remove();
				
				// Global.ActiveTab must hold a numeric string, or this parse throws.
				if(realid == Integer.parseInt(Global.ActiveTab)) {
					activeTabIsDeleted = true;
				} 
				
				// Clear from Memory & File System
				File file = new File(Environment.getExternalStorageDirectory() + "/Android/data/zBrowser", "image_" + realid +".jpg");
			    // The result of the delete is not checked. The cache entries for the same uri are
			    // cleared next, so the loader does not serve the old thumbnail from memory or
			    // disk.
			    file.delete();
			    
			    String uri = "file://" + Environment.getExternalStorageDirectory() + "/Android/data/zBrowser/image_" + realid + ".jpg";
			    MemoryCacheUtils.removeFromCache(uri, ImageLoader.getInstance().getMemoryCache());
			    DiskCacheUtils.removeFromCache(uri, ImageLoader.getInstance().getDiskCache());
			}
		}
		// This returns true whether or not any card matched the id.
		return true;
	} else {
			LinearLayout myLayout = (LinearLayout) findViewById(R.id.webcontentlist1);
			for(ListIterator<View> ito = screenlist.listIterator(); ito.hasNext(); ) {

				View node = ito.next();
				int id = node.getId();
				
				if (id == realid ) {

					myLayout.removeView(node);
					ParallaxScrollViewHorizontal scrollview = (ParallaxScrollViewHorizontal)findViewById(R.id.parallaview1);
					scrollview.bindViewsParallax();
					
					WebBrowserMain.deleteTab(Integer.toString(id));

					String cnt = String.valueOf(Global.webviewlist.size());
					ntext.setText(cnt);

					ito.remove();
					
					if(realid == Integer.parseInt(Global.ActiveTab)) {
						activeTabIsDeleted = true;
					} 
					
					// Clear from Memory & File System
					File file = new File(Environment.getExternalStorageDirectory() + "/Android/data/zBrowser", "image_" + realid +".jpg");
				    file.delete();
				    
				    String uri = "file://" + Environment.getExternalStorageDirectory() + "/Android/data/zBrowser/image_" + realid + ".jpg";
				    MemoryCacheUtils.removeFromCache(uri, ImageLoader.getInstance().getMemoryCache());
				    DiskCacheUtils.removeFromCache(uri, ImageLoader.getInstance().getDiskCache());
				}
			}
			return true;
		}
	}
	
	
	
	
	class ImageDownloaderTask extends AsyncTask<String, Void, Bitmap> {

		@Override
		protected Bitmap doInBackground(String... params) {
			return null;
		}
		
		@Override
        protected void onPostExecute(Bitmap bitmap) {
        } 
	}
	
	}
