/*
 * Runs a full-screen camera QR scanner with a header bar and an animated scan line. onCreateView
 * sets up the header, records the display size and builds the decode callback. onShown then
 * configures the shared CameraDecode singleton, attaches the preview and registers the callback
 * for QR codes, and onHidden undoes the preview, the animation and the registration. A successful
 * decode stores the text in the public result field and removes the piece with Result.OK, so the
 * caller reads result after that. The camera itself is released only in onDestroy.
 */
package com.belvovio.smart_logistics.qrcode_scan.ui;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvotro.android.block.Result;
import com.syvotro.android.block.gui.GuiPiece;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.util.DensityUtils;
import com.melvenex.canteen.activity.singleton.Activities;
import com.melvenex.canteen.camera.CameraParams;
import com.melvenex.canteen.camera.FocusMode;
import com.melvenex.canteen.camera.SurfaceViewPreviewHelper;
import com.melvenex.canteen.camera.singleton.Cameras;
import com.melvenex.canteen.decode_code.DecodeOutputPort;
import com.melvenex.canteen.decode_code.DecodeType;
import com.melvenex.canteen.decode_code.singleton.CameraDecode;
import com.melvenex.canteen.log.singleton.Logs;

/**
 * 二维码扫描
 */
public class QrcodeScanPiece extends GuiPiece {


    private RelativeLayout layout_header_back;
    private TextView layout_header_title;
    private ImageView layout_header_home;


    private ImageView scanIcon;
    private ViewGroup surface;
    private int width, height;
    private TranslateAnimation translateAnimation;
    /**
     * Runs on the main looper, so the delayed message 0 from onShown starts the scan-line
     * animation on the UI thread; other message codes are ignored.
     */
    private Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 0) {
                startAnimation();
            }
            return false;
        }
    });
    private DecodeOutputPort outputPort;
    /**
     * Holds the last decoded text; it is set just before the piece is removed with Result.OK.
     */
    public String result;


    @Override
    public void onCreateView(ViewGroup surface, Context context) {
        super.onCreateView(surface, context);
        View view_top = findViewById(R.id.view_top);
        ViewGroup.LayoutParams topLayoutViewParams = view_top.getLayoutParams();
        // Sizes the top spacer to the status bar height so the header sits below the status bar.
        topLayoutViewParams.height = DensityUtils.getStatusBarHeight(getContext());
        view_top.setLayoutParams(topLayoutViewParams);

        layout_header_back = findViewById(R.id.layout_header_back);
        layout_header_back.setOnClickListener(this::onBackClick);

        layout_header_title = findViewById(R.id.layout_header_title);
        layout_header_title.setText("扫一扫");

        layout_header_home = findViewById(R.id.layout_header_home);
        layout_header_home.setOnClickListener(this::onHomeClick);
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        // Display size in pixels, used later in onShown as the camera preview size.
        wm.getDefaultDisplay().getSize(point);
        width = point.x;
        height = point.y;
        this.surface = view.findViewById(R.id.piece_scan_surface);
        scanIcon = view.findViewById(R.id.recognition_surface_scan_icon);
        outputPort = new DecodeOutputPort() {
            @Override
            public void failed(String s) {
                // A failed decode is only logged; the piece stays open and the output port stays
                // registered.
                Logs.get().e("DecodeOutputPort:failed " + s);

            }

            @Override
            public void succeed(String s) {
                Logs.get().e("DecodeOutputPort:succeed " + s);
                result = s;
                QrcodeScanPiece.this.remove(Result.OK);
            }
        };
        initAnimation();

    }

    private void initAnimation() {
        // The scan icon moves vertically from 45% of the parent height above its place to 45%
        // below, with no horizontal move; reverse mode and infinite repeat make it sweep down for
        // 1.5 s and back up for 1.5 s, endlessly, at constant speed.
        translateAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f, Animation.RELATIVE_TO_PARENT, -0.45f, Animation.RELATIVE_TO_PARENT, 0.45f);
        translateAnimation.setDuration(1500);
        translateAnimation.setRepeatCount(TranslateAnimation.INFINITE);
        translateAnimation.setRepeatMode(TranslateAnimation.REVERSE);
        translateAnimation.setInterpolator(new LinearInterpolator());
    }

    private void startAnimation() {
        scanIcon.setVisibility(View.VISIBLE);
        scanIcon.startAnimation(translateAnimation);
    }

    private void stopAnimation() {
        scanIcon.setVisibility(View.GONE);
        scanIcon.clearAnimation();
    }

    @Override
    public void onShown() {
        super.onShown();
        // Delays the scan-line start by one second after the piece is shown.
        handler.sendEmptyMessageDelayed(0, 1000);
        CameraDecode.getInstance().setCameraIndex(0);
        // Width and height are passed swapped to match the 90-degree orientation: on a 1080 by
        // 2340 display the camera is asked for 2340 wide by 1080 high.
        CameraParams cameraParams = new CameraParams.Builder()
                .fps(30)
                .orientation(90)
                .width(height)
                .height(width)
                .focusMode(FocusMode.CONTINUOUS_VIDEO)
                .build();
        CameraDecode.getInstance().setCameraParams(cameraParams);
        SurfaceViewPreviewHelper previewHelper = new SurfaceViewPreviewHelper(surface);
        CameraDecode.getInstance().setPreviewUi(previewHelper);
        // Registered after the camera index, parameters and preview surface are set on the shared
        // decoder; onHidden removes this same port instance.
        CameraDecode.getInstance().addOutputPort(DecodeType.QR_CODE, outputPort);
    }

    @Override
    public void onHidden() {
        // Clears the preview surface's children, then stops the animation and unregisters the
        // decode callback before the superclass hides the piece.
        surface.removeAllViews();
        stopAnimation();
        CameraDecode.getInstance().removeOutputPort(outputPort);
        super.onHidden();
    }

    @Override
    public void onDestroy() {
        // Releases the camera through the Cameras singleton using the current activity; onHidden
        // leaves it open.
        Cameras.getInstance().destroy(Activities.getInstance().getActivity());
        super.onDestroy();
    }



    @Override
    public int layout() {
        return R.layout.qrcode_scan_piece;
    }


    @Override
    public boolean back() {
        return true;
    }

    private void onBackClick(View view) {
        remove();
    }

    private void onHomeClick(View view) {
        AppContext.userTokenInvalidInputPort.goHome();
    }
}
