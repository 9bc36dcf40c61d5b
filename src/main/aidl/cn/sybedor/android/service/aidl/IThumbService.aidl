package cn.sybedor.android.service.aidl;

import android.os.Bundle;
import cn.sybedor.android.service.aidl.ICallback;

interface IThumbService {
    void configCacheSize(boolean isInternal, long size, int count);
    void configDefaultThumbSize(int width, int height);
    void configNetwork(int normal, int sync);
    String fetchThumb(String account, String path, String hash, int width, int height);
    void loadThumb(String account, String path, String hash, int width, int height, in Bundle bundle, ICallback cb);
}
