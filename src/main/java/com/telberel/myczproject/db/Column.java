/*
 * Runtime-retained annotation for fields, describing a field's table column through a name and
 * four boolean flags; its values can be read by reflection while the program runs.
 */
package com.telberel.myczproject.db;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 表设置数据库
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
	String name() default "";// 类对应表的列名，默认是变量名一样，也是可以置的
	boolean id() default false;// 是否是ID类型
	boolean auto() default true;// 是否是自增长的ID，默认为true
	boolean NotNull() default  false;//是否不能为空，默认为false
	boolean bean() default  false;//是否是bean对象
}
