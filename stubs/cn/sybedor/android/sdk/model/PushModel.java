/*
 * Stand-in for the maker's cloud SDK (not served); see CloudFolder.
 */
package cn.sybedor.android.sdk.model;

import java.util.EnumMap;

/**
 * A push poll's answer: the new cursor of each kind of files that changed, and the device that
 * changed them when the cloud knows it.
 */
public class PushModel {
    private final EnumMap<CursorType, String> cursors = new EnumMap<CursorType, String>(CursorType.class);
    private String device;

    public void put(CursorType type, String cursor) {
        cursors.put(type, cursor);
    }

    public CursorType[] getCursorTypes() {
        return cursors.keySet().toArray(new CursorType[0]);
    }

    public String getCursor(CursorType type) {
        return cursors.get(type);
    }

    public String getDevice() {
        return device;
    }
}
