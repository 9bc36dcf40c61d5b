/*
 * Process-wide singleton that loads and stores each account's backup configuration as a bundle in
 * that account's preferences, and hands out one shared file filter and remote path resolver built
 * on this manager. getUserConfig migrates a legacy BackupConfig on first read, or else creates a
 * default from the app's Config, and persists the result so later reads come from the stored
 * bundle.
 */
package cn.sybedor.android.service.impl.backup;

import android.content.Context;
import android.os.Bundle;

import cn.sybedor.android.service.ConfigFactory;
import cn.sybedor.android.service.aidl.UserBakConfig;
import cn.sybedor.android.utils.PrefsEditor;
import cn.sybedor.android.utils.PrefsManager;

import java.io.FileFilter;

public class BakConfigManager {

    private Context context;
    private final FileFilter fileFilter;
    private final PathResolver pathResolver;

    private static BakConfigManager instance;

    private BakConfigManager(Context context) {
        super();

        this.context = context;
        this.fileFilter = new BakFileFilter(this);
        this.pathResolver = new BakPathResolver(this);
    }

    /**
     * The first caller's context is kept for the life of the process; contexts passed later are
     * ignored.
     */
    public static synchronized BakConfigManager getInstance(Context context) {
        if (instance == null) {
            instance = new BakConfigManager(context);
        }
        return instance;
    }
    
    /**
     * Each call builds a new UserBakConfig, so changes to it last only once they are stored, for
     * example through saveUserConfig.
     */
    public UserBakConfig getUserConfig(String account) {
        UserBakConfig config;
        PrefsManager pm = PrefsManager.get(context, account);
        if (pm.contains("config_user_bak")) {
            Bundle data = pm.getBundle("config_user_bak", null);
            config = new UserBakConfig(data);
        } else if (BackupConfig.hasBackupConfig(context, account)) {
            BackupConfig oldConfig = new BackupConfig(context, account);
            config = new UserBakConfig(oldConfig);
            
            // Saving right away means later reads find the bundle and skip the migration.
            saveUserConfig(account, config);
        } else {
            config = ConfigFactory.getConfig(context).createUserBakConfig();
            config.setAccount(account);

            saveUserConfig(account, config);
        }
        return config;
    }
    
    public FileFilter getFileFilter() {
        return fileFilter;
    }
    
    public void saveUserConfig(String account, UserBakConfig config) {
        PrefsEditor editor = PrefsManager.get(context, account).edit();
        editor.putBundle("config_user_bak", config.toBundle());
        editor.commit();
    }

    public PathResolver getPathResolver() {
        return pathResolver;
    }
}
