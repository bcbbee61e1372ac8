/*
 * Holds the permission name strings as constants: the system flashlight permission and a
 * push-service permission for this app.
 */
package com.telberel.myczproject;

public final class Manifest {
    public static final class permission {
        public static final String FLASHLIGHT = "android.permission.FLASHLIGHT";

        public static final String myczproject = "getui.permission.GetuiService.com.telberel.myczproject";
    }
}
