/*
 * Builds one account's backup configuration in memory from its stored preferences bundle, and adds
 * the default media folders that exist on the sdcard. The constructor fills folderPairs first and
 * then calls loadConfig, which reads the "config_backup_user" bundle. loadConfig sets the custom
 * class loader so parcelled BackupInfo entries can be read, fills in missing enable and Wi-Fi
 * flags, and merges in one BackupInfo for each existing default folder. The getters read only from
 * that bundle, and nothing in this class writes it back to preferences.
 */
package cn.sybedor.android.service.impl.backup;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import cn.sybedor.android.R;
import cn.sybedor.android.service.aidl.BackupInfo;
import cn.sybedor.android.utils.AppUtils;
import cn.sybedor.android.utils.PrefsManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public class BackupConfig {
    
    /**
     * One shared loader that is set on every config bundle, so parcelled BackupInfo entries
     * resolve to the local class.
     */
    public static final ClassLoader classLoader;
    static {
        classLoader = new BackupClassLoader();
    }
    
    /**
     * Evaluated once, when the class initialises, so every instance builds its folder paths from
     * the same root.
     */
    private static final String sdcardRoot = AppUtils.getSdcardPath();
    
    private Context context;
    private String account;
    private ArrayList<Pair<String, String>> folderPairs;
    
    private Bundle configBundle;
    
    public BackupConfig(Context context, String account){
        this.context = context;
        this.account = account;
        
        // initFolders must run first, because loadConfig iterates folderPairs and would hit a null
        // list otherwise.
        initFolders();
        loadConfig();
    }
    
    /**
     * Checks only that the key exists, not that the bundle stored under it can be read.
     */
    public static boolean hasBackupConfig(Context context, String account){
        PrefsManager prefs = PrefsManager.getInstance(context, account);
        return prefs.contains("config_backup_user");
    }
    
    /**
     * Pairs each path with a display name, and several paths share one name. For example, all
     * three camera locations use folder_camera, and each one that exists becomes its own entry.
     */
    private void initFolders(){
        folderPairs = new ArrayList();
        
        // Camera
        folderPairs.add(new Pair(sdcardRoot + "/DCIM/100MEDIA", context.getString(R.string.folder_camera)));
        folderPairs.add(new Pair(sdcardRoot + "/Camera", context.getString(R.string.folder_camera)));
        folderPairs.add(new Pair(sdcardRoot + "/DCIM/Camera", context.getString(R.string.folder_camera)));
        
        // Screenshots
        folderPairs.add(new Pair(sdcardRoot + "/ScreenCapture", context.getString(R.string.folder_screenshots)));
        folderPairs.add(new Pair(sdcardRoot + "/Pictures/Screenshots", context.getString(R.string.folder_screenshots)));
        folderPairs.add(new Pair(sdcardRoot + "/MIUI/screen_cap", context.getString(R.string.folder_screenshots)));
        
        // Sound
        folderPairs.add(new Pair(sdcardRoot + "/Recorder", context.getString(R.string.folder_sound)));
        folderPairs.add(new Pair(sdcardRoot + "/Sounds", context.getString(R.string.folder_sound)));
        folderPairs.add(new Pair(sdcardRoot + "/MIUI/sound_recorder", context.getString(R.string.folder_sound)));
    }

    private PrefsManager getPreferences(){
        return PrefsManager.getInstance(context, account);
    }
    
    public String getAccount(){
        return account;
    }
    
    /**
     * Copies into a new list, so callers can change the result without touching the bundle. A
     * missing "extra_info" key gives an empty list.
     */
    public ArrayList<BackupInfo> getBackupInfos(){
        ArrayList<BackupInfo> infos = configBundle.getParcelableArrayList("extra_info");
        ArrayList<BackupInfo> result = new ArrayList<BackupInfo>();
        
        if (infos != null) {
            Iterator<BackupInfo> i = infos.iterator();
            while (i.hasNext()) {
                result.add(i.next());
            }
        }
        
        return result;
    }
    
    public boolean isEnabled(){
        return configBundle.getBoolean("extra_enable", false);
    }
    
    public boolean isOnlyWifi(){
        // An absent flag defaults to true, meaning Wi-Fi only.
        return configBundle.getBoolean("extra_only_wifi", true);
    }
    
    /**
     * Can be called again to reload, and it replaces configBundle with whatever is stored now.
     */
    public void loadConfig(){
        configBundle = getPreferences().getBundle("config_backup_user", null);
        if (configBundle == null){
            configBundle = new Bundle();
        }
        
        // Must be set before getBackupInfos unparcels the stored BackupInfo list.
        configBundle.setClassLoader(classLoader);
        
        // Defaults are written only when a key is missing, so a stored choice is kept.
        if (!configBundle.containsKey("extra_enable"))
            configBundle.putBoolean("extra_enable", false);
        if (!configBundle.containsKey("extra_only_wifi"))
            configBundle.putBoolean("extra_only_wifi",true);
        
        // Without an available sdcard, no default folders are added and "extra_info" is left as
        // stored.
        if (AppUtils.isSdcardAvailable()){
            ArrayList<BackupInfo> infos = new ArrayList();
            infos.addAll(getBackupInfos());
            Iterator<Pair<String, String>> i = folderPairs.iterator();
            Pair<String, String> pair;
            BackupInfo info;
            while (i.hasNext()) {
                pair = i.next();
                File f = new File(pair.first);
                if (f.exists() && f.isDirectory()) {
                    info = new BackupInfo();
                    info.path = pair.first;
                    info.name = pair.second;
                    info.enabled = true;
                    info.custom = false;
                    
                    // A default entry is skipped when the list already holds an equal BackupInfo,
                    // so existing entries are kept as they are.
                    if (!infos.contains(info)){
                        infos.add(info);
                    }
                    
                }
            }
            
            // Replaces the list in the in-memory bundle only.
            configBundle.putParcelableArrayList("extra_info", infos);
        }
    }

}
