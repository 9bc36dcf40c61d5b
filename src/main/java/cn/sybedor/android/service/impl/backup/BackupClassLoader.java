/*
 * Resolves the name cn.sybedor.android.kss.BackupInfo to the local BackupInfo class and passes
 * every other class name on to a parent lookup.
 */
package cn.sybedor.android.service.impl.backup;

import cn.sybedor.android.service.aidl.BackupInfo;
import cn.sybedor.android.utils.ReflectUtils;

final class BackupClassLoader extends ClassLoader {

    @Override
    protected Class findClass(String className) {
        if ("cn.sybedor.android.kss.BackupInfo".equals(className)) {
            return BackupInfo.class;
        }
        
        // Other names go through reflection to findClass of the class loader that loaded this
        // class.
        return (Class) ReflectUtils.invokeMethod(getClass().getClassLoader(), "findClass",
                className);
    }
    
}
