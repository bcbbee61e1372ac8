/*
 * Runtime-retained field marker with no elements, so only its presence on a field carries meaning.
 */
package com.telberel.myczproject.db;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface NoColumn {//变量使用此注解不作为表结构变量进行创建
	
}
