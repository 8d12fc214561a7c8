/*
 * Shows a stored list of pages and hands the user's choice back through Global.currentUrl before
 * closing. A tapped row puts its URL there, and the back button puts an empty string there. The
 * default constructor binds the history layout and Global.historyStack. A subclass passes its own
 * layout, button and list ids and overrides links() to list other pages with the same rows and
 * behaviour.
 */
package com.garralia.webview;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norvetra.zbrowser.R;

import java.util.List;

/**
 * History screen: lists the visited pages; tapping one hands its URL back through
 * Global.currentUrl, so the tab loads it. BookmarkActivity shows bookmarks the same way.
 */
public class HistoryActivity extends Activity
{
	private final int layout, backId, listId;

	public HistoryActivity() {
		this(R.layout.history, R.id.hisBackButton, R.id.historyActivityView);
	}

	/**
	 * The ids are only stored here and used in onCreate, because no view can be looked up before
	 * setContentView runs.
	 */
	protected HistoryActivity(int layout, int backId, int listId) {
		this.layout = layout;
		this.backId = backId;
		this.listId = listId;
	}

	List<Link> links() {
		return Global.historyStack;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layout);
		findViewById(backId).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Overwrites any URL left from an earlier pick, so the returning tab finds nothing
				// to load.
				Global.currentUrl = "";
				finish();
			}
		});
		ListView listView = (ListView) findViewById(listId);
		listView.setAdapter(new ArrayAdapter<Link>(this, R.layout.historynormalitem, links()) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Only a null convertView is inflated; a recycled row is reused, and both cases
				// are refilled below.
				if (convertView == null) {
					convertView = getLayoutInflater().inflate(R.layout.historynormalitem, parent, false);
				}
				Link link = getItem(position);
				((TextView) convertView.findViewById(R.id.hisItemUrl)).setText(link.getUrl());
				ImageView icon = (ImageView) convertView.findViewById(R.id.hisItemIcon);
				// Entries with no favicon get the default icon, so a recycled row never keeps the
				// previous row's bitmap.
				if (link.getFavicon() == null) {
					icon.setImageResource(R.drawable.favicon_default);
				} else {
					icon.setImageBitmap(link.getFavicon());
				}
				return convertView;
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				Global.currentUrl = ((Link) parent.getItemAtPosition(position)).getUrl();
				finish();
			}
		});
	}
}
