/*
 * Stand-in for the Pgyer update SDK: the newest version that an update check found.
 */
package com.pgyersdk.javabean;

public class AppBean {
    private String versionCode;
    private String downloadURL;

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getDownloadURL() {
        return downloadURL;
    }

    public void setDownloadURL(String downloadURL) {
        this.downloadURL = downloadURL;
    }
}
