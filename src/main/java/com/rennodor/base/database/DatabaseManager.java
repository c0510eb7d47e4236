/*
 * Caches post rows keyed by Pidx in SQLite tables, with the table chosen by name on each call.
 * Every public method pairs openDatabase with closeDatabase, which count the open handles and
 * close only when the count returns to zero. insertRow calls findRow first, so a Pidx that is
 * already stored is skipped. findRow and findRows copy every column into Response_DataBase
 * objects.
 */
package com.rennodor.base.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.rennodor.base.response.Response_DataBase;

import java.util.ArrayList;

/**
 * Each public method opens and closes its own handle. The table name is concatenated into the SQL
 * because it cannot be bound as a parameter, so it must be a known table name.
 */
public class DatabaseManager {
    /**
     * Counts openDatabase calls not yet matched by closeDatabase; both methods are synchronized so
     * the count stays consistent across threads.
     */
    private int openCount = 0;

    private  Context context;
    private  DatabaseHelper helper;


    public DatabaseManager(Context context) {
        this.context = context;
    }

    public synchronized SQLiteDatabase openDatabase() {
        // Each open replaces helper with a new DatabaseHelper, so a later close acts only on the
        // most recent helper.
        helper = new DatabaseHelper(context);
        SQLiteDatabase db = helper.getWritableDatabase();
        openCount ++;
        return db;
    }
    public synchronized void closeDatabase(SQLiteDatabase db) {
        // Each close must match exactly one open. With two handles open, the first close leaves
        // the count at 1 and closes nothing, and the second close shuts both the helper and the
        // database.
        openCount --;

        if (openCount == 0) {
            if (helper != null) {
                helper.close();
            }
            if (db != null && db.isOpen()) {
                db.close();
            }
        }
    }

    public void deleteRow(String table,String id) {
        SQLiteDatabase db = openDatabase();
        try{
            String query = "DELETE from "+table+" where Pidx=?";
            db.execSQL(query, new Object[]{String.valueOf(id)});
        }catch (Exception e){
            // deletion errors are ignored
        }
        // The catch swallows any delete error, so this close is still reached and the count stays
        // balanced.
        closeDatabase(db);
    }

    public boolean insertRow(String Pidx,
                             String Pcat,
                             String Phash,
                             String Ptitle,
                             String Pcontent,
                             String Pimage,
                             String Pdate,
                             String Pregdate,
                             String Psubcat,
                             String Ptime,
                             String Pview,
                             String PimageCount,String table) {
        // insert only when no row with this Pidx exists yet
        if(findRow(table,Pidx).getPidx() == null){
            // findRow has already closed its own handle, so the count has returned to zero before
            // this open.
            SQLiteDatabase db = openDatabase();
            try {
                // setTransactionSuccessful is reached only after insert returns, so endTransaction
                // commits then and rolls back if an SQLiteException skipped it. insert itself
                // reports a failed insert by returning -1 rather than by throwing.
                db.beginTransaction();
                ContentValues values = new ContentValues();

                values.put("Pidx", Pidx);
                values.put("Pcat", Pcat);
                values.put("Phash", Phash);
                values.put("Ptitle", Ptitle);
                values.put("Pcontent", Pcontent);
                values.put("Pimage", Pimage);
                values.put("Pdate", Pdate);
                values.put("Pregdate", Pregdate);
                values.put("Psubcat", Psubcat);
                values.put("Ptime", Ptime);
                values.put("Pview", Pview);
                values.put("PimageCount", PimageCount);

                db.insert(table, null, values);

                db.setTransactionSuccessful();
            } catch (SQLiteException e) {
            } finally {
                try{
                    db.endTransaction();
                }catch (Exception e){

                }
            }
            closeDatabase(db);
        }
        // Returns true whether the row was inserted, already existed or failed to insert.
        return true;
    }

    /**
     * With an id, counts the rows holding that Pidx; with a null id, counts the whole table. The
     * result is text, such as "3", or "" if the query fails.
     */
    public String countRows(String table,String id) {
        SQLiteDatabase db = openDatabase();
        String count = "";
        try {
            Cursor results;
            String query = "";
            String[] args = null;
            if(id != null){
                query = "Select count(*) as cnt from "+table+" where Pidx=?";
                args = new String[]{id};
            }else{
                query = "Select count(*) as cnt from "+table;
            }
            results = db.rawQuery(query,args);

            // count(*) always yields exactly one row, so this loop reads the value once.
            if(results.moveToFirst()) {
                do {
                    count = results.getString(results.getColumnIndex("cnt"));
                }while(results.moveToNext());
            }
            results.close();
        } catch (Exception e) {
            // on failure an empty count is returned
        }
        closeDatabase(db);
        return count;
    }

    /**
     * When nothing matches, the returned object still has a null Pidx, and insertRow depends on
     * that. If several rows share the Pidx, the last row's values win. Query errors are not caught
     * here.
     */
    public Response_DataBase findRow(String table,String id) {
        SQLiteDatabase db = openDatabase();
        Response_DataBase row = new Response_DataBase();
        Cursor results = db.rawQuery("Select * from "+table+" where Pidx=?",new String[]{String.valueOf(id)});

        if(results.moveToFirst()) {
            do {
                row.setPidx(results.getString(results.getColumnIndex("Pidx")));
                row.setPcat(results.getString(results.getColumnIndex("Pcat")));
                row.setPhash(results.getString(results.getColumnIndex("Phash")));
                row.setPtitle(results.getString(results.getColumnIndex("Ptitle")));
                row.setPcontent(results.getString(results.getColumnIndex("Pcontent")));
                row.setPimage(results.getString(results.getColumnIndex("Pimage")));
                row.setPdate(results.getString(results.getColumnIndex("Pdate")));
                row.setPregdate(results.getString(results.getColumnIndex("Pregdate")));
                row.setPsubcat(results.getString(results.getColumnIndex("Psubcat")));
                row.setPtime(results.getString(results.getColumnIndex("Ptime")));
                row.setPview(results.getString(results.getColumnIndex("Pview")));
                row.setPimageCount(results.getString(results.getColumnIndex("PimageCount")));
            }while(results.moveToNext());
        }
        results.close();
        closeDatabase(db);
        return row;
    }

    public ArrayList<Response_DataBase> findRows(String table,String limit) {
        SQLiteDatabase db = openDatabase();
        ArrayList<Response_DataBase> result = new ArrayList<Response_DataBase>();
        Response_DataBase row;
        // limit is the row count, not an offset, and must be numeric text: "20" returns at most 20
        // rows, highest Pidx first.
        Cursor results = db.rawQuery("Select * from "+table+" order by Pidx DESC limit 0,"+limit, null);

        if(results.moveToFirst()) {
            do {
                // A new object is made for each row so the list entries are distinct. An empty
                // table yields an empty list, not null.
                row = new Response_DataBase();
                row.setPidx(results.getString(results.getColumnIndex("Pidx")));
                row.setPcat(results.getString(results.getColumnIndex("Pcat")));
                row.setPhash(results.getString(results.getColumnIndex("Phash")));
                row.setPtitle(results.getString(results.getColumnIndex("Ptitle")));
                row.setPcontent(results.getString(results.getColumnIndex("Pcontent")));
                row.setPimage(results.getString(results.getColumnIndex("Pimage")));
                row.setPdate(results.getString(results.getColumnIndex("Pdate")));
                row.setPregdate(results.getString(results.getColumnIndex("Pregdate")));
                row.setPsubcat(results.getString(results.getColumnIndex("Psubcat")));
                row.setPtime(results.getString(results.getColumnIndex("Ptime")));
                row.setPview(results.getString(results.getColumnIndex("Pview")));
                row.setPimageCount(results.getString(results.getColumnIndex("PimageCount")));
                result.add(row);
            }while(results.moveToNext());
        }
        results.close();
        closeDatabase(db);
        return result;
    }
}
