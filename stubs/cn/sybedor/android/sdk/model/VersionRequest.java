/*
 * Stand-in for the maker's cloud SDK (not served); see CloudFolder.
 */
package cn.sybedor.android.sdk.model;

/**
 * What the update check tells the cloud about this install.
 */
public class VersionRequest {
    public String appIdentifier;
    public String apiLevel;
    public String versionCode;
    public String channel;
    public String umengChannel;
    public String deviceId;
    public String resolution;
}
