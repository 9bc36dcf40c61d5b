/*
 * Downloads an update package from the url extra into a fixed file under the app storage
 * directory, then opens the system package installer on it. onHandleIntent runs on the
 * IntentService worker thread. The Upgrade preferences record whether a download of a given
 * version completed, so a repeat request for the same version reuses the saved file instead of
 * downloading again. While the static isDownloading flag is set, new requests stop without doing
 * anything.
 */
package cn.sybedor.upgrade;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;

import cn.sybedor.android.log.Logger;
import cn.sybedor.android.utils.AppUtils;
import cn.sybedor.android.utils.FileOps;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpgradeService extends IntentService {
    /**
     * Created in the field initializer when the service is constructed, so it uses the looper of
     * the thread that constructs the service.
     */
    private Handler downloadHandler = new ServiceHandler(this);
    /**
     * Set at the start of every onHandleIntent; openApk relies on it being set first.
     */
    private String apkPath;
    /**
     * Static, so it spans service instances in the process; both the success path and the failure
     * path reset it to false.
     */
    private static boolean isDownloading = false;

    public UpgradeService() {
        super("UpgradeService");
    }

    final void openApk() {
        // Widens permissions on the folder and the file before launching, so the installer,
        // running as a separate app, can read the package through the file URI.
        File file = new File(apkPath);
        // 509 == 0775 (rwxrwxr-x)
        FileOps.setPermissions(file.getParent(), 509, -1, -1);
        FileOps.setPermissions(file.getAbsolutePath(), 509, -1, -1);
        
        // If the file is missing, nothing is launched and no error is reported.
        if(file.exists()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Logger.info("UpgradeService", file.length() + "");
            intent.setDataAndType(Uri.parse("file://" + file.toString()), "application/vnd.android.package-archive");
            startActivity(intent);
        }
    }
    
    @Override
    protected void onHandleIntent(Intent intent) {
        // The file name is fixed, so each download overwrites the previous one.
        apkPath = AppUtils.getStorageDir(this).getAbsolutePath() + "/tempfile/livespace.apk";
        File apkFile = new File(apkPath);
        File apkParentFile = apkFile.getParentFile();
        if (!apkParentFile.exists()) {
            apkParentFile.mkdirs();
        }
        final String downloadUrl = intent.getStringExtra("url");
        final String version = intent.getStringExtra("version");
        Logger.error("onHandleIntent", "intent");
        // When the flag is set, this request ends here without touching the preferences or the
        // file.
        if(isDownloading) {
        	stopSelf();
        	return;
        }
        
        SharedPreferences sp = getSharedPreferences("Upgrade", 
        		Context.MODE_PRIVATE);
        boolean isDownload = sp.getBoolean("Download", false);
        String lastVersion = sp.getString("version", null);
        
        // Reuse needs all three conditions: the file exists, the last download was marked
        // complete, and the requested version equals the stored one. A null version always
        // downloads.
        if(apkFile.exists() && isDownload && version != null && version.equals(lastVersion) ){
            openApk();
        } else {
            InputStream is = null;
            FileOutputStream fos = null;
            try
            {                           
                URL url = new URL(downloadUrl);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.connect();
                // Taken from the response header; HttpURLConnection gives -1 when the server sends
                // no length.
                int length = conn.getContentLength();
                is = conn.getInputStream();
                // The old file is removed only after the input stream opens, so a failed connect
                // leaves the previous file in place.
                if (apkFile.exists())
                    apkFile.delete();
                fos = new FileOutputStream(apkFile);
                int actualLength = 0;
                final int BUFFER_SIZE = 3024;
                byte[] bufferArray = new byte[BUFFER_SIZE];
                int buffSize = 0;
                int percent = 0;
                int currProgress = 0;
                while (true)
                {
                	buffSize = is.read(bufferArray);
                	actualLength += buffSize;
                	// Percent done, e.g. 1,512,000 of 3,024,000 bytes gives 50.
                	currProgress = (int) (((float) actualLength / length) * 100);
                	// Logs only at 100 or after a jump of more than 3 points; with steady
                	// progress, 4, 8 and 12 each log.
                	if (currProgress == 100 || (currProgress - percent) > 3) {
                		Logger.error("Progress", currProgress + "");
                		percent = currProgress;
                	}
                	
                	// 正在下载
                	downloadHandler.sendEmptyMessage(1); 
                	
                    // read returns -1 at the end of the stream; the loop ends here, after the
                    // progress message for that final read has already been posted.
                    if (buffSize <= 0)
                    {
                        break;
                    }
                    isDownloading = true;
                    fos.write(bufferArray, 0, buffSize);
                }
                fos.flush();
                fos.close();
                is.close();
                // openApk runs before the success state is saved, so an exception from it takes
                // the catch path and marks the download incomplete.
                openApk();
                isDownloading = false;
                // Records the completed version so the next request for it skips the download.
                SharedPreferences.Editor editor = sp.edit();
                editor.putBoolean("Download", true);
                editor.putString("version", version);
                editor.commit();
                intent.setAction("action_download_finished");
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
                // Clears the saved state so the next request downloads again; any partial file is
                // deleted before the next write begins.
                isDownloading = false;
                SharedPreferences.Editor editor = sp.edit();
                editor.putBoolean("Download", false);
                editor.putString("version", null);
                editor.commit();
                try {
                    if (fos != null) fos.close();
                    if (is != null) is.close();
                } catch (Exception e) {
                }
            }
        }
    }
}
