package com.garralia.webview;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of one historynormalitem row, kept in the row's tag so a recycled row is not looked up again.
 */
public class LinkHolder
{
	private TextView url;
	private ImageView imageView;

	public TextView getUrl() {
		return url;
	}

	public void setUrl(TextView url) {
		this.url = url;
	}

	public ImageView getImageView() {
		return imageView;
	}

	public void setImageView(ImageView imageView) {
		this.imageView = imageView;
	}
}
