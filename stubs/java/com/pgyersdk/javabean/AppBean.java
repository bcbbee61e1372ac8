// Stand-in for the update service's SDK (see PgyUpdateManager): a new version's facts.
package com.pgyersdk.javabean;

public class AppBean {
    private String downloadURL;

    public String getDownloadURL() {
        return downloadURL;
    }
}
