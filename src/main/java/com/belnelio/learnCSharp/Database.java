/*
 * Keeps two local SQLite tables: a set of favorited question strings and one rate record holding a
 * current count, a target count and a status, all stored as text. Favorites are added, removed and
 * checked by exact question text. InsertRateDate writes the rate row under a caller-given id.
 * UpdateTotaltoreach and UpdateRateStatus change only the row whose dataid is "0", while
 * UpdateactualCount increments every row. The three getters scan all of Rate_Data and return the
 * named column from the last row, or an empty string when the table is empty.
 */
package com.belnelio.learnCSharp;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.Toast;

public class Database extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "appdata.db";

    public Database(Context context)
    {
        // Schema version 1 with no cursor factory; onCreate runs only when appdata.db does not yet
        // exist on the device.
        super(context, DATABASE_NAME , null, 1);
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Question is the primary key, so favoriting the same text twice makes insert return -1
        // instead of throwing, and no toast appears for that case.
        db.execSQL("CREATE TABLE FAVSINTERVIEW (Question TEXT PRIMARY KEY)");
        // Counts are TEXT columns; dataid is the primary key, so a second insert with an existing
        // id fails.
        db.execSQL("CREATE TABLE Rate_Data (dataid Text primary key," +
                "currentcount Text , Reachcount Text , Rate_status Text)");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Any exception, such as failing to open the database, is reported as a long toast; the
     * context is used only for that toast.
     */
    public void AddFavoriteInterview(Context context,String strQuestion)
    {
        try{
           SQLiteDatabase db = this.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("Question",strQuestion);
            db.insert("FAVSINTERVIEW",null,contentValues);

        }catch(Exception ex)
        {
            Toast.makeText(context,ex.getMessage(),Toast.LENGTH_LONG).show();
        }
    }

    public void RemoveFavoriteInterview(Context context,String strQuestion)
    {
        try{
            SQLiteDatabase db = this.getWritableDatabase();
            // The question is bound as a parameter; String.valueOf on a null question yields the
            // text "null", which is then what gets matched, and a question that is not favorited
            // simply deletes nothing.
            db.execSQL("DELETE FROM  FAVSINTERVIEW WHERE Question = ?", new Object[]{String.valueOf(strQuestion)});

        }catch(Exception ex)
        {
            Toast.makeText(context,ex.getMessage(),Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Opens its own helper on the given context, counts rows matching the question, and closes
     * both cursor and helper before returning whether any row matched.
     */
    public boolean getstatus(Context context,String strQuestion) {

        Database controller = new Database(context);
        SQLiteDatabase db = controller.getReadableDatabase();

        Cursor res =  db.rawQuery( "SELECT * FROM FAVSINTERVIEW where Question = ?", new String[]{String.valueOf(strQuestion)} );
        boolean status = res.getCount()>0;
        res.close();
        controller.close();
        return status;
    }

    /**
     * Returns true only when insert gives a row id; a duplicate id makes insert return -1, and any
     * thrown exception is swallowed, leaving false.
     */
    public boolean InsertRateDate(String id,String Current,String reach,String status){
        boolean result = false;
        try{
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("dataid",id);
            contentValues.put("currentcount",Current);
            contentValues.put("Reachcount",reach);
            contentValues.put("Rate_status",status);
            result = db.insert("Rate_Data",null,contentValues) != -1;

        }catch(Exception ex)
        {

        }

        return result;
    }

    public boolean UpdateTotaltoreach(String new_value){
        // Gets the data repository in write mode
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("Reachcount", new_value);
        String selection = "dataid = ? ";
        // Integer.toString(0) is "0", so only a row inserted with dataid "0" is changed; the
        // method returns true even when no row matched.
        String[] selectionArgs = { Integer.toString(0) };
        db.update("Rate_Data", contentValues, selection, selectionArgs);
        return true;
    }

    public boolean UpdateRateStatus(String new_value){
        // Gets the data repository in write mode
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("Rate_status", new_value);
        String selection = "dataid = ? ";
        // Same "0" key as UpdateTotaltoreach; the boolean result does not reflect how many rows
        // were updated.
        String[] selectionArgs = { Integer.toString(0) };
        db.update("Rate_Data", contentValues, selection, selectionArgs);
        return true;
    }
    /**
     * On an empty table moveToFirst fails and isAfterLast is already true, so the loop is skipped
     * and "" is returned; with several rows the last one read wins.
     */
    public String getRateStatus(Context context) {
        String straction = "";
        Database db = new Database(context);
        SQLiteDatabase sqLiteDatabase = db.getReadableDatabase();
        Cursor res =  sqLiteDatabase.rawQuery( "SELECT * FROM Rate_Data", null );
        res.moveToFirst();
        while(res.isAfterLast() == false){
            straction = res.getString(res.getColumnIndex("Rate_status"));
            res.moveToNext();
        }
        res.close();
        db.close();
        return straction;
    }

    /**
     * Same last-row scan as getRateStatus, reading Reachcount instead.
     */
    public String getAcReeachcount(Context context) {
        String straction = "";
        Database db = new Database(context);
        SQLiteDatabase sqLiteDatabase = db.getReadableDatabase();
        Cursor res =  sqLiteDatabase.rawQuery( "SELECT * FROM Rate_Data", null );
        res.moveToFirst();
        while(res.isAfterLast() == false){
            straction = res.getString(res.getColumnIndex("Reachcount"));
            res.moveToNext();
        }
        res.close();
        db.close();
        return straction;
    }

    /**
     * Same last-row scan, reading currentcount; a row whose column is NULL yields null here.
     */
    public String getActualcount(Context context){
        String straction = "";
        Database db = new Database(context);
        SQLiteDatabase sqLiteDatabase = db.getReadableDatabase();
        Cursor res =  sqLiteDatabase.rawQuery( "SELECT * FROM Rate_Data", null );
        res.moveToFirst();
        while(res.isAfterLast() == false){
            straction = res.getString(res.getColumnIndex("currentcount"));
            res.moveToNext();
        }
        res.close();
        db.close();
        return straction;
    }

    public boolean UpdateactualCount(String  new_value){
        // Gets the data repository in write mode
        SQLiteDatabase db = this.getWritableDatabase();
        // Applies to every row; SQLite reads stored text such as "4" as a number, adds 1, and TEXT
        // affinity stores the result back as "5".
        db.execSQL("Update Rate_Data set  currentcount = (currentcount+1)" );
        return true;
    }
}
