/*
 * The facts DeviceInfo.get can answer, one switch case each.
 */
package cn.sybedor.android.utils;

public enum DeviceInfoType {
    APP_VERSION, APP_PACKAGE, CHANNEL, DEVICE_ID, DEVICE_MODEL, SCREEN_SIZE, SDK_VERSION, OPERATORS
}
