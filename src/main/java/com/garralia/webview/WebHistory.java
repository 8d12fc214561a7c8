/*
 * Shows history or bookmark links in a list with a search box, and hands the chosen URL back
 * through Global.currentUrl before closing. Two adapters are built over copies of
 * Global.historyStack and Global.bookmarkStack. The History and Bookmark buttons toggle the
 * separator lines, and init uses the history separator's visibility to pick which adapter the list
 * shows. Tapping a row, or pressing the button when it reads "Go", sets Global.currentUrl and
 * finishes the activity.
 */
package com.garralia.webview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norvetra.zbrowser.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class WebHistory extends Activity 
{
	private CustomArrayAdapter mDataAdapter = null;
	private CustomArrayAdapter mBookAdapter = null;

	/**
	 * Keeps an unfiltered copy in mOriginalList and replaces the adapter's visible items with the
	 * filter results.
	 */
	private class CustomArrayAdapter extends ArrayAdapter<Link> {
		private int mMode = 0;

		private ArrayList<Link> mOriginalList = new ArrayList<Link>();

		private ArrayList<Link> mFilteredList;

		private LinkFilter mFilter;

		/**
		 * The Class LinkFilter.
		 */
		private class LinkFilter extends Filter {
			@Override
			protected FilterResults performFiltering(final CharSequence constraint) {
				FilterResults result = new FilterResults();

				if (constraint != null && constraint.length() > 0) {
					ArrayList<Link> filterItems = new ArrayList<Link>();

					for (Link link : mOriginalList) {
						if (link.getUrl()
								.toLowerCase(Locale.US)
								.contains(constraint.toString().toLowerCase(Locale.US))) {
							filterItems.add(link);
						}
					}
					result.count = filterItems.size();
					result.values = filterItems;
				} else {
					synchronized (this) {
						result.values = mOriginalList;
						result.count = mOriginalList.size();
					}
				}
				return result;
			}

			@Override
			protected void publishResults(final CharSequence constraint, final FilterResults result) {

					mFilteredList = (ArrayList<Link>) result.values;
					notifyDataSetChanged();
					// Swaps the adapter's items for the filtered set, so getItem and
					// getItemAtPosition then index into the narrowed list.
					clear();
					for (int i = 0, l = mFilteredList.size(); i < l; i++)

						add(mFilteredList.get(i));
					notifyDataSetInvalidated();

			}
		}

		/**
		 * Instantiates a new custom array adapter.
		 *
		 * @param context the context
		 * @param textViewResourceId the text view resource id
		 * @param linkList the link list
		 */
		public CustomArrayAdapter(final Context context, final int textViewResourceId,
				final List<Link> linkList, int mode) {
			// ArrayAdapter gets its own copy as its backing list, so clear() and add() in
			// publishResults leave the global list passed in untouched.
			super(context, textViewResourceId, new ArrayList<Link>(linkList));

			mOriginalList.addAll(linkList);

			this.mFilteredList = new ArrayList<Link>();
			this.mFilteredList.addAll(linkList);
			mMode = mode;
		}

		/**
		 * Gets the filter.
		 *
		 * @return the filter
		 */
		public Filter getFilter() {
			if (mFilter == null)
				mFilter = new LinkFilter();
			return mFilter;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LinkHolder holder = null;
			if (convertView == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = vi.inflate(R.layout.historynormalitem, null);

				holder = new LinkHolder();

				holder.setUrl((TextView) convertView.findViewById(R.id.hisItemUrl));
				holder.setImageView((ImageView) convertView.findViewById(R.id.hisItemIcon));

				convertView.setTag(holder);
			} else {

				holder = (LinkHolder) convertView.getTag();
			}
			
			// Rows come from the adapter's own items, which the filter narrows.
			Link link = getItem(position);
				
			holder.getUrl().setText(link.getUrl());
			Bitmap favicon = link.getFavicon();
			if (favicon == null) {
				holder.getImageView().setImageDrawable(super.getContext().
						getResources().getDrawable(R.drawable.favicon_default));
			}
			else
				holder.getImageView().setImageBitmap(favicon);
			
			return convertView;
		}

	}

	private ListView listView = null;
	private ListView bookView = null;
	
	EditText etFilter = null;
	
	Button cancelbtn = null;
	ImageButton clearbtn = null;
	
	Button history = null;
	Button bookmark = null;
	View historysepa = null;
	View bookmarksepa = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.webhistory);

		listView = (ListView) findViewById(R.id.webhisListView);
		cancelbtn = (Button) findViewById(R.id.webhisCancelButton);
		clearbtn = (ImageButton) findViewById(R.id.webhisSeachCancelButton);
		
		history = (Button) findViewById(R.id.SearchHistoryButton);
		bookmark = (Button) findViewById(R.id.SearchBookmarkButton);
		
		bookmark.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				historysepa.setVisibility(View.GONE);
				bookmarksepa.setVisibility(View.VISIBLE);
				init();
			}
		});
		history.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				historysepa.setVisibility(View.VISIBLE);
				bookmarksepa.setVisibility(View.GONE);
				init();
			}
		});
		
		historysepa = this.findViewById(R.id.SearchHistoryButtonLine);
		bookmarksepa = this.findViewById(R.id.SearchBookmarkButtonLine);
		bookmarksepa.setVisibility(View.GONE);
		
		mDataAdapter = new CustomArrayAdapter(this, R.layout.historynormalitem,
				Global.historyStack, 0);
		mBookAdapter = new CustomArrayAdapter(this, R.layout.historynormalitem,
				Global.bookmarkStack, 1);

		// Runs after the separators are found and history's line is left visible, so the history
		// list is shown first.
		init();
	}

	/**
	 * Can run on every toggle; each call re-binds the list, its click handler and the button
	 * handlers.
	 */
	public void init() {
		
		if (historysepa.getVisibility() == View.VISIBLE) {
			listView.setAdapter(mDataAdapter);
		}
		else {
			listView.setAdapter(mBookAdapter);
		}

		listView.invalidateViews();

		listView.setTextFilterEnabled(true);

		listView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {
				// The item comes from whichever adapter is bound, and from its filtered items if a
				// filter is active.
				Link link = (Link) parent.getItemAtPosition(position);
				Global.currentUrl = link.getUrl();
				finish();
			}
		});

		
		etFilter = (EditText) findViewById(R.id.webhisSearchEdit);
		etFilter.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence input, int start, int before,
					int count) {
				setBtnStatus();
			}
		});

		etFilter.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				setBtnStatus();
			}
		});
		
		// Pre-fills the box with the current URL. This fires onTextChanged, so the button reads
		// "Go" whenever that URL is not empty.
		etFilter.setText(Global.currentUrl);
		
		cancelbtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String str = etFilter.getText().toString();
				// When the box is empty, Global.currentUrl becomes empty, which is the "Cancel"
				// case.
				Global.currentUrl = str.trim();
				finish();
			}
		});
		
		clearbtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				etFilter.setText("");
			}
		});

	}

	public void setBtnStatus() {
		String str = etFilter.getText().toString();
		if (str.isEmpty()) {
			cancelbtn.setText("Cancel");
		} else {
			cancelbtn.setText("Go");
		}
	}
	
	@Override
	public void finish() {
		super.finish();
	}
	
	@Override
    public void onBackPressed() {
		// Clears the box before leaving; this updates the button label through the watcher but
		// leaves Global.currentUrl as it is.
		etFilter.setText("");
        super.onBackPressed();
    }

}
