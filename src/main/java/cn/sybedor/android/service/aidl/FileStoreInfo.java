/*
 * Parcelable triple of a sha1, a remote path and a local path, filled through setters and sent as
 * three strings. Any field may be null when it is written, since writeString accepts null.
 */
package cn.sybedor.android.service.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Where a cloud file (remote path and sha1) is kept on this device.
 */
public class FileStoreInfo implements Parcelable {
    private String sha1;
    private String remote;
    private String path;

    public void setSha1(String sha1) {
        this.sha1 = sha1;
    }

    public void setRemote(String remote) {
        this.remote = remote;
    }

    public String getRemote() {
        return remote;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order sha1, remote, path must match the reads in createFromParcel.
        dest.writeString(sha1);
        dest.writeString(remote);
        dest.writeString(path);
    }

    public static final Creator<FileStoreInfo> CREATOR = new Creator<FileStoreInfo>() {
        @Override
        public FileStoreInfo createFromParcel(Parcel in) {
            // The creator sets the private fields directly, which works because it is nested in
            // the class.
            FileStoreInfo info = new FileStoreInfo();
            info.sha1 = in.readString();
            info.remote = in.readString();
            info.path = in.readString();
            return info;
        }

        @Override
        public FileStoreInfo[] newArray(int size) {
            return new FileStoreInfo[size];
        }
    };
}
