package com.garralia.webview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import java.util.ArrayList;

/**
 * Vertical list of tab cards, the portrait twin of ParallaxScrollViewHorizontal: each scroll
 * repositions every child of the first child with setY, so later cards slide under and stack
 * below earlier ones.
 */
public class ParallaxScrollView extends ScrollView {
	private ArrayList<View> cards = new ArrayList<View>();
	int size = Math.min(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
	int SHOW_HEIGHT = 400;
	int HEADER_HEIGHT = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
	int HIDE_HEIGHT = SHOW_HEIGHT - HEADER_HEIGHT;
	final int MIN_COUNT = 3;

	public ParallaxScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Collects the cards again and shows the last one large on a grey ground when others are above it.
	 */
	public void bindViewsParallax() {
		cards.clear();
		ViewGroup viewsHolder = (ViewGroup) getChildAt(0);
		for (int i = 0; i < viewsHolder.getChildCount(); i++) {
			cards.add(viewsHolder.getChildAt(i));
		}
		if (!cards.isEmpty()) {
			View lastview = cards.get(cards.size() - 1);
			ViewGroup.LayoutParams params = lastview.getLayoutParams();
			params.height = (int) (size * 0.85);
			lastview.setLayoutParams(params);
			if (cards.size() > 1) {
				lastview.setBackgroundColor(Color.parseColor("#555555"));
			}
		}
	}

	// The same stacking as ParallaxScrollViewHorizontal.onScrollChanged, along Y.
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		int startrow = t / HIDE_HEIGHT;
		int pinned = 0;
		int shift = 0;
		if (startrow >= MIN_COUNT) {
			int calcoff = t + HEADER_HEIGHT * MIN_COUNT;
			startrow = calcoff / SHOW_HEIGHT;
			pinned = Math.max(0, startrow - MIN_COUNT);
			int delta = calcoff - SHOW_HEIGHT * startrow;
			if (delta >= HIDE_HEIGHT) {
				pinned++;
				shift = SHOW_HEIGHT - delta;
			}
		}
		for (int i = 0; i < cards.size(); i++) {
			// Cards scrolled past are pinned at the top, the next ones stack a header apart, and
			// cards not yet reached sit at their resting slot, SHOW_HEIGHT apart.
			float y = i < pinned ? t : i <= startrow ? HEADER_HEIGHT * (i - pinned) + t + shift : SHOW_HEIGHT * i;
			cards.get(i).setY(y);
		}
	}
}
