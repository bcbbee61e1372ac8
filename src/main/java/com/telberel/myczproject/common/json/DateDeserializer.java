/*
 * Gson deserializer turning a JSON value into a Date, tried first as epoch milliseconds and then
 * against two text patterns.
 */
package com.telberel.myczproject.common.json;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Reads a date given as milliseconds or as "yyyy-MM-dd HH:mm:ss" / "yyyy-MM-dd". */
public class DateDeserializer implements JsonDeserializer<Date> {
    @Override
    public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        String s = json.getAsString();
        // Only an all-digit string counts as milliseconds; an empty string fails both patterns and
        // ends in the exception.
        if (s.matches("\\d+")) {
            return new Date(Long.parseLong(s));
        }
        // The longer pattern goes first because parse reads only a leading part of the text, so
        // "yyyy-MM-dd" would also accept a full timestamp and drop its time.
        for (String pattern : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"}) {
            try {
                return new SimpleDateFormat(pattern, Locale.CHINA).parse(s);
            } catch (ParseException ignored) {
                // next pattern
            }
        }
        throw new JsonParseException("not a date: " + s);
    }
}
