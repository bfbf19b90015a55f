/*
 * Shows a non-cancelable progress dialog while an SPHttpDownloadTask runs and reflects the task's
 * state changes. The task reports states on its own thread through onTaskState, which posts them
 * to a main-looper handler that updates the dialog. Dismissing the dialog cancels the task and
 * runs the failure callback when the download ended in error.
 */
package com.garvira.comm.net;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.garvira.comm.utils.SPIntentUtil;

public class SPHttpDownloadPopup implements DialogInterface.OnDismissListener, SPHttpDownloadTask.OnStateListener {
    private SPHttpDownloadTask task;
    private Handler handler;
    private Runnable failure;
    private ProgressDialog dialog;
    private Context context;
    private boolean autoOpen;

    /**
     * The dialog is shown before the task starts. bOpen chooses between opening the file on
     * completion and waiting for the user to press the confirm button.
     */
    public static void download(Context ctx, String url, String localfile, boolean bOpen, Runnable failure) {
        SPHttpDownloadPopup dp=new SPHttpDownloadPopup(ctx);
        dp.autoOpen = bOpen;
        dp.failure = failure;
        dp.dialog.show();
        dp.task = SPHttpDownloadTask.execute(url, localfile, dp);
    }

    private SPHttpDownloadPopup(Context ctx) {
        // SPIntentUtil.openFile receives the application context, while the dialog itself is built
        // on ctx.
        context = ctx.getApplicationContext();
        dialog = new ProgressDialog(ctx);
        dialog.setTitle("请稍候");
        dialog.setMessage("下载文件中...");
        dialog.setIndeterminate(false);
        dialog.setCancelable(false);
        // The negative button starts with empty text. It is relabelled and shown only on
        // completion without autoOpen, or on error. Pressing it dismisses the dialog, which
        // triggers onDismiss.
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dlg, int id) {
                dialog.dismiss();
            }
        });
        dialog.setOnDismissListener(this);
        handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch(msg.what) {
                case SPHttpDownloadTask.STATE_PROGRESS:
                    // onTaskState always sends 100 as arg2, so the maximum becomes 100 and arg1 is
                    // a percentage.
                    if (msg.arg2 > 0)
                        dialog.setMax(msg.arg2);
                    dialog.setProgress(msg.arg1);
                    dialog.setMessage("正在下载 "+msg.arg1+"%");
                    break;
                case SPHttpDownloadTask.STATE_OVER:
                    if (autoOpen) {
                        dialog.dismiss();
                        SPIntentUtil.openFile(context, task.filepath);
                    } else {
                        dialog.setMessage("下载完成");
                        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setText("确定");
                        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setVisibility(View.VISIBLE);
                    }
                    break;
                case SPHttpDownloadTask.STATE_ERROR:
                    dialog.setProgress(100);
                    dialog.setTitle("错误");
                    dialog.setMessage("下载失败");
                    dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setText("确定");
                    dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setVisibility(View.VISIBLE);
                    break;
                }
                return false;
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dlg) {
        if (task != null) {
            task.cancel();
            if (task.getState() == SPHttpDownloadTask.STATE_ERROR && failure != null)
                failure.run();
        }
    }

    @Override
    public void onTaskState(SPHttpDownloadTask task, int state) {
        // A zero delay queues the state on the main thread at once; arg1 carries the task's
        // current progress and arg2 is fixed at 100.
        handler.sendMessageDelayed(handler.obtainMessage(state, task.progress, 100), 0);
    }
}
