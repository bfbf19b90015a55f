/*
 * onStartCommand reads the URL and file name, then starts a worker thread that downloads, checks
 * and installs, and finally stops this start. The package is written over any earlier file of the
 * same name. It is kept and opened only when its package name and signing certificates match the
 * installed app; any other download is deleted.
 */
package com.belvovio.smart_logistics.main.child_piece.checkUpdate;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;

import androidx.core.content.FileProvider;

import com.belvovio.smart_logistics.AppContext;
import com.melvenex.canteen.log.singleton.Logs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a new version in the background (extras "appname" and "updateurl") into the update
 * folder, then opens the installer, but only for a package with this app's name and signatures.
 */
public class UpdateService extends Service {
    /**
     * Must equal the authority of a FileProvider declared for this app, or getUriForFile throws on
     * API 24 and above.
     */
    private static final String AUTHORITY = "com.belvovio.smart_logistics.fileprovider";

    @Override
    public IBinder onBind(Intent intent) {
        // Started only, never bound.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent carries no URL, so this start is ended at once.
        if (intent == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        String appName = intent.getStringExtra("appname");
        String url = intent.getStringExtra("updateurl");
        // The download runs off the main thread, because onStartCommand is called on it and
        // blocking there would freeze the app.
        new Thread(() -> {
            File apk = download(url, appName);
            if (apk != null && isThisApp(apk)) {
                install(apk);
            } else if (apk != null) {
                // A package that fails the check is deleted, not left in the update folder.
                apk.delete();
            }
            // stopSelf(startId) stops the service only when this is the latest start, so a
            // download begun by a later start keeps running.
            stopSelf(startId);
        }).start();
        return START_NOT_STICKY;
    }

    private File download(String url, String appName) {
        File dir = new File(AppContext.rootDirPath, UpdateUtils.updateDownloadDir);
        dir.mkdirs();
        // A missing appname falls back to "update.apk". The false flag below truncates any earlier
        // file of that name.
        File apk = new File(dir, (appName == null ? "update" : appName) + ".apk");
        // A malformed URL makes the builder throw IllegalArgumentException, which the catch below
        // turns into a null result.
        Request request = new Request.Builder().url(url).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            // Only status 200 counts as success; any other code, even another 2xx, gives null and
            // writes nothing.
            if (response.code() != 200 || response.body() == null) {
                return null;
            }
            try (InputStream in = response.body().byteStream(); FileOutputStream out = new FileOutputStream(apk, false)) {
                byte[] buf = new byte[4096];
                int len;
                while ((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                }
            }
            // On a read or write error the partly written file stays on disk, because the catch
            // only logs and returns null.
            return apk;
        } catch (IOException | IllegalArgumentException e) {
            Logs.get().e(e);
            return null;
        }
    }

    private boolean isThisApp(File apk) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // An archive with no signatures is rejected outright. Otherwise it must have the same
            // package name and the same certificates, in the same order, as the installed app.
            return archive != null && archive.signatures != null && archive.signatures.length > 0
                    && installed.packageName.equals(archive.packageName)
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            // Our own package should always be found. If it is not, the download is treated as
            // foreign.
            return false;
        }
    }

    private void install(File apk) {
        Intent installIntent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is required to start an activity from a service, which has no task of its own.
        installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= 24) {
            Uri contentUri = FileProvider.getUriForFile(this, AUTHORITY, apk);
            installIntent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            installIntent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        }
        startActivity(installIntent);
    }
}
