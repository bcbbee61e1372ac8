/*
 * Runtime-retained annotation for classes and other types, holding one table name that defaults to
 * an empty string.
 */
package com.telberel.myczproject.db;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 表注解
 * 用于表名的变更，未设置表名，默认类的名字就是表名
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Table {
	String name() default "";
}
