/*
 * Holds the application's database file name as a constant.
 */
package com.telberel.myczproject.common;

public class AppConfig {
	//数据库名称
    public static final String DATABASE_NAME = "yrydemo.db";
}
