/*
 * Plays one video full screen with JzvdStd, and playback starts as soon as the view is built. URLs
 * containing AppContext.directory go through the app's HttpProxyCacheServer and play from the
 * proxy URL it returns. Any other URL goes to the player unchanged. Like the camera piece, it sets
 * full-screen window flags in onShown and clears them in onHidden, and onDestroy releases Jzvd
 * playback.
 */
package com.belvovio.smart_logistics.inspection.file;

import android.content.Context;
import android.view.ViewGroup;
import android.view.WindowManager;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.danikula.videocache.HttpProxyCacheServer;
import com.syvotro.android.block.gui.GuiPiece;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.MainApplication;
import com.belvovio.smart_logistics.R;
import com.melvenex.canteen.activity.singleton.Activities;

public class VideoPlayerPiece extends GuiPiece {

    @Override
    public int layout() {
        return R.layout.video_player_piece;
    }

    /**
     * Must not be null, since initView calls contains on it.
     */
    private String fileUrl;

    public VideoPlayerPiece(String fileUrl) {
        super();
        this.fileUrl = fileUrl;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        initView();
    }

    private void initView() {
        findViewById(R.id.iv_close).setOnClickListener(v -> {
            remove();
        });
        JzvdStd videoplayer = findViewById(R.id.jz_video);
        // For example, a URL that includes AppContext.directory plays through the proxy URL, while
        // a URL without it is played directly.
        if (fileUrl.contains(AppContext.directory)) {
            HttpProxyCacheServer proxy = MainApplication.getProxy(getContext());
            String proxyUrl = proxy.getProxyUrl(fileUrl);
            // The empty second argument leaves the player's title blank.
            videoplayer.setUp(proxyUrl, "");
        } else {
            videoplayer.setUp(fileUrl, "");
        }

        // Starts at once, with no play tap needed.
        videoplayer.startVideo();
    }

    @Override
    public void onShown() {
        super.onShown();
        WindowManager.LayoutParams params = Activities.getInstance().getActivity().getWindow().getAttributes();
        // Adds to the existing flags rather than replacing them.
        params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        Activities.getInstance().getActivity().getWindow().setAttributes(params);
        Activities.getInstance().getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    @Override
    public void onHidden() {
        super.onHidden();
        WindowManager.LayoutParams params = Activities.getInstance().getActivity().getWindow().getAttributes();
        // Clears only the full-screen bit set in onShown.
        params.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Activities.getInstance().getActivity().getWindow().setAttributes(params);
        Activities.getInstance().getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    @Override
    public void onDestroy() {
        // Stops and releases player resources before the piece is torn down, so audio does not
        // keep playing after close.
        Jzvd.releaseAllVideos();
        super.onDestroy();
    }

    @Override
    public boolean back() {
        return true;
    }
}
