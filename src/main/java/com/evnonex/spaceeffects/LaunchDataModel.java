/*
 * Plain data holder for one app entry: its name, package, a category count and an icon URL. Each
 * field has a getter and setter with no checks, so unset fields read as null or 0.
 */
package com.evnonex.spaceeffects;

public class LaunchDataModel {

    private String app_name;
    private String app_pakage;
    private int categoryCount;
    private String icon_url;

    public String getApp_name() {
        return app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public String getApp_pakage() {
        return app_pakage;
    }

    public void setApp_pakage(String app_pakage) {
        this.app_pakage = app_pakage;
    }

    public int getCategoryCount() {
        return categoryCount;
    }

    public void setCategoryCount(int categoryCount) {
        this.categoryCount = categoryCount;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }
}
