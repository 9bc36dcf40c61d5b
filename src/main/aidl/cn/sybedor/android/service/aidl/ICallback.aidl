package cn.sybedor.android.service.aidl;

import cn.sybedor.android.service.aidl.Result;

interface ICallback {
    void done(in Result result);
}
