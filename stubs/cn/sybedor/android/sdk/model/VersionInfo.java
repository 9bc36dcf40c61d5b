/*
 * Stand-in for the maker's cloud SDK (not served); see CloudFolder.
 */
package cn.sybedor.android.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The update check's answer: "ok" with the newest version's code ("all" for every install),
 * its description and its download address.
 */
public class VersionInfo implements Parcelable {
    public String mResult;
    public String mVersionCode;
    public String mDescription;
    public String mDownloadURL;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mResult);
        dest.writeString(mVersionCode);
        dest.writeString(mDescription);
        dest.writeString(mDownloadURL);
    }

    public static final Creator<VersionInfo> CREATOR = new Creator<VersionInfo>() {
        @Override
        public VersionInfo createFromParcel(Parcel in) {
            VersionInfo info = new VersionInfo();
            info.mResult = in.readString();
            info.mVersionCode = in.readString();
            info.mDescription = in.readString();
            info.mDownloadURL = in.readString();
            return info;
        }

        @Override
        public VersionInfo[] newArray(int size) {
            return new VersionInfo[size];
        }
    };
}
