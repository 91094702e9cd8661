/*
 * Mutable holder for app settings; nothing here reads the manifest or validates values.
 */
package com.obvadex.union.api;

/**
 * The app's settings, read from the manifest meta-data, and the channel id.
 */
public class SdkConfig {

    private long appId;
    private String appKey;
    /**
     * RulesTest shows SdkState mapping eg_orientation 0 or absent to landscape and any other value
     * to portrait; this field only holds the int.
     */
    private int orientation;
    /**
     * Write-only here: no getter.
     */
    private String extra;
    private String channelId;

    public long getAppId() {
        return appId;
    }

    public void setAppId(long appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }
}
