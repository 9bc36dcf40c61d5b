package cn.sybedor.android.service.aidl;

/**
 * KscService's binder: each AIDL component's binder by its name.
 */
interface IKscService {
    IBinder getService(String name);
}
