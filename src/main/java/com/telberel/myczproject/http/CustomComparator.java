/*
 * Orders strings by plain lexicographic compareTo; the constructor argument is ignored.
 */
package com.telberel.myczproject.http;

import java.util.Comparator;

public class CustomComparator implements Comparator<String> {

    CustomComparator(VolleyRequest request) {
    }

    @Override
    public int compare(String lhs, String rhs) {
        // A null key throws NullPointerException here.
        return lhs.compareTo(rhs);
    }
}
