/*
 * Keeps patrol inspection records in a local SQLite table and lets callers add, wipe and dump them
 * as text. The helper creates table patrolTIV in water.db on first open. insertData writes one
 * InspectInfo as a row, deleteData empties the table, and getLogData reads every row back into
 * InspectInfo objects and joins their text. Each method opens the database through
 * getWritableDatabase, so the table exists before any of them touches it.
 */
package com.telberel.myczproject.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.telberel.myczproject.entity.work.Examination.InspectInfo;

import java.util.ArrayList;

/**
 * 描述：巡查数据
 */
public class SQLitePatrol extends SQLiteOpenHelper {
    /**
     * SQLiteOpenHelper compares this with the version stored in the file, and onCreate runs only
     * when the file has no schema yet, so editing the create statement does not change a database
     * already at version 1.
     */
    private static final int VERSION = 1;
    private static final String NAME = "water.db";
    private Context context;

    public SQLitePatrol(Context context) {
        super(context, NAME, null, VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // All nine columns are text with no key or constraint, so both nulls and duplicate rows
        // are accepted.
        String sql="create table patrolTIV (LGTD varchar(50),LTTD varchar(50)," +
                "ADDRESS varchar(50),TM varchar(50),REPORT varchar(50),TYPE varchar(50)," +
                "GID varchar(50),REMARK varchar(50),STATUS varchar(50))";
        db.execSQL(sql);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public void insertData(InspectInfo data) {
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        // Keys must match the column names in onCreate exactly, and a null getter value is stored
        // as SQL NULL.
        ContentValues contentValues = new ContentValues();
        contentValues.put("LGTD", data.getLGTD());
        contentValues.put("LTTD", data.getLTTD());
        contentValues.put("ADDRESS", data.getADDRESS());
        contentValues.put("TM", data.getTM());
        contentValues.put("REPORT", data.getREPORT());
        contentValues.put("TYPE", data.getTYPE());
        contentValues.put("GID", data.getGID());
        contentValues.put("REMARK", data.getREMARK());
        contentValues.put("STATUS", data.getSTATUS());
        sqLiteDatabase.insert("patrolTIV", null, contentValues);
    }

    public void deleteData() {
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        // Removes every row but keeps the table, so insertData works right after.
        String sql = "delete from patrolTIV";
        sqLiteDatabase.execSQL(sql);
    }

    public String getLogData() {
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        ArrayList<String> logDataList = new ArrayList<>();
        String sql = "select * from patrolTIV";
        Cursor cursor = sqLiteDatabase.rawQuery(sql, null);
        if (cursor.getCount() != 0 && cursor != null) {
            while (cursor.moveToNext()) {
                InspectInfo inspectInfo=new InspectInfo();
                inspectInfo.setLGTD(cursor.getString(cursor.getColumnIndex("LGTD")));
                inspectInfo.setLTTD(cursor.getString(cursor.getColumnIndex("LTTD")));
                inspectInfo.setADDRESS(cursor.getString(cursor.getColumnIndex("ADDRESS")));
                inspectInfo.setTM(cursor.getString(cursor.getColumnIndex("TM")));
                inspectInfo.setREPORT(cursor.getString(cursor.getColumnIndex("REPORT")));
                inspectInfo.setTYPE(cursor.getString(cursor.getColumnIndex("TYPE")));
                inspectInfo.setGID(cursor.getString(cursor.getColumnIndex("GID")));
                inspectInfo.setREMARK(cursor.getString(cursor.getColumnIndex("REMARK")));
                inspectInfo.setSTATUS(cursor.getString(cursor.getColumnIndex("STATUS")));
                // Each row adds InspectInfo's toString text, and the list's toString then joins
                // the rows as "[a, b]"; an empty table gives "[]".
                logDataList.add(inspectInfo.toString());
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return logDataList.toString();
    }
}
