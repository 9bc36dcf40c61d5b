package cn.sybedor.android.service.aidl;

parcelable UserBakConfig;
