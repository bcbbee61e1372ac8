/*
 * Keeps WorkingPic attachment records in the "Embeds" table of "Embeds.db". MT_LOADSTATE is "0"
 * for rows saved by insertData and "1" for rows saved by insertFail. insertData saves a batch for
 * one work ID with a shared type and message, and getPicData reads such rows back by work ID and
 * type. getFailData, queryOneData and deleteFailData look up or remove rows by load state or
 * MT_ID. SQLiteWorkPic2 opens the same file name and creates the same table, so both helpers read
 * and write the same rows.
 */
package com.example.hanling.fangtest.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.example.hanling.fangtest.obj.WorkingPic;

import java.util.LinkedList;
import java.util.List;

public class  SQLiteWorkPic extends SQLiteOpenHelper {
    private final static String NAME = "Embeds.db";
    private static final int VERSION = 1;
    private static final String TAG = "SQLiteWorkPic";
    public Context context;

    public SQLiteWorkPic(Context context) {
        super(context, NAME, null, VERSION);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Must stay identical to the schema in SQLiteWorkPic2: whichever helper opens the file
        // first creates the table, and the other then relies on these columns.
        String sql = "create table Embeds (MT_ID varchar(50)," +
                "MT_WORKID varchar(50)," +
                "MT_XUHAO varchar(50)," +
                "MT_TYPE varchar(50)," +
                "MT_SIZE varchar(50)," +
                "MT_NAME varchar(50)," +
                "MT_SOURCE varchar(50)," +
                "MT_OWEN varchar(50)," +
                "MT_LGTD varchar(50)," +
                "MT_LTTD varchar(50)," +
                "MT_ADDRESS varchar(50)," +
                "MT_FLAG varchar(50)," +
                "MT_LOADSTATE varchar(50)," +
                "MT_IMG_VIDEO varchar(50)," +
                "MT_PICMSG varchar(50)," +
                "TIME varchar(50))";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Removes every attachment of the work ID, whatever its load state.
     */
    public void deleteData( SQLiteDatabase db, String workId) {
        db.delete("Embeds", "MT_WORKID=?", new String[]{workId});
    }
    /**
     * True when at least one row has this MT_ID. String.valueOf turns a null argument into the
     * text "null", which is then matched literally.
     */
    public boolean queryOneData(SQLiteDatabase db, String MT_ID) {
        boolean flag;
       Cursor cursor= db.rawQuery("select * from Embeds where MT_ID=?", new String[]{String.valueOf(MT_ID)});
        if(cursor.getCount()>0){
            flag=true;
        }else {
            flag=false;
        }
        if (cursor != null) {
            cursor.close();
        }
        return flag;
    }
    /**
     * Deletes by MT_ID alone, so rows from both insert paths with that ID are removed.
     */
    public void deleteFailData( SQLiteDatabase db, String MT_ID) {
        db.delete("Embeds", "MT_ID=?", new String[]{MT_ID});
    }
    /**
     * Returns rows whose MT_LOADSTATE equals the argument, for example "1" for rows from
     * insertFail. Only the columns that insertFail writes are copied into each object.
     */
    public List<WorkingPic> getFailData( SQLiteDatabase db,String MT_LOADSTATE) {
        List<WorkingPic> list = new LinkedList<WorkingPic>();
        Cursor cursor = db.rawQuery("select * from Embeds where MT_LOADSTATE=?", new String[]{String.valueOf(MT_LOADSTATE)});
        while (cursor.moveToNext()) {
            WorkingPic work = new WorkingPic();
            work.setMT_ID(cursor.getString(cursor.getColumnIndex("MT_ID")));
            work.setMT_XUHAO(cursor.getString(cursor.getColumnIndex("MT_XUHAO")));
            work.setMT_NAME(cursor.getString(cursor.getColumnIndex("MT_NAME")));
            work.setMT_SOURCE(cursor.getString(cursor.getColumnIndex("MT_SOURCE")));
            work.setMT_OWEN(cursor.getString(cursor.getColumnIndex("MT_OWEN")));
            work.setMT_LGTD(cursor.getString(cursor.getColumnIndex("MT_LGTD")));
            work.setMT_LTTD(cursor.getString(cursor.getColumnIndex
                    ("MT_LTTD")));
            work.setMT_ADDRESS(cursor.getString(cursor.getColumnIndex("MT_ADDRESS")));
            work.setTIME(cursor.getString(cursor.getColumnIndex("TIME")));
            list.add(work);
        }
        if (cursor != null) {
            cursor.close();
        }
        return list;
    }
    /**
     * Stores the record with load state "1". Work ID, type, size, flag, image/video kind and
     * message stay NULL, so getPicData, which filters on MT_WORKID, never returns these rows.
     */
    public void insertFail(WorkingPic workingPic,SQLiteDatabase db){
        ContentValues values = new ContentValues();
        values.put("MT_ID", workingPic.getMT_ID());
        values.put("MT_XUHAO", workingPic.getMT_XUHAO());
        values.put("MT_NAME", workingPic.getMT_NAME());
        values.put("MT_SOURCE", workingPic.getMT_SOURCE());
        values.put("MT_OWEN", workingPic.getMT_OWEN());
        values.put("MT_LGTD", workingPic.getMT_LGTD());
        values.put("MT_LTTD", workingPic.getMT_LTTD());
        values.put("MT_ADDRESS", workingPic.getMT_ADDRESS());
        values.put("MT_LOADSTATE", "1");
        values.put("TIME", workingPic.getTIME());
        db.insert("Embeds", null, values);
    }
    /**
     * Every row in the batch gets the same workID, the same type in MT_IMG_VIDEO and the same
     * EmbedMsg in MT_PICMSG, and load state "0".
     */
    public void insertData(List<WorkingPic> workPicList, SQLiteDatabase db, String EmbedMsg, String workID, String type) {
        for (int i=0;i<workPicList.size();i++){
            ContentValues values = new ContentValues();
            WorkingPic work = workPicList.get(i);
            values.put("MT_ID",work.getMT_ID());
            values.put("MT_WORKID", workID);
            values.put("MT_XUHAO", work.getMT_XUHAO());
            values.put("MT_TYPE", work.getMT_TYPE());
            values.put("MT_SIZE", work.getMT_SIZE());
            values.put("MT_NAME", work.getMT_NAME());
            values.put("MT_SOURCE", work.getMT_SOURCE());
            values.put("MT_OWEN", work.getMT_OWEN());
            values.put("MT_LGTD", work.getMT_LGTD());
            values.put("MT_LTTD", work.getMT_LTTD());
            values.put("MT_ADDRESS", work.getMT_ADDRESS());
            values.put("MT_FLAG", work.getMT_FLAG());
            values.put("MT_LOADSTATE", "0");
            values.put("MT_IMG_VIDEO", type);
            values.put("MT_PICMSG", EmbedMsg);
            values.put("TIME", work.getTIME());
            db.insert("Embeds",null,values);
        }

    }
    /**
     * Matches on both work ID and MT_IMG_VIDEO. A row with NULL in either column never matches,
     * because NULL is not equal to any bound value.
     */
    public List<WorkingPic> getPicData(SQLiteDatabase db,String workId,String type){
        List<WorkingPic> list = new LinkedList<WorkingPic>();
        Cursor cursor = db.rawQuery("select * from Embeds where MT_WORKID=? and MT_IMG_VIDEO=?",
                new String[]{String.valueOf(workId), String.valueOf(type)});
        while (cursor.moveToNext()) {
            WorkingPic work = new WorkingPic();
            work.setMT_ID(cursor.getString(cursor.getColumnIndex("MT_ID")));
            work.setMT_XUHAO(cursor.getString(cursor.getColumnIndex("MT_XUHAO")));
            work.setMT_TYPE(cursor.getString(cursor.getColumnIndex("MT_TYPE")));
            work.setMT_SIZE(cursor.getString(cursor.getColumnIndex("MT_SIZE")));
            work.setMT_NAME(cursor.getString(cursor.getColumnIndex("MT_NAME")));
            work.setMT_SOURCE(cursor.getString(cursor.getColumnIndex("MT_SOURCE")));
            work.setMT_OWEN(cursor.getString(cursor.getColumnIndex("MT_OWEN")));
            work.setMT_LGTD(cursor.getString(cursor.getColumnIndex("MT_LGTD")));
            work.setMT_LTTD(cursor.getString(cursor.getColumnIndex
                    ("MT_LTTD")));
            work.setMT_ADDRESS(cursor.getString(cursor.getColumnIndex("MT_ADDRESS")));
            work.setMT_FLAG(cursor.getString(cursor.getColumnIndex("MT_FLAG")));
            work.setMT_LOADSTATE(cursor.getString(cursor.getColumnIndex("MT_LOADSTATE")));
            work.setMT_IMG_VIDEO(cursor.getString(cursor.getColumnIndex("MT_IMG_VIDEO")));
            work.setMT_PICMSG(cursor.getString(cursor.getColumnIndex("MT_PICMSG")));
            work.setTIME(cursor.getString(cursor.getColumnIndex("TIME")));
            list.add(work);
        }
        if (cursor != null) {
            cursor.close();
        }
        return list;
    }
}
