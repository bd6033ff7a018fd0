/*
 * Stores pinned translations in one SQLite table, where each row holds a key word, its meaning,
 * and the origin and destination languages under an auto-increment _id. The open helper creates
 * the table on first open. insertNewWord, getWords, isExist and delete each open the database
 * themselves, so callers only construct the helper and close it when done.
 */
package com.selravik.voice.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.selravik.voice.object.PinObject;

import java.util.ArrayList;

public class WordHelper extends SQLiteOpenHelper{

	private static int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "PLTranslator";
	private static final String TABLE_NAME = "Pin";
	
	/**
	 * _id is assigned by SQLite and is the value that delete(int) and PinObject's id carry.
	 */
	private static final String CREATE_TABLE = "CREATE TABLE "+ TABLE_NAME +" (_id INTEGER PRIMARY KEY AUTOINCREMENT, KEY_WORD TEXT, ORIGIN_LANGUAGE TEXT, MEANING TEXT, DEST_LANGUAGE TEXT)";
	
	public WordHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
	
	//insert a pinned word
	public long insertNewWord (PinObject obj) {
		ContentValues values = new ContentValues();
		values.put("KEY_WORD", obj.getKeyWord());
		values.put("MEANING", obj.getMeaning());
		values.put("ORIGIN_LANGUAGE", obj.getOriginLanguage());
		values.put("DEST_LANGUAGE", obj.getDestLanguage());
		
		// SQLiteDatabase.insert returns the new row's _id, or -1 if the insert fails.
		return getWritableDatabase().insert(TABLE_NAME, null, values);
	}

	/**
	 * Reads every row with no WHERE or ORDER BY, so the row order is whatever SQLite returns; an
	 * empty table gives an empty list, not null.
	 */
	public ArrayList<PinObject> getWords() {
		String statement = "SELECT * FROM "+ TABLE_NAME;
		Cursor c = getReadableDatabase().rawQuery(statement, null);
		ArrayList<PinObject> result = new ArrayList<PinObject>();
		while(c.moveToNext()) {
			int id = c.getInt(c.getColumnIndex("_id"));
			String keyWord = c.getString(c.getColumnIndex("KEY_WORD"));
			String meaning = c.getString(c.getColumnIndex("MEANING"));
			String orgLanguage = c.getString(c.getColumnIndex("ORIGIN_LANGUAGE"));
			String destLanguage = c.getString(c.getColumnIndex("DEST_LANGUAGE"));
			
			result.add(new PinObject(keyWord, meaning, orgLanguage, destLanguage, id));
		}
		return result;
	}
	
	/**
	 * A pin counts as existing only when all four text columns match exactly; a single matching
	 * row is enough to return true.
	 */
	public boolean isExist(PinObject obj) {
		boolean isExist = false;
		String statement = "SELECT * FROM "+ TABLE_NAME + " WHERE KEY_WORD =? AND MEANING =? AND ORIGIN_LANGUAGE=? AND DEST_LANGUAGE=?";
		String[] args = new String[] {
				String.valueOf(obj.getKeyWord()), String.valueOf(obj.getMeaning()),
				String.valueOf(obj.getOriginLanguage()), String.valueOf(obj.getDestLanguage())
		};
		
		Cursor c = getReadableDatabase().rawQuery(statement, args);
		if(c.moveToNext()) {
			isExist = true;
		}
		return isExist;
	}
	
	public void delete(int id) {
		// Removes at most one row, since _id is the primary key; an unknown id deletes nothing.
		getWritableDatabase().delete(TABLE_NAME, "_id="+id, null);
	}
}
