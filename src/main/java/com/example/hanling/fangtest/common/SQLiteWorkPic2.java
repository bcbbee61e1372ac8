/*
 * Keeps WorkingPic2 attachment records in the same "Embeds" table and "Embeds.db" file as
 * SQLiteWorkPic, using the same queries but WorkingPic2's accessors. MT_OWEN is mapped to
 * mtReport, MT_PICMSG to mtNote, TIME to mtTime and MT_ID to id. insertData stores batches for one
 * work ID with load state "0", and insertFail stores single records with load state "1".
 * getPicData and getFailData read rows back by work ID and type, or by load state. Callers pass an
 * open SQLiteDatabase to every method, as with the other helpers.
 */
package com.example.hanling.fangtest.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.example.hanling.fangtest.obj.WorkingPic2;

import java.util.LinkedList;
import java.util.List;

public class  SQLiteWorkPic2 extends SQLiteOpenHelper {
    private final static String NAME = "Embeds.db";
    private static final int VERSION = 1;
    private static final String TAG = "SQLiteWorkPic";
    public Context context;

    public SQLiteWorkPic2(Context context) {
        super(context, NAME, null, VERSION);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Has to match the schema in SQLiteWorkPic column for column, since either helper may be
        // the one that creates the shared table.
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
     * Deletes every row of the work ID regardless of MT_LOADSTATE.
     */
    public void deleteData( SQLiteDatabase db, String workId) {
        db.delete("Embeds", "MT_WORKID=?", new String[]{workId});
    }
    /**
     * Reports whether any row carries this MT_ID; a null argument becomes the literal text "null"
     * through String.valueOf.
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
     * Removes all rows with this MT_ID, from either insert path.
     */
    public void deleteFailData( SQLiteDatabase db, String MT_ID) {
        db.delete("Embeds", "MT_ID=?", new String[]{MT_ID});
    }
    /**
     * Rows are selected by the given load state, and only the fields that insertFail writes are
     * read back into each object.
     */
    public List<WorkingPic2> getFailData( SQLiteDatabase db,String MT_LOADSTATE) {
        List<WorkingPic2> list = new LinkedList<>();
        Cursor cursor = db.rawQuery("select * from Embeds where MT_LOADSTATE=?", new String[]{String.valueOf(MT_LOADSTATE)});
        while (cursor.moveToNext()) {
            WorkingPic2 work = new WorkingPic2();
            work.setId(cursor.getString(cursor.getColumnIndex("MT_ID")));
            work.setMtXuhao(cursor.getString(cursor.getColumnIndex("MT_XUHAO")));
            work.setMtName(cursor.getString(cursor.getColumnIndex("MT_NAME")));
            work.setMtSource(cursor.getString(cursor.getColumnIndex("MT_SOURCE")));
            // The MT_OWEN column is read into the mtReport field; insertFail and insertData write
            // it back from the same field.
            work.setMtReport(cursor.getString(cursor.getColumnIndex("MT_OWEN")));
            work.setMtLgtd(cursor.getString(cursor.getColumnIndex("MT_LGTD")));
            work.setMtLttd(cursor.getString(cursor.getColumnIndex
                    ("MT_LTTD")));
            work.setMtAddress(cursor.getString(cursor.getColumnIndex("MT_ADDRESS")));
            work.setMtTime(cursor.getString(cursor.getColumnIndex("TIME")));
            list.add(work);
        }
        if (cursor != null) {
            cursor.close();
        }
        return list;
    }
    /**
     * Writes load state "1" and leaves MT_WORKID and MT_IMG_VIDEO NULL, so getPicData cannot find
     * the row; getFailData("1") can.
     */
    public void insertFail(WorkingPic2 workingPic, SQLiteDatabase db){
        ContentValues values = new ContentValues();
        values.put("MT_ID", workingPic.getId());
        values.put("MT_XUHAO", workingPic.getMtXuhao());
        values.put("MT_NAME", workingPic.getMtName());
        values.put("MT_SOURCE", workingPic.getMtSource());
        values.put("MT_OWEN", workingPic.getMtReport());
        values.put("MT_LGTD", workingPic.getMtLgtd());
        values.put("MT_LTTD", workingPic.getMtLttd());
        values.put("MT_ADDRESS", workingPic.getMtAddress());
        values.put("MT_LOADSTATE", "1");
        values.put("TIME", workingPic.getMtTime());
        db.insert("Embeds", null, values);
    }
    /**
     * Copies each element with the shared workID, type and EmbedMsg; MT_LOADSTATE is fixed at "0".
     */
    public void insertData(List<WorkingPic2> workPicList, SQLiteDatabase db, String EmbedMsg, String workID, String type) {
        for (int i=0;i<workPicList.size();i++){
            ContentValues values = new ContentValues();
            WorkingPic2 work = workPicList.get(i);
            values.put("MT_ID",work.getId());
            values.put("MT_WORKID", workID);
            values.put("MT_XUHAO", work.getMtXuhao());
            values.put("MT_TYPE", work.getMtType());
            values.put("MT_SIZE", work.getMtSize());
            values.put("MT_NAME", work.getMtName());
            values.put("MT_SOURCE", work.getMtSource());
            values.put("MT_OWEN", work.getMtReport());
            values.put("MT_LGTD", work.getMtLgtd());
            values.put("MT_LTTD", work.getMtLttd());
            values.put("MT_ADDRESS", work.getMtAddress());
            values.put("MT_FLAG", work.getMtFlag());
            values.put("MT_LOADSTATE", "0");
            values.put("MT_IMG_VIDEO", type);
            values.put("MT_PICMSG", EmbedMsg);
            values.put("TIME", work.getMtTime());
            db.insert("Embeds",null,values);
        }

    }
    /**
     * Returns rows of one work ID and one MT_IMG_VIDEO value, with MT_PICMSG placed in mtNote;
     * MT_LOADSTATE is not read into the objects.
     */
    public List<WorkingPic2> getPicData(SQLiteDatabase db, String workId, String type){
        List<WorkingPic2> list = new LinkedList<>();
        Cursor cursor = db.rawQuery("select * from Embeds where MT_WORKID=? and MT_IMG_VIDEO=?",
                new String[]{String.valueOf(workId), String.valueOf(type)});
        while (cursor.moveToNext()) {
            WorkingPic2 work = new WorkingPic2();
            work.setId(cursor.getString(cursor.getColumnIndex("MT_ID")));
            work.setMtXuhao(cursor.getString(cursor.getColumnIndex("MT_XUHAO")));
            work.setMtType(cursor.getString(cursor.getColumnIndex("MT_TYPE")));
            work.setMtSize(cursor.getString(cursor.getColumnIndex("MT_SIZE")));
            work.setMtName(cursor.getString(cursor.getColumnIndex("MT_NAME")));
            work.setMtSource(cursor.getString(cursor.getColumnIndex("MT_SOURCE")));
            work.setMtReport(cursor.getString(cursor.getColumnIndex("MT_OWEN")));
            work.setMtLgtd(cursor.getString(cursor.getColumnIndex("MT_LGTD")));
            work.setMtLttd(cursor.getString(cursor.getColumnIndex
                    ("MT_LTTD")));
            work.setMtAddress(cursor.getString(cursor.getColumnIndex("MT_ADDRESS")));
            work.setMtFlag(cursor.getString(cursor.getColumnIndex("MT_FLAG")));
            work.setMtImgVideo(cursor.getString(cursor.getColumnIndex("MT_IMG_VIDEO")));
            work.setMtNote(cursor.getString(cursor.getColumnIndex("MT_PICMSG")));
            work.setMtTime(cursor.getString(cursor.getColumnIndex("TIME")));
            list.add(work);
        }
        if (cursor != null) {
            cursor.close();
        }
        return list;
    }
}
