/*
 * Plays one audio source at a time through a single shared MediaPlayer, normally reached through
 * getInstance. playAudio remembers the source, stops and resets the player, then either routes the
 * source through the HttpProxyCacheServer when it contains AppContext.directory or hands it
 * straight to the player, and prepares asynchronously. The prepared callback removes the loading
 * dialog, starts from position 0 and calls startPlay; completion and every stopPlay call endPlay.
 * Only one listener is held, so setting a new one replaces the old.
 */
package com.belvovio.smart_logistics.audio_manager;

import android.media.MediaPlayer;
import android.util.Log;

import com.danikula.videocache.HttpProxyCacheServer;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.loading_dialog.LoadingDialog;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.MainApplication;
import com.belvovio.smart_logistics.util.ToastUtil;

import java.io.IOException;

public class AudioPlayerManager {

    private MediaPlayer mPlayer;
    private static AudioPlayerManager mInstance;
    private String audioSource;
    private AudioPlayerStateListener mListener;

    /**
     * Created once and reused; it is added to box 0 only for proxied sources that are not cached
     * yet, and removed when preparation or playback completes.
     */
    private LoadingDialog mLoadingDialog = new LoadingDialog("加载中...");

    public AudioPlayerManager() {
        initPlayer();
    }

    private void initPlayer() {
        mPlayer = new MediaPlayer();
        mPlayer.setOnPreparedListener(mp -> {
            mLoadingDialog.remove();
            // Seeking to 0 before start makes every playback begin at the beginning.
            mPlayer.seekTo(0);
            mPlayer.start();
            if (mListener != null) {
                mListener.startPlay();
            }
        });
        mPlayer.setOnCompletionListener(mp -> {
            Log.d("tag", "onCompletion:" + audioSource);
            mLoadingDialog.remove();
            if (mListener != null) {
                mListener.endPlay();
            }
        });
        mPlayer.setOnErrorListener((mp, what, extra) -> {
            Log.d("tag", "onError:" + what);
            ToastUtil.showNormalToast(AppContext.context, "播放出错");
            // Returning false makes MediaPlayer also call the completion listener, which removes
            // the loading dialog and fires endPlay.
            return false;
        });
    }

    /**
     * Lazily creates the shared instance; the second check inside the lock stops two threads that
     * both passed the first check from each constructing one.
     */
    public static AudioPlayerManager getInstance() {
        if (mInstance == null) {
            synchronized (AudioPlayerManager.class) {
                if (mInstance == null) {
                    mInstance = new AudioPlayerManager();
                }
            }
        }
        return mInstance;
    }

    public void playAudio(String audioSource) {
        this.audioSource = audioSource;
        // The reset inside stopPlay returns the player to the idle state that setDataSource needs,
        // and it also fires endPlay for whatever was playing before.
        stopPlay();
        try {
            if (audioSource.contains(AppContext.directory)) {
                HttpProxyCacheServer proxy = MainApplication.getProxy(AppContext.context);
                boolean audioFileCache = proxy.isCached(audioSource);
                if (!audioFileCache) {
                    Boxes.getInstance().getBox(0).add(mLoadingDialog);
                }
                String proxyUrl = proxy.getProxyUrl(audioSource);
                mPlayer.setDataSource(proxyUrl);
            }else {
                mPlayer.setDataSource(audioSource);
            }
            // Returns immediately; playback actually starts in the prepared listener.
            mPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void stopPlay() {
        try {
            // Any exception from stop or reset is caught and printed, so endPlay is still
            // delivered afterwards.
            mPlayer.stop();
            mPlayer.reset();
        }catch (Exception e) {
            e.printStackTrace();
        }
        if (mListener != null) {
            mListener.endPlay();
        }
    }

    /**
     * True only while playing and when the argument equals the last source passed to playAudio.
     */
    public boolean isPlaying(String audioSource) {
        return mPlayer.isPlaying() && audioSource.equals(this.audioSource);
    }

    public boolean isPlaying() {
        return mPlayer.isPlaying();
    }

    public void setListener(AudioPlayerStateListener listener) {
        this.mListener = listener;
    }

    public interface AudioPlayerStateListener {
        void startPlay();

        void endPlay();
    }

}
