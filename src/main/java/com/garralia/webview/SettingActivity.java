/*
 * Shows a settings screen listing two Links, delete history and about, whose url fields serve as
 * action keys. A click dispatches on that key: about opens AboutActivity, and delete asks for
 * confirmation before clearing the history provider and Global.historyStack. The back button
 * clears Global.currentUrl before finishing. Rows are drawn by an inner adapter that reuses the
 * history item layout.
 */
package com.garralia.webview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvetra.zbrowser.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class SettingActivity extends Activity
{
	private ListView listView = null;
	private CustomArrayAdapter mDataAdapter = null;
	private List<Link> settingList = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		listView = (ListView)findViewById(R.id.settingActivityView);
		Button backbtn = (Button)findViewById(R.id.setbackButton);
		backbtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Global.currentUrl = "";
				finish();
			}
		});
		init();
	}
	
	public void init()
	{
		// Rebuilt on each init call; both the adapter and getView read from this list.
		settingList = new LinkedList<Link>();
		Link link = new Link();
		
		
		link.setTitle("Delete Browse History");
		// Action key, not an address; the item click listener matches on it.
		link.setUrl("delete");
		Bitmap b  =  BitmapFactory.decodeResource(getResources(), R.drawable.ic_delete);  
		link.setFavicon(b);
		settingList.add(link);
		
		b = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher_small);
		Link link1 = new Link();
		
		link1.setTitle("About");
		link1.setUrl("about");
		link1.setFavicon(b);
		settingList.add(link1);
		
		mDataAdapter = new CustomArrayAdapter(this, R.layout.historynormalitem,settingList);
		listView.setAdapter(mDataAdapter);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				Link link = (Link)parent.getItemAtPosition(position);
				// Compares by identity, which matches because the urls set in init are the same
				// interned string literals used here.
				if(link.getUrl() == "delete")
				{
					deleteHistory();
				}
				else if(link.getUrl() == "about")
				{
					showAbout();
				}
			}
			});
		
	}
	
	private void showAbout()
	{
		Intent intent = new Intent(this, AboutActivity.class);
		startActivity(intent);
	}
	private void deleteHistory()
	{
		AlertDialog dialog = AskOption();
		dialog.show();
	}
	
	
	private AlertDialog AskOption()
	{
		
		return new AlertDialog.Builder(this)
	         //set message, title, and icon
		.setTitle("Delete History") 
		.setMessage("Do you want to delete history") 
		.setIcon(R.drawable.ic_delete)
		.setPositiveButton("ok", new  DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int whichButton) {
				
				// Passes no selection to the history provider, then swaps in an empty list so the
				// in-memory history matches the emptied provider.
				getContentResolver().delete(HistoryProvider.CONTENT_URI, null, null);
				Global.historyStack = new LinkedList<Link>();
				 dialog.dismiss();
				 
				 showMessage("Successfully history deleted");
			    
              
         }   

        })

       .setNegativeButton("cancel", new  DialogInterface.OnClickListener() {

           public void onClick(DialogInterface dialog, int which) {

             dialog.dismiss();

           }

       })

      .create();

	}
	
	private void showMessage(String msg)
	{
		Toast.makeText(SettingActivity.this, msg, Toast.LENGTH_LONG).show();
	}
	private class CustomArrayAdapter extends ArrayAdapter<Link> {

		private ArrayList<Link> mOriginalList = new ArrayList<Link>();

		public CustomArrayAdapter(Context context, int textViewResourceId, List<Link> objects) {
			super(context, textViewResourceId, objects);

			//Add the items to the original list
			mOriginalList.addAll(objects);
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			LinkHolder holder = null;
			// A fresh row is inflated only when there is no recycled view; recycled rows keep
			// their holder in the tag.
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

			// Reads settingList directly, which lines up with the adapter's positions because the
			// adapter was built from this same list.
			Link link = settingList.get(position);
			// A null title leaves whatever text a recycled row last showed.
			if (link.getTitle() != null) {
				holder.getUrl().setText(link.getTitle());
			}

			Bitmap favicon = link.getFavicon();

			// Set unconditionally, so a null favicon clears the icon of a recycled row.
			holder.getImageView().setImageBitmap(favicon);

			return convertView;

		}
	}
}
