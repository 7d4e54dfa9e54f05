/*
 * Reads and writes rows of the presentations table created by PresentationDbHelper, converting
 * them to and from PresentationRecord objects. open must be called first, since every other query
 * goes through the db it sets. insert adds a row, then reads the table back and returns its last
 * row. getAll builds one record per row and getTitles takes their titles. update and delete find a
 * row by the record's id.
 */
package com.selrania.focalcast.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selrania.focalcast.pdf.Size;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores presentation entries in the presentations table.
 */
public class PresentationStore {
    private SQLiteDatabase db;
    public PresentationDbHelper helper;
    private String[] columns = { "_id", "presentation" };

    public PresentationStore(Context context) {
    	helper = new PresentationDbHelper(context);
    }

    /**
     * Walks every row and overwrites the same record each time, so it returns the values of the
     * last row the cursor yields. With no rows it returns a record with its defaults and a null
     * title and size.
     */
    private static PresentationRecord readLastRow(Cursor cursor) {
		PresentationRecord presentation = new PresentationRecord();
		if (cursor.getCount() > 0 && cursor.moveToFirst()) {
			do {
				presentation.id = cursor.getLong(cursor.getColumnIndex("_id"));
				presentation.title = cursor.getString(cursor.getColumnIndex("presentation"));
				presentation.local = cursor.getInt(cursor.getColumnIndex("local")) == 1;
				presentation.favorited = cursor.getInt(cursor.getColumnIndex("favorited")) == 1;
				// The slide count, size and loaded flag are read as getAll reads them, so update
				// works on the result.
				presentation.frequency = cursor.getInt(cursor.getColumnIndex("frequency"));
				presentation.numSlides = cursor.getInt(cursor.getColumnIndex("numslides"));
				presentation.size = new Size(cursor.getInt(cursor.getColumnIndex("width")), cursor.getInt(cursor.getColumnIndex("height")));
				presentation.presLoaded = cursor.getInt(cursor.getColumnIndex("presLoaded")) == 1;
			} while (cursor.moveToNext());
		}
		return presentation;
    }
    
    public final void open() {      
    	db = helper.getWritableDatabase();
    }

    /**
     * local and favorited are unboxed, so neither may be null. numslides, width, height and
     * presLoaded start at 0, while frequency is left unset.
     */
    public final PresentationRecord insert(String presName, Boolean local, Boolean favorited) {
    	int localAsInt = local ? 1 : 0;
    	int favoritedAsInt = favorited == false ? 0 : 1;    	
    	ContentValues values = new ContentValues();  
    	values.put("presentation", presName);
    	values.put("local", localAsInt);
    	values.put("favorited", favoritedAsInt);		
    	values.put("numslides", 0);
    	values.put("width", 0);
    	values.put("height", 0);
    	values.put("presLoaded", 0);
    	db.insert("presentations", null, values);
    	// The whole table is read and its last row taken as the new one, so the returned record is
    	// the inserted row only when that row comes last in the query's order.
    	Cursor cursor = db.rawQuery( "SELECT  * FROM presentations", null );
    	cursor.moveToFirst();   	
		PresentationRecord p2 = readLastRow(cursor);
		cursor.close();
    	return p2;
    }

    public final void delete(PresentationRecord pres) {
    	long id = pres.id;
    	// id is a long, so the built where clause matches the single row with that _id.
    	db.delete("presentations", "_id" + " = " + id, null);
    	PresentationStore.class.getName();
    }

    public final List<String> getTitles() {
    	List<String> titles = new ArrayList<String>();
    	for (PresentationRecord pres : this.getAll()) {
    		titles.add(pres.title);
    	}
    	return titles;
    }

    /**
	 * Update DB information (favorites, frequency, etc.)
	 * 
	 * @param presentation the presentation to update
	 */
    public final void update(PresentationRecord presentation) {
		// Writes every column except _id from the record and matches the row by its id. size must
		// be non-null, and width and height are truncated to int, so 1280.7 is stored as 1280.
		ContentValues values = new ContentValues();
		values.put("presentation", presentation.title);
		values.put("local", presentation.local ? 1 : 0);
		values.put("favorited", presentation.favorited ? 1 : 0);
		values.put("frequency", presentation.frequency);
		values.put("numslides", presentation.numSlides);
		values.put("width", (int) (double) presentation.size.width);
		values.put("height", (int) (double) presentation.size.height);
		values.put("presLoaded", presentation.presLoaded ? 1 : 0);
		db.update("presentations", values, "_id = ?", new String[] { String.valueOf(presentation.id)});
	}
 
    public final List<PresentationRecord> getAll() {
		List<PresentationRecord> presentationsList = new ArrayList<PresentationRecord>();
		String selectQuery = "SELECT  * FROM presentations";
		Cursor cursor = db.rawQuery(selectQuery, null);
		// An empty table gives an empty list, so getTitles returns an empty list as well.
		if (cursor.getCount() > 0 && cursor.moveToFirst()) {
			do {
				PresentationRecord p = new PresentationRecord();
				p.id = cursor.getLong(cursor.getColumnIndex("_id"));
				p.title = cursor.getString(cursor.getColumnIndex("presentation"));
				p.local = cursor.getInt(cursor.getColumnIndex("local")) == 1;
				p.favorited = cursor.getInt(cursor.getColumnIndex("favorited")) == 1;
				p.numSlides = cursor.getInt(cursor.getColumnIndex("numslides"));
				int width = cursor.getInt(cursor.getColumnIndex("width"));
				int height = cursor.getInt(cursor.getColumnIndex("height"));
				p.size = new Size(width, height);
				p.frequency = cursor.getInt(cursor.getColumnIndex("frequency"));
				p.presLoaded = cursor.getInt(cursor.getColumnIndex("presLoaded")) == 1;
				presentationsList.add(p);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return presentationsList;
	}
}
