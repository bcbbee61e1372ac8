/*
 * Holds one WorkingPic and a list of WorkingInfo in static fields shared by the whole process.
 * setEntity stores both and sets the flag to true; ClearEntity nulls both and resets the flag to
 * false.
 */
package com.example.hanling.fangtest.common;

import com.example.hanling.fangtest.obj.WorkingInfo;
import com.example.hanling.fangtest.obj.WorkingPic;

import java.util.List;

public class UpLoadEntity {
    public static  WorkingPic workingPic;
    public  static List<WorkingInfo> workInfoList;
    public  static  boolean setEntity=false;
    public static void setEntity(WorkingPic wPic,List<WorkingInfo> wInfo){
        workingPic=wPic;
        workInfoList=wInfo;
        setEntity=true;
    }
    public static  void ClearEntity(){
        workingPic=null;
        workInfoList=null;
        setEntity=false;
    }
}
