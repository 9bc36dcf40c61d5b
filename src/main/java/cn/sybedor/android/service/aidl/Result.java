/*
 * Parcelable pair of a payload and an optional error, returned by service calls. getData casts to
 * whatever type the caller asks for, so a wrong type fails with ClassCastException where the
 * caller uses the value; getException returns the same as getError.
 */
package cn.sybedor.android.service.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The outcome of a service call: its data, and the error that ended it, if any.
 */
public class Result implements Parcelable {
    private Object data;
    private Throwable error;

    public Result(Object data) {
        this.data = data;
    }

    @SuppressWarnings("unchecked")
    public <T> T getData() {
        return (T) data;
    }

    public Throwable getError() {
        return error;
    }

    public Throwable getException() {
        return getError();
    }

    public void setError(Throwable error) {
        this.error = error;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue handles only the types Parcel knows; the error goes through Java
        // serialization and may be null.
        dest.writeValue(data);
        dest.writeSerializable(error);
    }

    public static final Creator<Result> CREATOR = new Creator<Result>() {
        @Override
        public Result createFromParcel(Parcel in) {
            // The class's own loader lets readValue rebuild parcelable payload classes on the
            // reading side.
            Result result = new Result(in.readValue(Result.class.getClassLoader()));
            result.setError((Throwable) in.readSerializable());
            return result;
        }

        @Override
        public Result[] newArray(int size) {
            return new Result[size];
        }
    };
}
