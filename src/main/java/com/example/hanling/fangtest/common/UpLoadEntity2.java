/*
 * Holds one WorkingPic2 and a list of WorkingInfo2 in process-wide static fields. The flag is true
 * from a setEntity call until ClearEntity nulls both fields and resets it.
 */
package com.example.hanling.fangtest.common;

import com.example.hanling.fangtest.obj.WorkingInfo2;
import com.example.hanling.fangtest.obj.WorkingPic2;

import java.util.List;

public class UpLoadEntity2 {
    public static WorkingPic2 workingPic;
    public  static List<WorkingInfo2> workInfoList;
    public  static  boolean setEntity=false;
    public static void setEntity(WorkingPic2 wPic, List<WorkingInfo2> wInfo){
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
