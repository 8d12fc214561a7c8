package com.garralia.webview;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.norvetra.zbrowser.R;

/**
 * Shows the app's name and version; the back button closes it.
 */
public class AboutActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		findViewById(R.id.aboutbackButton).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
	}
}
