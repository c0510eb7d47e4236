package com.rennodor.base.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens blog.db, the file AppUtil.copyDatabaseFromAssets copies from the assets. The copy already
 * holds the "data" table at this version; onCreate makes the same table when there is no copy.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context) {
        super(context, "blog.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE data (Pidx TEXT, Pcat TEXT, Phash TEXT, Ptitle TEXT, Pcontent TEXT, Pimage TEXT, Pdate TEXT, Pregdate TEXT, Psubcat TEXT, Ptime TEXT, Pview TEXT, PimageCount TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
