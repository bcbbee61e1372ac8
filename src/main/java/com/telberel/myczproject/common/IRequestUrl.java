/*
 * Holds every server endpoint the app calls, each built by appending a path to one of two base
 * hosts. The .action queries sit on HOST_NAME, and the .aspx upload and photo-list pages sit on
 * NET_HOST. Interface fields are implicitly public static final. Each value is a constant string
 * expression, so callers compile the joined text into their own classes, and a change here needs
 * those callers rebuilt.
 */
package com.telberel.myczproject.common;

public interface IRequestUrl {
	//Ip端口
	String HOST_NAME ="http://203.0.113.10:8081/CZproject/" ;
	//手持设备保存RUL
	String NET_HOST ="http://203.0.113.10:8082/" ;
	//登陆信息
	String URL_LOGIN = HOST_NAME+"Android/SelYH.action" ;
	//升级地址
	String URL_VLCAPP_DOWNLOAD = HOST_NAME+"VLCApplication.apk";

	//水情接口
	String URL_REAL_WATER_LIST = HOST_NAME+"Android/SelSQJS.action";
	//手机上传接口
	String URL_UPLOAD = NET_HOST+"CZ/SZXC/UploadMobileList.aspx";
	//工作指令的上传地址
	String WORK_UPLOAD_PATROL_PATH = NET_HOST+"CZ/RCXC/UploadMobileList.aspx";
	//获取巡查上传图片
	String URL_WATERPIC = NET_HOST+"CZ/SZXC/GetPhotoList.aspx";
	//雨情接口
	String URL_REAL_RAIN_LIST = HOST_NAME+"Android/SelYQJS.action";
	//简仓接口
	String URL_REAL_JRX_LIST = HOST_NAME+"Android/SelJRX.action";
	/**
	 * Detail query that goes with URL_REAL_JRX_LIST; both live under the Android path of
	 * HOST_NAME.
	 */
	String URL_REAL_JRX_INFO = HOST_NAME+"Android/SelJRXDZ.action";
	//二维数据
	String URL_REAL_WATERBYSTCD_LIST = HOST_NAME+"Android/SelDZSQ.action";
	String URL_REAL_RAINBYSTCD_LIST = HOST_NAME+"Android/SelDZYQ.action";
	//工况接口
	String URL_REAL_WORKINFO_LIST = HOST_NAME+"/real/real_workinfo.json";
	//气象接口
	String URL_WEATHER_FORECAST_LIST = HOST_NAME+"QX/QXApp.action";
	/**
	 * Unlike the .action endpoints, this entry and the next name static .json files under
	 * HOST_NAME, as do the work-info and rainfall entries.
	 */
	String URL_WEATHER_RADAR_LIST = HOST_NAME+"/weather/weather_radar.json";
	String URL_WEATHER_CLOUD_LIST = HOST_NAME+"/weather/weather_cloud.json";//卫星云图
	//工作指令接口
	String URL_PATROL_MANAGELIST = HOST_NAME+"Android/SelFXXC.action";   	//巡查处理管理
	String URL_PATROL_DEAL_READ = HOST_NAME+"Android/SelFXXCInfo.action";   	//巡查处理详情
	String URL_PATROL_DEAL_SAVE = HOST_NAME+"Android/AddFXXCInfo.action";   	//巡查处理保存
	String URL_PATROL_UPLOADINFO = HOST_NAME+"Android/AddXCSB.action";//上报巡查异常问题
	String URL_ZXZLIST = HOST_NAME+"Android/SelZD.action";//险工险段查询
	String URL_ZXZADD = HOST_NAME+"Android/SelQXST.action";//新增险工险段
	/**
	 * Holds exactly the same URL as URL_PATROL_DEAL_READ, so either name reaches one endpoint.
	 */
	String URL_PATROL_HANDLEINFO = HOST_NAME+"Android/SelFXXCInfo.action";   //巡查处理详情
	/**
	 * Holds exactly the same URL as URL_PATROL_DEAL_SAVE.
	 */
	String URL_PATROL_HANDLEADD = HOST_NAME+"Android/AddFXXCInfo.action";   //处理巡查信息
	String URL_ISPECTION_WATER = HOST_NAME+"Android/SelXZZF.action";  //险情处置方案
	String URL_MESSAGE_LIST = HOST_NAME+"Android/SelTZGG.action";   //通知公告
	String URL_ISPECTION_BYFZ_LIST = HOST_NAME+"Android/SelBYFZ.action";
	String URL_WEATHER_RAINFALL_LIST = HOST_NAME+"/weather/weather_rainfall.json";  //降雨量
	//工作指令
	String URL_WORK_DUTYPLAN_LIST = HOST_NAME+"Android/SelZBGL.action";  //值班信息查询
	String URL_WORK_INSTRUCTION_LIST = HOST_NAME+"Android/SelDDGL.action";   //调度信息
	String URL_WORK_VIDEOMAPINFO = HOST_NAME+"Android/SelSPZD.action";   //获取视频字典
	String URL_WORK_VIDEOWATCHLIST = HOST_NAME+"Android/SelTJFX.action";   //获取通讯分析
	/**
	 * Carries the same label as the entry above but a different action path, so the two are
	 * separate endpoints.
	 */
	String URL_WORK_VIDEOWATCHINFO = HOST_NAME+"Android/SelTJFXBYID.action";   //获取通讯分析
	String URL_WORK_PATROLSELECT = HOST_NAME+"Android/SelJLZT.action";   //检查状态初始化
	String URL_WORK_PATROLSTART = HOST_NAME+"Android/SelFXJLZT.action";   //计划抽查
	String URL_WORK_PATROLIST = HOST_NAME+"Android/SelRCXC.action";   //日常巡查查询
	/**
	 * Shares its label with URL_WORK_PATROLIST yet points to a different action.
	 */
	String URL_WORK_PATROLINFO = HOST_NAME+"Android/SelRCXCGJById.action";   //日常巡查查询
	String URL_WORK_UPOPTIONS = HOST_NAME+"Android/SBCL.action";   //上报巡查异常转换意见
	String URL_WORK_POSTPATROLINFO = HOST_NAME+"Android/AddLOCUSLINE.action";   //地图巡查信息
	String URL_WORK_ADDPATROLRECORD = HOST_NAME+"Android/AddFXXC.action";   //添加日常巡查信息
	String URL_WORK_DELETEPATROL = HOST_NAME+"Android/DelFXXCById.action";   //删除日常巡查信息
	String URL_WORK_ADDPATROLDAMAGE = HOST_NAME+"Android/AddFXXCJLFB.action";  //添加工程损坏信息
	String URL_WORK_ADDDANGER = HOST_NAME+"Android/AddYHDJ.action";  //添加隐患信息
	String URL_WORK_PATROLDANGER = HOST_NAME+"Android/SelYHDJById.action";  //隐患信息
	String URL_WORK_PATROXCZTLINFO = HOST_NAME+"Android/SelXCZT.action";  //上级要求
	String URL_WORK_ENGINEERINFO_GROUP_LIST = HOST_NAME+"Android/SelDMTZU.action";   //工程信息分组
	String URL_WORK_ENGINEERINFO_GROUP_DATA_LIST = HOST_NAME+"Android/SelDMTXX.action";   //工程信息分组数据
	String URL_WORK_ENGINEERINFO_LIST = HOST_NAME+"Android/SelGCZL.action";   //工程信息
	String URL_WORK_MATERIAL_LIST = HOST_NAME+"Android/SelCBD.action";//抢险队
	String URL_WORK_MATERIALBYID_LIST = HOST_NAME+"Android/SelCBDWZ.action";//防汛物资管理
}
