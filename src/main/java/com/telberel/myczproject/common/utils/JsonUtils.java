/*
 * Wraps Gson to turn objects into JSON text and back. Both readers parse the toString() of any
 * object, register DateDeserializer for Date fields, and return null on null input or on any parse
 * failure. The Type overload serves generic targets, such as lists described with a TypeToken.
 */
package com.telberel.myczproject.common.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.telberel.myczproject.common.json.DateDeserializer;

import java.lang.reflect.Type;
import java.util.Date;

/**
 * json操作类
 */
public class JsonUtils {
	public static String toJson(Object obj) {
		String strJson = null;
		// A null object gives a null reference, not the text "null".
		if (obj != null)
			strJson =  new Gson().toJson(obj);
		return strJson;
	}
	
	public static  <T> T jsonToObj(Class<T> classOfT, Object argJson) {

		if(argJson != null) {
				try {
					GsonBuilder gsonb = new GsonBuilder();
					gsonb.registerTypeAdapter(Date.class, new DateDeserializer());
					Gson gson = gsonb.create();
					String resultStr = argJson.toString();
					return gson.fromJson(resultStr, classOfT);
				} catch (Exception e) {
					e.printStackTrace();
				}
		}
		
		return null;
	}
	
	public static  <T> T jsonToObj(Type objType, Object argJson) {

		if(argJson != null) {
				try {
					GsonBuilder gsonb = new GsonBuilder();
					gsonb.registerTypeAdapter(Date.class, new DateDeserializer());
					Gson gson = gsonb.create();
					String resultStr = argJson.toString();
					return gson.fromJson(resultStr, objType);
				} catch (Exception e) {
					e.printStackTrace();
				}
		}
		
		return null;
	}
}
