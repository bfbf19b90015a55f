/*
 * Full-screen camera screen built on JCameraView that can take a still picture or record a video.
 * Recordings are saved under AppContext.rootDirPath plus /videoCache. A successful capture or
 * recording removes the piece and passes the bitmap, or the video url with its first frame, to the
 * OnResultListener given at construction. Camera and audio errors are only logged. While the piece
 * is shown, the host activity's window goes full screen with no layout limits, and onHidden clears
 * both flags, so the two hooks must stay paired.
 */
package com.belvovio.smart_logistics.inspection.file;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.cjt2325.cameralibrary.JCameraView;
import com.cjt2325.cameralibrary.listener.ErrorListener;
import com.cjt2325.cameralibrary.listener.JCameraListener;
import com.syvotro.android.block.gui.GuiPiece;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.melvenex.canteen.activity.singleton.Activities;

public class InspectionManageKinescopePiece extends GuiPiece {

    @Override
    public int layout() {
        return R.layout.inspection_manage_kinescope_piece;
    }

    public InspectionManageKinescopePiece(OnResultListener resultListener) {
        super();
        mResultListener = resultListener;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        initView();
    }

    /**
     * May be null; results are then discarded after the piece closes.
     */
    private OnResultListener mResultListener;

    private void initView() {
        JCameraView jCameraView = findViewById(R.id.camera_view);

        // The recording folder is the root directory with /videoCache appended, for example
        // rootDirPath "/r" gives "/r/videoCache".
        String fileRootPath = AppContext.rootDirPath + "/videoCache";
        jCameraView.setSaveVideoPath(fileRootPath);
        // 拍照和录像都可用
        jCameraView.setFeatures(259);
        jCameraView.setMediaQuality(2000000);
        jCameraView.setErrorLisenter(new ErrorListener() {
            @Override
            public void onError() {

                //错误监听  可能是没有摄像头权限
                Log.i("CJT", "open camera error");
            }

            @Override
            public void AudioPermissionError() {
                Log.i("CJT", "AudioPermissionError");
            }
        });
        //JCameraView监听
        jCameraView.setJCameraLisenter(new JCameraListener() {
            @Override
            public void captureSuccess(Bitmap bitmap) {
                //获取图片bitmap
                remove();
                // The piece is removed before the bitmap is handed over, so the listener runs with
                // the camera screen already gone.
                if (mResultListener != null) {
                    mResultListener.captureResult(bitmap);
                }
            }

            @Override
            public void recordSuccess(String url, Bitmap firstFrame) {

                // Same order as for photos; url is the recording's location as reported by
                // JCameraView.
                remove();
                if (mResultListener != null) {
                    mResultListener.recordResult(url, firstFrame);
                }
            }
        });

        // The left button closes the camera without delivering any result.
        jCameraView.setLeftClickListener(() -> {
            remove();
        });
    }

    @Override
    public boolean back() {
        return true;
    }

    @Override
    public void onShown() {
        super.onShown();
        // ORs the flag into the current attributes so the window's other flags are kept.
        WindowManager.LayoutParams params = Activities.getInstance().getActivity().getWindow().getAttributes();
        params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        Activities.getInstance().getActivity().getWindow().setAttributes(params);
        Activities.getInstance().getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    @Override
    public void onHidden() {
        super.onHidden();
        WindowManager.LayoutParams params = Activities.getInstance().getActivity().getWindow().getAttributes();
        // ANDing with the complement clears only the full-screen bit, undoing onShown.
        params.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Activities.getInstance().getActivity().getWindow().setAttributes(params);
        Activities.getInstance().getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    /**
     * Implemented by the caller; ChooseFileTypePiece relays both methods to its own listener.
     */
    public interface OnResultListener {

        void captureResult(Bitmap bitmap);

        void recordResult(String url, Bitmap bitmap);
    }
}
