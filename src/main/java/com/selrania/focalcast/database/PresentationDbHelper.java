package com.selrania.focalcast.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Handles the SQLite DB for presentations.
 *
 */
public class PresentationDbHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "presentations.db";
    /**
     * Raising this number makes onUpgrade drop the presentations table and lose every stored row.
     */
    private static final int DATABASE_VERSION = 2;
    
    // Database creation sql statement.
    private static final String DATABASE_CREATE = "create table "
    		+ "presentations"
    		+ "(_id integer primary key autoincrement, "
    		+ "presentation text not null, local integer not null, favorited integer, frequency integer,numslides integer,width integer,height integer,presLoaded integer);";


    public PresentationDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // Method is called during creation of the database
    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL(DATABASE_CREATE);
    }

    /**
	 * Database upgrades drop the table and recreate it, discarding all old data.
	 */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {           
        // These two statements build values that are never used, so neither has any effect.
        PresentationDbHelper.class.getName();
        new StringBuilder("Upgrading database from version ").append(oldVersion).append(" to ")
        	.append(newVersion).append(" , which will destroy all old data");
        // Drop before create; creating first would fail because the table already exists.
        db.execSQL("DROP TABLE IF EXISTS " + "presentations");
        onCreate(db);
    }

}
