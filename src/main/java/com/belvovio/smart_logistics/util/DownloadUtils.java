/*
 * Lazily created singleton that queues downloads with the system DownloadManager into the app's
 * external Downloads folder and reports finished ones to a single listener. downloadFile enqueues
 * the request, records the download id against the file name, and registers a completion receiver
 * on the first call. Each completion broadcast rechecks all pending ids, so one broadcast can
 * report several downloads; successful and failed ones leave the map, and the rest wait for a
 * later broadcast.
 */
package com.belvovio.smart_logistics.util;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class DownloadUtils {

    private static DownloadUtils instance;
    private DownloadManager downloadManager;
    private Context mcontext;
    /**
     * Insertion-ordered map from download id to file name, so checkStatus walks pending downloads
     * in the order they were enqueued.
     */
    private HashMap downLoadMap = new LinkedHashMap<>();
    /**
     * Only one listener is kept; setting a new one replaces the old one for all pending downloads.
     */
    private OnDownLoadListener listener;
    private boolean receiverRegistered;


    public static DownloadUtils getInstance() {
        if (instance == null) {
            instance = new DownloadUtils();
        }
        return instance;
    }

    /**
     * 显示下载
     */
    public void downloadFile(Context context, String fileName, String Url) {
        try {
            // The application context is kept so the singleton and its receiver do not hold an
            // activity; a null context skips the download.
            this.mcontext = context != null ? context.getApplicationContext() : null;
            if (this.mcontext != null) {
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(Url));

                request.setAllowedOverRoaming(false);

                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);

                request.setTitle("正在下载文件");
                request.setDescription("后勤帮");

                request.setVisibleInDownloadsUi(true);

                // The file goes under fileName in the app-specific external Downloads directory;
                // any exception from building or enqueuing the request is printed and swallowed.
                request.setDestinationInExternalFilesDir(this.mcontext, Environment.DIRECTORY_DOWNLOADS, fileName);

                downloadManager = (DownloadManager) this.mcontext.getSystemService(Context.DOWNLOAD_SERVICE);
                long mID = downloadManager.enqueue(request);
                downLoadMap.put(mID, fileName);
                // The flag keeps the receiver from being registered a second time on later calls.
                if (!receiverRegistered) {
                    this.mcontext.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
                    receiverRegistered = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast's download id is ignored; every tracked id is queried instead.
            checkStatus();
        }
    };

    private void checkStatus() {
        if (downLoadMap != null) {
            for (Iterator<Map.Entry<Long, String>> it = downLoadMap.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry<Long, String> entry = it.next();
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(entry.getKey());
                Cursor c = downloadManager.query(query);
                // An id the manager no longer knows returns an empty cursor and stays in the map.
                if (c.moveToFirst()) {
                    int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    switch (status) {

                        case DownloadManager.STATUS_PAUSED:

                        case DownloadManager.STATUS_PENDING:

                        // Paused, pending and running fall through to this one branch and stay in
                        // the map until a later broadcast.
                        case DownloadManager.STATUS_RUNNING:
                            //正在下载，不做任何事情

                            break;

                        case DownloadManager.STATUS_SUCCESSFUL:
                            // Removing through the iterator lets the map shrink during the walk
                            // without a ConcurrentModificationException.
                            it.remove();
                            if (listener != null) {
                                String fileName = entry.getValue();
                                listener.onSuccess(fileName);
                            }
                            break;

                        case DownloadManager.STATUS_FAILED:
                            it.remove();
                            if (listener != null) {
                                listener.onFailed();
                            }
                            break;
                    }
                }
                c.close();

            }
        }
    }

    public void setOnDownLoadListener(OnDownLoadListener listener) {
        this.listener = listener;

    }

    public interface OnDownLoadListener {
        void onSuccess(String fileName);

        void onFailed();
    }

}
