/*
 * Declares a final class with no fields or methods.
 */
package cn.sybedor.android;

public final class ResourceHolder {
}
