/*
 * Downloads one URL to a file on a background thread and reports state changes to a listener,
 * which is called on that thread. run opens the response with SPHttpClient.download and writes
 * each received block at the current byte offset. udpateState moves the task among STATE_PROGRESS,
 * STATE_OVER and STATE_ERROR. cancel stops the loop from another thread and sets STATE_CANCEL,
 * after which nothing more is reported.
 */
package com.garvira.comm.net;

import android.text.TextUtils;

import com.garvira.PLog;
import com.garvira.comm.utils.SPFileUtil;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class SPHttpDownloadTask implements Runnable {
    public static final int STATE_PROGRESS = 0;
    public static final int STATE_ERROR = 1;
    public static final int STATE_OVER = 2;
    /**
     * Once this state is set, udpateState ignores every later state, so a canceled task never
     * reports error or completion.
     */
    public static final int STATE_CANCEL = 10;
    public String url;
    public String filepath;
    public int progress;
    public long totalBytes;
    public long recvBytes;
    private SPHttpResponse httpRsp;
    private AtomicBoolean running = new AtomicBoolean(false);
    private AtomicInteger state = new AtomicInteger(STATE_PROGRESS);

    public interface OnStateListener {
        void onTaskState(SPHttpDownloadTask task, int state);
    }
    private OnStateListener listener;

    public static SPHttpDownloadTask execute(String url, String dstpath, OnStateListener listener) {
        return new SPHttpDownloadTask(url, dstpath, listener).start();
    }

    private SPHttpDownloadTask(String url, String dstpath, OnStateListener listener) {
        this.url = url;
        this.filepath = dstpath;
        this.listener = listener;
    }

    public void cancel() {
        // Only a running, unfinished task can be canceled. Closing the connection ends a read that
        // is blocked in run.
        if (running.get() && progress < 100) {
            running.set(false);
            state.set(STATE_CANCEL);
            close();
        }
    }

    public int getState() {
        return state.get();
    }

    private SPHttpDownloadTask start() {
        new Thread(this).start();
        return this;
    }

    @Override
    public void run() {
        running.set(true);
        PLog.v("SPHttpDownload url=%s", url);
        httpRsp = SPHttpClient.download(url, 0, 0, 0);
        if (httpRsp.isOK()) {
            // Without a destination path, the file goes under secdownloads on the SD card, named
            // by the response's Content-Disposition filename.
            if (TextUtils.isEmpty(filepath))
                filepath = SPFileUtil.getSdCardPath()+"/secdownloads/"+httpRsp.filename;
            totalBytes = httpRsp.contentLength;
            recvBytes = 0;
            // Setting -1 makes the next udpateState(STATE_PROGRESS, 0) see a change, so it stores
            // 0 and notifies the listener. The loop needs progress >= 0 to start.
            progress = -1;
            udpateState(STATE_PROGRESS, 0);
            try {
                File file = new File(filepath);
                // Any earlier file at the path is replaced by an empty one, so writing always
                // starts at offset 0.
                file.delete();
                file.getParentFile().mkdirs();
                file.createNewFile();
                InputStream ins = httpRsp.conn.getInputStream();
                byte[] buffer = new byte[100 * 1024];
                // Repeats until cancel, until progress reaches 100, or until readBlock returns
                // false because the stream ended early.
                while (running.get() && progress >= 0 && progress < 100 && readBlock(ins, file, buffer))
                    ;
                if (progress == 100) {
                    udpateState(STATE_OVER, 100);
                } else if(running.get()){
                    udpateState(STATE_ERROR, progress);
                }
            } catch (Exception ex) {
                PLog.i(ex);
                udpateState(STATE_ERROR, progress);
            }
        } else {
            udpateState(STATE_ERROR, progress);
        }
        // Runs on every path, so the connection is released whether the task finished, failed or
        // was canceled.
        close();
        running.set(false);
    }

    /**
     * A change of state is always reported. A repeated STATE_PROGRESS is reported only when the
     * percentage differs, and this.progress is stored only in that branch.
     */
    private void udpateState(int _state, int progress) {
        if (state.get() == STATE_CANCEL)
            return;
        if (state.get() != _state) {
            state.set(_state);
            if (listener != null)
                listener.onTaskState(this, _state);
        } else if (_state==STATE_PROGRESS) {
            if (this.progress != progress) {
                this.progress = progress;
                if (listener != null)
                    listener.onTaskState(this, STATE_PROGRESS);
            }
        }
    }

    /**
     * Returns false only when the stream ends before the known totalBytes have arrived. The file
     * is reopened in rwd mode for every block, so each write reaches storage before the next read.
     */
    private boolean readBlock(InputStream input, File file, byte[] buffer) throws Exception {
        int recv_cur = input.read(buffer);
        if (recv_cur > 0) {
            RandomAccessFile raf = new RandomAccessFile(file, "rwd");
            raf.seek(recvBytes);
            raf.write(buffer, 0, recv_cur);
            raf.close();
            recvBytes += recv_cur;
            if (totalBytes > 0) {
                if (recvBytes >= totalBytes)
                    udpateState(STATE_PROGRESS, 100);
                else {
                    int prog = 0;
                    if (totalBytes > 0)
                        prog = (int) (0xFF & (recvBytes * 100 / totalBytes));
                    udpateState(STATE_PROGRESS, prog);
                }
            }
        } else if (recv_cur == -1) {
            // With an unknown length (totalBytes below 1), end of stream counts as complete. A
            // read of 0 bytes returns true, and the loop reads again.
            if (totalBytes < 1 || recvBytes >= totalBytes)
                udpateState(STATE_PROGRESS, 100);
            else
                return false;
        }
        return true;
    }

    /**
     * Clears httpRsp after closing, so a later call from cancel or run does nothing.
     */
    private void close() {
        if (httpRsp != null) {
            try {
                httpRsp.conn.getInputStream().close();
                httpRsp.conn.disconnect();
            } catch (Exception e) {
            }
            httpRsp = null;
        }
    }
}
