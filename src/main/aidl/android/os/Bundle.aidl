// The platform parcelable, declared for aidl (Debian ships no framework.aidl).
package android.os;

parcelable Bundle;
