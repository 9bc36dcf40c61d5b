/*
 * Parcelable backup-folder entry that UserBakConfig keeps in the list inside its bundle; it
 * crosses the service boundary as two strings, then two int flags.
 */
package cn.sybedor.android.service.aidl;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * A folder of this device kept backed up to the cloud: into remotePath, or when that is empty,
 * a default folder for photos or for other files.
 */
public class BakInfo implements Parcelable {
    public String localPath;
    public String remotePath;
    public boolean enabled;
    public boolean photo;

    public boolean isPhoto() {
        return photo;
    }

    /**
     * Compares every field, whereas equals stays Object's identity check; null paths match only
     * null paths, and other must not be null.
     */
    public boolean isSame(BakInfo other) {
        return TextUtils.equals(localPath, other.localPath) && TextUtils.equals(remotePath, other.remotePath)
                && enabled == other.enabled && photo == other.photo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match createFromParcel, with booleans sent as 1 or 0.
        dest.writeString(localPath);
        dest.writeString(remotePath);
        dest.writeInt(enabled ? 1 : 0);
        dest.writeInt(photo ? 1 : 0);
    }

    public static final Creator<BakInfo> CREATOR = new Creator<BakInfo>() {
        @Override
        public BakInfo createFromParcel(Parcel in) {
            BakInfo info = new BakInfo();
            info.localPath = in.readString();
            info.remotePath = in.readString();
            info.enabled = in.readInt() != 0;
            info.photo = in.readInt() != 0;
            return info;
        }

        @Override
        public BakInfo[] newArray(int size) {
            return new BakInfo[size];
        }
    };
}
