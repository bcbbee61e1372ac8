// Stand-in for the update service's SDK (an outside service that can't be had here): it answers
// every check with "no update available".
package com.pgyersdk.update;

import android.app.Activity;

public class PgyUpdateManager {
    /** Whether an update must be installed; with no update ever available it changes nothing. */
    public static void setIsForced(boolean isForced) {
    }

    public static void register(Activity activity, String fileProviderAuthority, UpdateManagerListener listener) {
        listener.onNoUpdateAvailable();
    }
}
