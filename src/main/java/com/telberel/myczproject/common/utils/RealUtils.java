/*
 * Maps a two-letter station type code to its Chinese category label for display.
 */
package com.telberel.myczproject.common.utils;

public class RealUtils{

    public static String getTypeName(String strType) {
        String strName = "";
        // A switch on a String calls hashCode, so a null code throws NullPointerException. Any
        // code not listed falls through and returns the empty string.
        switch(strType){
            case "ZZ":
                strName = "河道";
                break;
            // ZZ and ZQ both yield the same label.
            case "ZQ":
                strName = "河道";
                break;
            case "ZG":
                strName = "地下水";
                break;
            case "RR":
                strName = "水库";
                break;
            case "ZB":
                strName = "分洪";
                break;
            case "PP":
                strName = "雨量";
                break;
            case "MM":
                strName = "气象";
                break;
            case "BB":
                strName = "蒸发";
                break;
            case "DD":
                strName = "堰闸";
                break;
            case "TT":
                strName = "潮位";
                break;
            case "DP":
                strName = "泵站";
                break;
            case "SS":
                strName = "墒情";
                break;

        }
        return strName;
    }

}
