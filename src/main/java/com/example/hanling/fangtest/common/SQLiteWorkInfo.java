/*
 * Stores WorkingInfo records as rows of one SQLite table in which every column is text. The table
 * is created the first time the helper opens the database file. Callers open the SQLiteDatabase
 * themselves and pass it to each method. insertData writes a batch and fills in blank coordinates
 * and a blank category with random values. getResult reads every row back into WorkingInfo
 * objects, and the two delete methods remove rows for one ID or all rows. The table has no key or
 * unique constraint, so inserting the same ID twice keeps both rows.
 */
package com.example.hanling.fangtest.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.example.hanling.fangtest.obj.WorkingInfo;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class SQLiteWorkInfo extends SQLiteOpenHelper {
    public final static  String NAME="WorkingInfo.db";
    /**
     * Passed to the superclass as the schema version; onUpgrade has no body, so raising this
     * number leaves an existing table unchanged.
     */
    public  final static  int VERSION=1;
    private final static String TAG="SQLiteWorkInfo";
    public Context context;
    public SQLiteWorkInfo(Context context){
        super(context,NAME,null,VERSION);

        }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every column is declared varchar(50), but SQLite gives such columns text affinity and
        // does not enforce the length.
        String sql="create table workingInfo (ID varchar(50)," +
                "TITLE varchar(50)," +
                "TIME varchar(50)," +
                "REPORT varchar(50)," +
                "ADDRESS varchar(50)," +
                "CHENGYUAN varchar(50),"+
                "TYPE varchar(50),"+
                "LEADERSHIP varchar(50),"+
                "REMARK varchar(50),"+
                "CATEGORY varchar(50)," +
                "LGTD varchar(50)," +
                "LTTD varchar(50)," +
                "STATUS varchar(50)," +
                "ETIME varchar(50))";
        // Runs only when the database file does not exist yet, so edits to this statement do not
        // reach a database that is already installed.
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
    /**
     * Removes every row whose ID matches; with no uniqueness on ID, this can be more than one row.
     */
    public void deleteWorkId(SQLiteDatabase db,String ID){
        db.delete("workingInfo","ID=?",new String[]{ID});
    }
    /**
     * A null where clause deletes all rows of the table.
     */
    public void deleteData(SQLiteDatabase db) {
        db.delete("workingInfo", null, null);
    }
    /**
     * Each list element becomes one row, inserted one at a time with no explicit transaction
     * around the batch.
     */
    public void insertData( SQLiteDatabase db, List<WorkingInfo> list){
        // Maps each generated LGTD string to its LTTD string, for this call only; stored rows and
        // earlier batches are never checked.
        Map<String,String> map=new HashMap<>();
        for(int i=0;i<list.size();i++){
            ContentValues cValues=new ContentValues();
            WorkingInfo wif=list.get(i);
            cValues.put("ID",wif.getID());
            cValues.put("TITLE",wif.getTITLE());
            cValues.put("TIME",wif.getTIME());
            cValues.put("REPORT",wif.getREPORT());
            cValues.put("ADDRESS",wif.getADDRESS());
            cValues.put("CHENGYUAN",wif.getCHENGYUAN());
            cValues.put("TYPE",wif.getTYPE());
            cValues.put("LEADERSHIP",wif.getLEADERSHIP());
            cValues.put("REMARK",wif.getREMARK());
            cValues.put("STATUS",wif.getSTATUS());
            cValues.put("ETIME",wif.getETIME());
            Random random=new Random();
            // Only empty strings take the random branch; a null LGTD or LTTD fails both equals
            // checks and is stored as it is.
            if ("".equals(wif.getLGTD()) || "".equals(wif.getLTTD())){
                // No coordinates given: pick a random point, avoiding duplicates within this batch
                int num=random.nextInt(999)+1;
                int num2=random.nextInt(999)+1;
                String rLGTD="119.9"+String.valueOf(num);
                String rLTTD="31.3"+String.valueOf(num2);
                // A new pair is redrawn only when its LGTD is already a key and the stored LTTD
                // equals the new LTTD. A repeated LGTD with a different LTTD is accepted, and the
                // later put then replaces the earlier pair in the map.
                while(true){
                    if(map.containsKey(rLGTD)){
                        if(rLTTD.equals(map.get(rLGTD))){
                            num=random.nextInt(999)+1;
                            num2=random.nextInt(999)+1;
                           rLGTD="119.9"+String.valueOf(num);
                           rLTTD="31.3"+String.valueOf(num2);
                            continue;
                        }else {
                            break;
                        }
                    }
                    else {
                        break;
                    }

                }
                // Records the chosen pair so that later rows in the same batch avoid it.
                map.put(rLGTD,rLTTD);
                cValues.put("LGTD",rLGTD);
                cValues.put("LTTD",rLTTD);
            }else {
                cValues.put("LGTD",wif.getLGTD());
                cValues.put("LTTD",wif.getLTTD());
            }
            // A category from 1 to 6 is drawn for every row but stored only when the row's own
            // CATEGORY is null or empty; a non-empty value is kept.
            String CATEGORY=String.valueOf((random.nextInt(6)+1));
            if(wif.getCATEGORY()==null || "".equals(wif.getCATEGORY())){
                cValues.put("CATEGORY",CATEGORY);
            }else {
                cValues.put("CATEGORY",wif.getCATEGORY());
            }
            db.insert("workingInfo",null,cValues);
        }
    }
    /**
     * Returns one WorkingInfo per row in the order the query returns them, or an empty list when
     * the table is empty; columns are looked up by name.
     */
    public List<WorkingInfo> getResult(SQLiteDatabase db){
        List<WorkingInfo> list=new LinkedList<WorkingInfo>();
        Cursor cursor=db.rawQuery("select * from workingInfo",null);
        // An empty result leaves the list empty; the cursor is still closed below.
        if(cursor.getCount()==0 || cursor==null){

        }else {
            while(cursor.moveToNext()){
                WorkingInfo work=new WorkingInfo();
                work.setID(cursor.getString(cursor.getColumnIndex("ID")));
                work.setTITLE(cursor.getString(cursor.getColumnIndex("TITLE")));
                work.setTIME(cursor.getString(cursor.getColumnIndex("TIME")));
                work.setADDRESS(cursor.getString(cursor.getColumnIndex("ADDRESS")));
                work.setCHENGYUAN(cursor.getString(cursor.getColumnIndex("CHENGYUAN")));
                work.setTYPE(cursor.getString(cursor.getColumnIndex("TYPE")));
                work.setLEADERSHIP(cursor.getString(cursor.getColumnIndex("LEADERSHIP")));
                work.setREMARK(cursor.getString(cursor.getColumnIndex("REMARK")));
                work.setLGTD(cursor.getString(cursor.getColumnIndex("LGTD")));
                work.setLTTD(cursor.getString(cursor.getColumnIndex
                        ("LTTD")));
                work.setCATEGORY(cursor.getString(cursor.getColumnIndex("CATEGORY")));
                work.setSTATUS(cursor.getString(cursor.getColumnIndex("STATUS")));
                work.setETIME(cursor.getString(cursor.getColumnIndex("ETIME")));
                list.add(work);

            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return list;
    }

}
