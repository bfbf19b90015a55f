/*
 * Prompts the user to install a newer version described by a VersionInfoDto, then downloads and
 * installs it. Committing checks read/write permission. downloadUpdateFile then enqueues an OkHttp
 * GET whose callback first runs MemoryAvailable, which also chooses and recreates updateFile. It
 * streams the body into that file while posting size, percent and progress-bar updates to the UI
 * executor. Every outcome funnels into downloadResult: failure and low space return to the confirm
 * panel, while completion checks the APK's package name and signatures against the installed app,
 * opens the system installer, and then finishes the activity and exits the process. Forced updates
 * hide the cancel and no-more-updates buttons and make back() return false.
 */
package com.belvovio.smart_logistics.main.child_piece.checkUpdate.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.syvotro.android.block.Toasts;
import com.syvotro.android.block.gui.GuiPiece;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.main.child_piece.checkUpdate.MemoryStatus;
import com.belvovio.smart_logistics.main.child_piece.checkUpdate.UpdateService;
import com.belvovio.smart_logistics.main.child_piece.checkUpdate.UpdateUtils;
import com.belvovio.smart_logistics.main.child_piece.checkUpdate.dto.VersionInfoDto;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.belvovio.smart_logistics.util.SpUtil;
import com.belvovio.smart_logistics.util.ToastUtil;
import com.melvenex.canteen.executor.ExecutorProvider;
import com.melvenex.canteen.permission.PermissionCheckResult;
import com.melvenex.canteen.permission.PermissionResultReceiver;
import com.melvenex.canteen.permission.singleton.Permissions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.Arrays;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class CheckUpdateDialog extends GuiPiece {
    private TextView tv_update_content;
    private Button bt_update_cancel, bt_update_commit;
    /**
     * Source of the version name shown, the download URL and the forced flag that hides the
     * dismiss buttons and sets back().
     */
    private VersionInfoDto mEntity;
    /**
     * Written on the OkHttp callback thread and read by lambdas on the UI executor, so each queued
     * update shows the values current when it runs, not when it was posted.
     */
    private long downloadSize;
    /**
     * Taken from the response's content length; -1 when the length is unknown, which skips the
     * percentage and bar updates inside the read loop.
     */
    private long totalSize;
    /**
     * Swapped panels: the download panel replaces the confirm panel when a download starts, and
     * every failure or low-space result swaps them back.
     */
    private LinearLayout ll_confirm, ll_download;
    private ProgressBar progressBar;
    private TextView tv_filesize;
    private TextView tv_percent;
    private TextView tv_downloadtitle;
    /**
     * FileProvider authority used to build the install URI on API 24 and above.
     */
    private static final String authority = "com.belvovio.smart_logistics.fileprovider";
    /**
     * Thresholds in bytes used by getSize: below SIZE_BT prints as B, below SIZE_KB as KB, below
     * SIZE_MB as MB.
     */
    private static final float SIZE_BT = 1024;
    private static final float SIZE_KB = 1024 * 1024;
    private static final float SIZE_MB = 1024 * 1024 * 1024;
    /**
     * Result codes dispatched by downloadResult; any other string falls to its empty default
     * branch.
     */
    private static final String DOWNLOAD_COMPLETE = "1";
    private static final String DOWNLOAD_NOMEMORY = "-1";
    private static final String DOWNLOAD_FAIL = "-2";
    /**
     * APK MIME type given to the install intent on API 24 and above.
     */
    private static final String intentType = "application/vnd.android.package-archive";
    private TextView noMoreUpdateBtn;
    private int count = 0;

    public CheckUpdateDialog(VersionInfoDto entity) {
        this.mEntity = entity;
    }


    private String appName = null;
    /**
     * Set by createFile during MemoryAvailable; the write loop and the DOWNLOAD_COMPLETE branch
     * rely on updateFile being assigned before they run.
     */
    private File updateDir = null;
    private File updateFile = null;

    @Override
    public int layout() {
        return R.layout.check_update_dialog;
    }

    @Override
    public void onCreateView(ViewGroup container, Context context) {
        super.onCreateView(container, context);
        initView(view);
        // The prompt text embeds versionName; a forced update hides cancel and the no-more-updates
        // button so only commit remains.
        tv_update_content.setText("检查到新版本 ver." + mEntity.versionName + "，确定要立即更新吗？");
        if (mEntity.forcedUpdateEnable) {
            bt_update_cancel.setVisibility(View.GONE);
            noMoreUpdateBtn.setVisibility(View.GONE);
        }
    }

    private void initView(View mView) {
        tv_update_content = mView.findViewById(R.id.tv_update_content);
        bt_update_cancel = mView.findViewById(R.id.bt_update_cancel);
        bt_update_commit = mView.findViewById(R.id.bt_update_commit);
        bt_update_cancel.setOnClickListener(view -> {
            remove();
        });
        bt_update_commit.setOnClickListener(v -> {
            // A tap is ignored whenever is2sFastClick returns true.
            if (CommonUtil.is2sFastClick()) {
                return;
            }
            PermissionCheckResult permissionCheckResult = Permissions.getInstance().hasReadWritePermission();

            // With read/write permission the download starts at once; otherwise file permission is
            // requested. Denial or cancel both go through the DOWNLOAD_FAIL branch, showing the
            // failure toast and keeping the confirm panel visible.
            if (permissionCheckResult.hasPermission()) {
                downloadUpdateFile();
            } else {
                Permissions.getInstance().requestFilePermission(new PermissionResultReceiver() {
                    @Override
                    public void onGranted(String[] permissions) {
                        downloadUpdateFile();
                    }

                    @Override
                    public void onDenied(String[] permissions) {
                        downloadResult(DOWNLOAD_FAIL);
                    }

                    @Override
                    public void onCanceled() {
                        downloadResult(DOWNLOAD_FAIL);
                    }
                });
            }
        });
        noMoreUpdateBtn = mView.findViewById(R.id.check_update_dialog_no_more_update);
        noMoreUpdateBtn.setOnClickListener(view -> {
            noMoreUpdateHint();
        });
        ll_confirm = mView.findViewById(R.id.ll_confirm);
        ll_download = mView.findViewById(R.id.ll_download);
        progressBar = mView.findViewById(R.id.progressBar);
        tv_filesize = mView.findViewById(R.id.tv_filesize);
        tv_percent = mView.findViewById(R.id.tv_percent);
        tv_downloadtitle = mView.findViewById(R.id.tv_downloadtitle);
        // The download title is built from the app_name string resource.
        tv_downloadtitle.setText("正在下载" + getContext().getString(R.string.app_name) + "APP");

    }

    /**
     * 点击不再询问(提示弹框),buttun
     */
    public void noMoreUpdateHint() {
        // Stores true under the noMoreUpdateHint key before closing; this button is hidden for
        // forced updates, so only optional prompts can set the flag.
        SpUtil.getInstace().save("noMoreUpdateHint", true);
        remove();
    }


    @Override
    public void onShown() {
        super.onShown();
    }

    @Override
    public void onHidden() {
        super.onHidden();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void downloadNewestAPK() {
        if (!mEntity.forcedUpdateEnable) {
            remove();
        }
        Intent mIntent = new Intent(getContext(), UpdateService.class);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mIntent.putExtra("appname", mEntity.appName);
        mIntent.putExtra("updateurl", mEntity.appUrl);
        getContext().startService(mIntent);
        Toasts.getInstance().show("开始下载");
    }

    @Override
    public boolean isExclusive() {
        return false;
    }

    @Override
    public boolean back() {
        // Tied to forcedUpdateEnable: a forced update answers false, an optional one true.
        return !mEntity.forcedUpdateEnable;
    }

    /**
     * Switches to the download panel, then enqueues an OkHttp GET for appUrl. The callbacks run
     * off the UI thread, so every view change inside them is posted to the UI executor or routed
     * through downloadResult.
     */
    final String downloadUpdateFile() {
        ToastUtil.showNormalToast(getContext(), "开始下载");
        ll_confirm.setVisibility(View.GONE);
        ll_download.setVisibility(View.VISIBLE);
        OkHttpClient mOkHttpClient = new OkHttpClient();
        Request mRequest = new Request.Builder()
                .url(mEntity.appUrl)
                .build();
        Call mCall = mOkHttpClient.newCall(mRequest);
        mCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Connection or transport errors end in the DOWNLOAD_FAIL branch, which restores
                // the confirm panel.
                downloadResult(DOWNLOAD_FAIL);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Only HTTP 200 is accepted; any other final status ends in DOWNLOAD_FAIL before
                // the body is read.
                if (response.code() != 200) {
                    downloadResult(DOWNLOAD_FAIL);
                    return;
                }
                InputStream is = null;
                byte[] buf = new byte[4096];
                int len;
                FileOutputStream fos = null;
                try {
                    totalSize = response.body().contentLength();
                    downloadSize = 0;
                    // MemoryAvailable also picks and recreates updateFile, so it must run before
                    // the FileOutputStream below opens that file.
                    boolean memoryAvailable = MemoryAvailable(totalSize);
                    if (memoryAvailable) {
                        is = response.body().byteStream();
                        // Append mode still starts from an empty file, because createFile deleted
                        // and recreated it just before.
                        fos = new FileOutputStream(CheckUpdateDialog.this.updateFile, true);
                        // Reads up to 4096 bytes per pass, adds them to downloadSize, writes them
                        // and posts one UI update per chunk.
                        while ((len = is.read(buf)) != -1) {
                            downloadSize += len;
                            fos.write(buf, 0, len);
                            ExecutorProvider.getInstance().uiExecutor().execute(() -> {
                                tv_filesize.setText(getMsgSpeed(downloadSize, totalSize));
                                // Skipped when the length is unknown (-1). For example, 512 of
                                // 2048 bytes shows 25.0% and sets the bar to 25.
                                if (totalSize >= 0) {
                                    tv_percent.setText(getPercentSize(downloadSize, totalSize));
                                    int progress = (int) ((1.0f * downloadSize / totalSize) * 100);
                                    progressBar.setProgress(progress);
                                }
                            });
                        }
                        fos.flush();
                        // Completion is reported when the length was unknown or the bytes received
                        // do not exceed it; receiving more bytes than declared counts as failure.
                        if (totalSize < 0 || totalSize >= downloadSize) {
                            ExecutorProvider.getInstance().uiExecutor().execute(() -> {
                                // Forces the display to full: with an unknown length, -1/-1 still
                                // yields 100.0% and a bar of 100. A zero length shows 0.0% and a
                                // bar of 0, since 0/0 in float is NaN, which casts to 0.
                                tv_percent.setText(getPercentSize(totalSize, totalSize));
                                int progress = (int) ((1.0f * totalSize / totalSize) * 100);
                                progressBar.setProgress(progress);
                            });
                            // Runs on the OkHttp callback thread, so the signature check and
                            // installer launch in downloadResult happen there too.
                            downloadResult(DOWNLOAD_COMPLETE);
                        } else {
                            downloadResult(DOWNLOAD_FAIL);
                        }

                    } else {
                        // Neither storage location has the file size plus headroom free, so
                        // nothing is written.
                        downloadResult(DOWNLOAD_NOMEMORY);
                    }
                } catch (IOException e) {
                    // A read or write error mid-stream reports failure; the finally block closes
                    // both streams either way.
                    e.printStackTrace();
                    downloadResult(DOWNLOAD_FAIL);
                } finally {
                    try {
                        if (is != null)
                            is.close();
                        if (fos != null)
                            fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        return null;
    }

    /**
     * Dispatches on the result code. The failure branches post their toast and panel swap to the
     * UI executor, while DOWNLOAD_COMPLETE does its checks on the calling thread.
     */
    final void downloadResult(String string) {
        switch (string) {
            case DOWNLOAD_NOMEMORY:
                ExecutorProvider.getInstance().uiExecutor().execute(() -> {
                    ToastUtil.showNormalToast(getContext(), "下载失败，空间不足");
                    ll_download.setVisibility(View.GONE);
                    ll_confirm.setVisibility(View.VISIBLE);
                });
                break;
            case DOWNLOAD_FAIL:
                ExecutorProvider.getInstance().uiExecutor().execute(() -> {
                    ToastUtil.showNormalToast(getContext(), "下载失败");
                    ll_download.setVisibility(View.GONE);
                    ll_confirm.setVisibility(View.VISIBLE);
                });
                break;
            case DOWNLOAD_COMPLETE:
                // A package whose name or signatures differ from the installed app is deleted and
                // reported through the DOWNLOAD_FAIL branch instead of being offered for install.
                if (!hasAppSignature(updateFile)) {
                    updateFile.delete();
                    downloadResult(DOWNLOAD_FAIL);
                    break;
                }
                Log.d("update", "下载成功");
                ExecutorProvider.getInstance().uiExecutor().execute(() -> {
                    ToastUtil.showNormalToast(getContext(), "下载成功");
                });
                String filePath = updateFile.getPath();
                String cmd = "chmod 777" + filePath;
                try {
                    Runtime.getRuntime().exec(cmd);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // 跳转到新版本apk下载好后的安装界面
                Intent installIntent = new Intent(Intent.ACTION_VIEW);
                // NEW_TASK lets the installer activity start from a context that is not an
                // activity.
                installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // From API 24 a file URI cannot be handed to another app, so the APK is shared as
                // a content URI from the FileProvider authority with URI permissions granted;
                // older releases get the plain file URI.
                if (Build.VERSION.SDK_INT >= 24) {
                    Uri contentUri = FileProvider.getUriForFile(AppContext.context, authority, updateFile);
                    installIntent.setDataAndType(contentUri, intentType);
                    installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                } else {
                    installIntent.setDataAndType(Uri.fromFile(updateFile), "application/vnd.android.package-archive");
                }
                // The installer is launched before the activity finishes and System.exit(0) ends
                // the process, so the app is gone while the install proceeds.
                getContext().startActivity(installIntent);

                AppContext.activity.finish();
                System.exit(0);
                break;
            default:

                break;
        }
    }

    /**
     * 检查下载的安装包与当前应用的包名和签名是否一致
     */
    private boolean hasAppSignature(File apk) {
        // Fails on any null package info, an empty archive signature array or a differing package
        // name. Arrays.equals then requires the same signatures in the same order.
        try {
            PackageManager pm = AppContext.context.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(AppContext.context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (archive == null || installed == null || archive.signatures == null || archive.signatures.length == 0
                    || !installed.packageName.equals(archive.packageName)) {
                return false;
            }
            return Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 检测存储空间是否足够
     */
    private boolean MemoryAvailable(long fileSize) {
        // Requires the file size plus 1 MiB of headroom, strictly: a 20 MiB APK needs more than 21
        // MiB free. An unknown length of -1 makes the requirement 1048575 bytes.
        long memoryAvailable = fileSize + 1024 * 1024;
        // 如果外部存储可用
        if (MemoryStatus.externalMemoryAvailable()) {
            // 如果外部存储空间不足
            if (MemoryStatus.getAvailableExternalMemorySize() <= memoryAvailable) {
                // 如果内部存储空间也不足
                if (MemoryStatus.getAvailableInternalMemorySize() <= memoryAvailable) {
                    // 两个都不行
                    return false;
                } else {
                    // 创建内存的文件地址
                    createFile(false);
                    return true;
                }
            } else {
                // 创建外部存储的文件地址
                createFile(true);
                return true;
            }
        } else {
            if (MemoryStatus.getAvailableInternalMemorySize() <= memoryAvailable) {
                return false;
            } else {
                // 创建内存的文件地址
                createFile(false);
                return true;
            }
        }
    }

    /**
     * 得到下载信息
     *
     * @param downSize
     * @param allSize
     * @return
     */
    public static String getMsgSpeed(long downSize, long allSize) {
        // For example, 1536 of 2097152 bytes gives 1.5KB/2.0MB. An unknown total of -1 leaves the
        // right side empty, because getSize returns an empty string for negatives.
        StringBuffer sBuf = new StringBuffer();
        sBuf.append(getSize(downSize));
        sBuf.append("/");
        sBuf.append(getSize(allSize));
        return sBuf.toString();
    }

    /**
     * 返回文件大小
     *
     * @param size 字节数
     * @return
     */
    public static String getSize(long size) {
        // Rounds to one decimal via Math.round(i * 10) / 10.0: 1536 bytes gives 1.5KB and 500
        // gives 500.0B. Negative sizes, and sizes of 1024^3 bytes and up, return an empty string.
        if (size >= 0 && size < SIZE_BT) {
            float i = size;
            return (Math.round(i * 10) / 10.0) + "B";
        } else if (size >= SIZE_BT && size < SIZE_KB) {
            float i = size / SIZE_BT;
            return (Math.round(i * 10) / 10.0) + "KB";
        } else if (size >= SIZE_KB && size < SIZE_MB) {
            float i = size / SIZE_KB;
            return (Math.round(i * 10) / 10.0) + "MB";
        } else {
            return "";
        }
    }

    /**
     * 获取百分比
     *
     * @param downSize
     * @param allSize
     * @return
     */
    private static String getPercentSize(long downSize, long allSize) {
        String percent = "0.0";
        // A zero total yields 0.0% without dividing. Otherwise, for example, 512 of 2048 formats
        // as 25.0%.
        if (allSize != 0) {
            //格式化输出方式
            DecimalFormat df = new DecimalFormat("0.0");
            percent = df.format((double) downSize / allSize * 100);
        }
        return percent + "%";
    }

    /**
     * 创建升级文件地址
     *
     * @param sd_available sd卡是否可用
     */
    private void createFile(boolean sd_available) {
        // External storage uses UpdateUtils.updateDownloadDir under AppContext.rootDirPath, and
        // internal storage uses the app's files directory. Either way the file is named after the
        // app_name string plus .apk.
        if (sd_available) {
            updateDir = new File(AppContext.rootDirPath, UpdateUtils.updateDownloadDir);
        } else {
            updateDir = getContext().getFilesDir();
        }
        updateFile = new File(updateDir.getPath(), AppContext.context.getResources().getString(R.string.app_name) + ".apk");


        if (!updateDir.exists()) {
            updateDir.mkdirs();
        }
        // An existing APK is deleted and recreated, so each download starts from an empty file,
        // which the append-mode stream in downloadUpdateFile relies on.
        if (!updateFile.exists()) {
            try {
                updateFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            updateFile.delete();
            try {
                updateFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

}
