package com.garralia.webview;

import android.view.View;

import java.lang.ref.WeakReference;

/**
 * A card moved by a parallax scroll view; subclasses say how an offset moves it.
 */
public abstract class ParallaxedView {
	protected WeakReference<View> view;
	protected int lastOffset;

	public ParallaxedView(View view) {
		this.view = new WeakReference<View>(view);
	}

	protected abstract void translatePreICS(View view, float offset);
}
