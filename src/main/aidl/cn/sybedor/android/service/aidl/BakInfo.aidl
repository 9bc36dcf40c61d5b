package cn.sybedor.android.service.aidl;

parcelable BakInfo;
