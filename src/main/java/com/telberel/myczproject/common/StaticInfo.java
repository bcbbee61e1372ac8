/*
 * Holds, for each submenu, a label array and an icon array that pair up by index, so a label's
 * icon sits at the same position in its partner array. Adding or moving an entry means changing
 * both arrays of a pair in step and keeping their lengths equal: 4, 5, 4, 2 and 5 entries.
 */
package com.telberel.myczproject.common;

import com.telberel.myczproject.R;

/** The labels and icons of the submenus; the labels are the ones the submenus switch on. */
public class StaticInfo {
    /** 移动办公 */
    public static final String[] STRING_LIST_YDBG = {"值班管理", "工程资料", "物资管理", "调令管理"};
    public static final int[] INTEGER_LIST_YDBG = {R.mipmap.ic_zbgl, R.mipmap.ic_gczl, R.mipmap.ic_wzgl, R.mipmap.ic_dlgl};
    /** 实时信息 */
    public static final String[] STRING_LIST_SSXX = {"水情信息", "雨情信息", "工情信息", "实时浸润线", "险情信息"};
    public static final int[] INTEGER_LIST_SSXX = {R.mipmap.ic_sqxx, R.mipmap.ic_yqxx, R.mipmap.ic_gqxx, R.mipmap.ic_jrx, R.mipmap.ic_xqxx};
    /** 气象信息 */
    public static final String[] STRING_LIST_QXXX = {"常州天气", "降雨预报", "雷达图", "卫星云图"};
    public static final int[] INTEGER_LIST_QXXX = {R.mipmap.ic_tq, R.mipmap.ic_jyyb, R.mipmap.ic_ldt, R.mipmap.ic_wxyt};
    /** 视频信息 */
    public static final String[] STRING_LIST_SPXX = {"视频巡查", "视频监视"};
    public static final int[] INTEGER_LIST_SPXX = {R.mipmap.ic_spxc, R.mipmap.ic_spjs};
    /** 巡查管理 */
    public static final String[] STRING_LIST_XCGL = {"日常巡查", "白蚁防治", "水政巡查", "巡查管理", "消息通知"};
    public static final int[] INTEGER_LIST_XCGL = {R.mipmap.ic_rcxc, R.mipmap.ic_byfz, R.mipmap.ic_szxx, R.mipmap.ic_xcgl, R.mipmap.ic_xxtz};
}
