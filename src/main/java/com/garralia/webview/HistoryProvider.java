/*
 * Content provider over one SQLite table, named by the constructor, in a database file of that
 * name plus ".db". query, insert, update and delete pass their selection and values straight to
 * that one table, and use the URI only to build insert's result. The helper is created in
 * onCreate, so every other call relies on onCreate having run first. The table itself is created
 * the first time the database is opened.
 */
package com.garralia.webview;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * Stored browse history at content://History/history: one SQLite table with the columns _id, url,
 * title and favicon (PNG bytes). BookmarkProvider keeps bookmarks the same way in its own table.
 */
public class HistoryProvider extends ContentProvider {
	public static final Uri CONTENT_URI = Uri.parse("content://History/history");

	private final String table;
	private SQLiteOpenHelper helper;

	public HistoryProvider() {
		this("history");
	}

	protected HistoryProvider(String table) {
		this.table = table;
	}

	@Override
	public boolean onCreate() {
		// The CREATE statement runs only when the database file does not exist yet; version 1 has
		// no upgrade step.
		helper = new SQLiteOpenHelper(getContext(), table + ".db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE " + table
						+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT, title TEXT, favicon BLOB)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return helper.getReadableDatabase().query(table, projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return ContentUris.withAppendedId(uri, helper.getWritableDatabase().insert(table, null, values));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		// Returns the count of rows SQLite changed; delete below likewise returns the count it
		// removed.
		return helper.getWritableDatabase().update(table, values, selection, selectionArgs);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return helper.getWritableDatabase().delete(table, selection, selectionArgs);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
