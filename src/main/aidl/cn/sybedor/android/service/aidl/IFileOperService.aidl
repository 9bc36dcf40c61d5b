package cn.sybedor.android.service.aidl;

import cn.sybedor.android.service.aidl.ICallback;

interface IFileOperService {
    void syncFile(String account, String cursor, ICallback callback);
    void syncShare(String account, String cursor, ICallback callback);
}
