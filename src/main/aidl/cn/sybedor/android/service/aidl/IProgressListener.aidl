package cn.sybedor.android.service.aidl;

interface IProgressListener {
    void processing(long current, long total);
}
