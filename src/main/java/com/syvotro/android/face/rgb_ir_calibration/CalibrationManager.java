/*
 * Runs RGB-IR camera calibration as a singleton driven by CalibrationStateMachine. Start and stop
 * requests, paired camera frames, permission results and calibration results each become events,
 * and the state machine calls back the do* action methods to act on them. A start request waits in
 * tempRequest until doCopyTempRequest makes it the active request, whose UI and callback the later
 * actions use. doStartCamera opens the RGB camera, and the IR camera on dual-camera setups; their
 * preview frames are rotated or flipped and fed to a DoubleFrameGate, which hands frame pairs to
 * onFrameData. doCalibration runs the FacePass routine on a background thread and maps its result
 * code to a success, in-progress or failed event, with the values kept in a static four-float
 * array that is reported and saved on success.
 */
package com.syvotro.android.face.rgb_ir_calibration;

import android.Manifest;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.syvotro.android.block.Box;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.syvotro.android.face.camera_setting.CameraSetting;
import com.syvotro.android.face.camera_setting.CameraSettingUseCase;
import com.syvotro.android.face.camera_setting.camera_param.CameraParam;
import com.syvotro.android.face.frame_gate.DoubleFrame;
import com.syvotro.android.face.frame_gate.DoubleFrameGate;
import com.syvotro.android.face.frame_gate.FrameGate;
import com.syvotro.android.face.frame_gate.FrameGateCallback;
import com.syvotro.android.face.frame_gate.SingleFrame;
import com.syvotro.android.face.rgb_ir_calibration.state_machine.CalibrationEvent;
import com.syvotro.android.face.rgb_ir_calibration.state_machine.CalibrationStateMachine;
import com.syvotro.android.face.rgb_ir_calibration.state_machine.CalibrationStateMachineAction;
import com.syvotro.android.face.rgb_ir_calibration.ui.CalibrationUi;
import com.syvotro.android.face.rgb_ir_calibration.ui.DefaultCalibrationUi;
import com.syvotro.android.state_machine.RunThread;
import com.syvotro.android.yuv_utils.BitmapData;
import com.syvotro.android.yuv_utils.YuvData;
import com.syvotro.android.yuv_utils.YuvUtils;
import com.melvenex.canteen.camera.CameraLifeCycleCallback;
import com.melvenex.canteen.camera.CameraParams;
import com.melvenex.canteen.camera.CameraRequest;
import com.melvenex.canteen.camera.OnPreviewListener;
import com.melvenex.canteen.camera.singleton.Cameras;
import com.melvenex.canteen.executor.singleton.Executors;
import com.melvenex.canteen.log.singleton.Logs;
import com.melvenex.canteen.permission.PermissionResultReceiver;
import com.melvenex.canteen.permission.singleton.Permissions;

import megvii.facepass.FacePassRgbirImageRegistration;

public class CalibrationManager implements FrameGateCallback, CalibrationStateMachineAction {

    /**
     * Result codes returned by doRgbirCalibration and matched in doCalibration; a code outside
     * these three sends no event.
     */
    private static final int CALIBRATION_NONE = 0;
    private static final int CALIBRATION_IN_PROGRESS = 1;
    private static final int CALIBRATION_FINISHED = 2;
    /**
     * Output buffer filled by doRgbirCalibration in the order leftRightK, leftRightB, topBottomK,
     * topBottomB; every report and save reads whatever the latest call wrote here.
     */
    private static final float[] CALIBRATION_RESULTS = new float[4];
    private static CalibrationManager instance;

    private final CalibrationStateMachine stateMachine;
    private final FrameGate frameGate;
    /**
     * request is the run the actions work with; tempRequest holds the newest start request until
     * the state machine promotes it.
     */
    private CalibrationRequest request;
    private CalibrationRequest tempRequest;
    private CalibrationConfigStorage calibrationConfigStorage;
    private CameraRequest rgbCameraRequest;
    private CameraRequest irCameraRequest;
    /**
     * Latest RGB/IR pair, overwritten on each onFrameData call and read by the background
     * calibration task.
     */
    private DoubleFrame frame;
    private ViewGroup previewParent;
    private ImageView previewImageView;
    private CameraParam rgbCameraParam;
    private CameraParam irCameraParam;
    /**
     * Camera listeners and callbacks are created on first use and then reused, so every camera
     * request gets the same objects.
     */
    private OnPreviewListener rgbCameraPreviewListener;
    private CameraLifeCycleCallback rgbCameraLifeCallback;
    private OnPreviewListener irCameraPreviewListener;
    private CameraLifeCycleCallback irCameraLifeCallback;

    public static CalibrationManager getInstance() {
        if (instance == null) {
            instance = new CalibrationManager();
        }
        return instance;
    }

    /**
     * Both collaborators get this object as their target: the state machine calls its do* actions,
     * and the gate calls onFrameData.
     */
    private CalibrationManager() {
        stateMachine = new CalibrationStateMachine(this);
        frameGate = new DoubleFrameGate(this);
    }

    /**
     * Must run before isSet, getConfig, setDefaultCalibration or doSaveResult, since those use the
     * storage created here.
     */
    public void init(Context context) {
        calibrationConfigStorage = new CalibrationConfigStorage(context);
    }

    /**
     * Only posts an event; what stopping does depends on the state machine's current state.
     */
    public void requestStop() {
        stateMachine.handleEventWithNoSync(CalibrationEvent.ON_REQUEST_STOP);
    }

    /**
     * Initialises CameraSettingUseCase, which doStartCamera reads later, and hosts the default UI
     * in the last box of Boxes, so Boxes must hold at least one box.
     */
    public void requestStart(Context context, CalibrationCallback callback) {
        CameraSettingUseCase.getInstance().init(context);
        Box<GuiPiece> box = Boxes.getInstance().getBox(Boxes.getInstance().getBoxes().size() - 1);
        requestStart(context, callback, new DefaultCalibrationUi(box));
    }

    /**
     * Unlike the two-argument overload, this does not initialise CameraSettingUseCase.
     */
    public void requestStart(Context context, CalibrationCallback callback, CalibrationUi ui) {
        requestStart(CalibrationRequest.newBuilder()
                .context(context)
                .callback(callback)
                .ui(ui)
                .build());
    }

    /**
     * Parks the request in tempRequest rather than request, so the active request stays in place
     * until doCopyTempRequest swaps them.
     */
    public void requestStart(CalibrationRequest request) {
        tempRequest = request;
        stateMachine.handleEventWithNoSync(CalibrationEvent.ON_REQUEST_START);
    }

    @Override
    public void onFrameData(DoubleFrame frame) {
        this.frame = frame;
        stateMachine.handleEventWithNoSync(CalibrationEvent.ON_RECEIVE_RGB_AND_IR_FRAME);
    }

    /**
     * previewParent must be set before doStartCamera, which builds the preview ImageView from its
     * context and adds it there.
     */
    public void onPreviewParentReady(ViewGroup previewParent) {
        this.previewParent = previewParent;
        stateMachine.handleEventWithNoSync(CalibrationEvent.ON_PREVIEW_UI_READY);
    }

    public boolean isSet() {
        return calibrationConfigStorage.isSet();
    }

    public void setDefaultCalibration(CalibrationConfig calibrationConfig) {
        calibrationConfigStorage.setDefaultConfig(calibrationConfig);
    }

    public CalibrationConfig getConfig() {
        return calibrationConfigStorage.getCalibrationConfig();
    }

    /**
     * Converts the raw frame twice: once to YUV data for the gate, and, only while a preview view
     * exists, to a bitmap with the same orientation and flip for display.
     */
    private void onRgbCameraPreview(byte[] data, int width, int height, int format) {
        YuvData yuvData = YuvUtils.getInstance()
                .modify(data, width, height, rgbCameraParam.getDataOrientation(), rgbCameraParam.isDataFlip());

        if (previewImageView != null) {
            BitmapData bitmapData = YuvUtils.getInstance()
                    .modifyToBitmap(data, width, height, rgbCameraParam.getDataOrientation(), rgbCameraParam.isDataFlip());
            previewImageView.setImageBitmap(bitmapData.getBitmap());
        }

        frameGate.enter(FrameGate.FRAME_TYPE.RGB, new SingleFrame(yuvData.getData(), yuvData.getWidth(), yuvData.getHeight(), yuvData.getFormat()));
    }

    /**
     * IR frames go through modifyIr and are never shown; they only feed the IR side of the gate.
     */
    private void onIrCameraPreview(byte[] data, int width, int height, int format) {
        YuvData yuvData = YuvUtils.getInstance()
                .modifyIr(data, width, height, irCameraParam.getDataOrientation(), irCameraParam.isDataFlip());

        frameGate.enter(FrameGate.FRAME_TYPE.IR, new SingleFrame(yuvData.getData(), yuvData.getWidth(), yuvData.getHeight(), yuvData.getFormat()));
    }

    private void onRgbCameraOpened(int width, int height) {
        Logs.get().i("Rgb Camera opened width:" + width + ",height:" + height);
    }

    private void onIrCameraOpened(int width, int height) {
        Logs.get().i("Ir Camera opened width:" + width + ",height:" + height);
    }

    private OnPreviewListener getRgbCameraPreviewListener() {
        if (rgbCameraPreviewListener == null) {
            rgbCameraPreviewListener = new OnPreviewListener() {
                @Override
                public void onPreview(byte[] data, int width, int height, int format) {
                    onRgbCameraPreview(data, width, height, format);
                }
            };
        }
        return rgbCameraPreviewListener;
    }

    private CameraLifeCycleCallback getRgbCameraLifeCallback() {
        if (rgbCameraLifeCallback == null) {
            rgbCameraLifeCallback = new CameraLifeCycleCallback() {
                @Override
                public void onCameraOpened(int width, int height) {
                    onRgbCameraOpened(width, height);
                }
            };
        }
        return rgbCameraLifeCallback;
    }

    private OnPreviewListener getIrCameraPreviewListener() {
        if (irCameraPreviewListener == null) {
            irCameraPreviewListener = new OnPreviewListener() {
                @Override
                public void onPreview(byte[] data, int width, int height, int format) {
                    onIrCameraPreview(data, width, height, format);
                }
            };
        }
        return irCameraPreviewListener;
    }

    private CameraLifeCycleCallback getIrCameraLifeCallback() {
        if (irCameraLifeCallback == null) {
            irCameraLifeCallback = new CameraLifeCycleCallback() {
                @Override
                public void onCameraOpened(int width, int height) {
                    onIrCameraOpened(width, height);
                }
            };
        }
        return irCameraLifeCallback;
    }

    /**
     * Relies on request having been set by doCopyTempRequest; the same holds for every UI and
     * callback action below.
     */
    @RunThread(RunThread.Type.UI)
    @Override
    public void doShowUi() {
        request.getUi().showUi();
    }

    @RunThread(RunThread.Type.UI)
    @Override
    public void doRemoveUi() {
        request.getUi().removeUi();
    }

    /**
     * Builds the reported config from the static results array, in index order 0 to 3; with no
     * callback, nothing is notified.
     */
    @RunThread(RunThread.Type.UI)
    @Override
    public void doNotifyCallbackSucceed() {
        if (request.getCallback() != null) {
            request.getCallback().onFinished(CalibrationConfig.newBuilder()
                    .leftRightK(CALIBRATION_RESULTS[0])
                    .leftRightB(CALIBRATION_RESULTS[1])
                    .topBottomK(CALIBRATION_RESULTS[2])
                    .topBottomB(CALIBRATION_RESULTS[3])
                    .build());
        }
    }

    @RunThread(RunThread.Type.UI)
    @Override
    public void doNotifyCallbackCanceled() {
        if (request.getCallback() != null) {
            request.getCallback().onCanceled();
        }
    }

    /**
     * Promotes the pending request and clears tempRequest, so a later start has to supply a new
     * request.
     */
    @Override
    public void doCopyTempRequest() {
        request = tempRequest;
        tempRequest = null;
    }

    /**
     * Reads camera ids and params from CameraSettingUseCase, which must already be initialised.
     */
    @Override
    public void doStartCamera() {
        CameraSetting cameraSetting = CameraSettingUseCase.getInstance().getSetting();
        rgbCameraParam = cameraSetting.getRgbCameraParam();
        irCameraParam = cameraSetting.getIrCameraParam();

        // Detaches any earlier preview view before making a new one, so repeated starts do not
        // stack views in the parent.
        if (previewImageView != null && previewImageView.getParent() instanceof ViewGroup) {
            ((ViewGroup) previewImageView.getParent())
                    .removeView(previewImageView);
        }
        previewImageView = new ImageView(previewParent.getContext());
        previewImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // -1 is ViewGroup.LayoutParams.MATCH_PARENT, so the preview fills the parent in both
        // directions.
        previewParent.addView(previewImageView, -1, -1);

        rgbCameraRequest = CameraRequest.create()
                .index(cameraSetting.getRgbCameraId())
                .previewListener(getRgbCameraPreviewListener())
                .lifeCycleCallback(getRgbCameraLifeCallback())
                .params(CameraParams.create()
                        .width(rgbCameraParam.getWidth())
                        .height(rgbCameraParam.getHeight())
                        .orientation(rgbCameraParam.getPreviewOrientation())
                        .build())
                .build();

        // The IR request exists only on dual-camera setups; otherwise it is null, and both open
        // and close skip it.
        if (cameraSetting.isDualCamera()) {
            irCameraRequest = CameraRequest.create()
                    .index(cameraSetting.getIrCameraId())
                    .previewListener(getIrCameraPreviewListener())
                    .lifeCycleCallback(getIrCameraLifeCallback())
                    .params(CameraParams.create()
                            .width(irCameraParam.getWidth())
                            .height(irCameraParam.getHeight())
                            .orientation(irCameraParam.getPreviewOrientation())
                            .build())
                    .build();
        } else {
            irCameraRequest = null;
        }

        // Cameras are opened with openSync, RGB first; the IR camera opens only when its index is
        // non-negative.
        Cameras.getInstance().openSync(rgbCameraRequest);
        if (irCameraRequest != null && irCameraRequest.getIndex() >= 0) {
            Cameras.getInstance().openSync(irCameraRequest);
        }
    }

    @Override
    public void doStopCamera() {
        // Closes each camera by the index stored in its request, skipping null requests and
        // negative indices.
        if (rgbCameraRequest != null && rgbCameraRequest.getIndex() >= 0) {
            Cameras.getInstance().close(rgbCameraRequest.getIndex());
        }
        if (irCameraRequest != null && irCameraRequest.getIndex() >= 0) {
            Cameras.getInstance().close(irCameraRequest.getIndex());
        }
    }

    @Override
    public void doCalibration() {
        // The task reads the frame field when it runs on the executor, so it uses whichever pair
        // arrived last, not necessarily the one that triggered this action.
        Executors.getInstance().background(new Runnable() {
            @Override
            public void run() {
                SingleFrame rgb = frame.getRgbFrame();
                SingleFrame ir = frame.getIrFrame();
                // Both buffers are passed with the RGB frame's width and height, and the results
                // are written into the shared static array.
                int result = FacePassRgbirImageRegistration.doRgbirCalibration(
                        rgb.getData(), ir.getData(), rgb.getWidth(), rgb.getHeight(), CALIBRATION_RESULTS);
                // For example, code 2 posts ON_CALIBRATE_SUCCEED, code 1 posts
                // ON_CALIBRATE_IN_PROGRESS, and code 0 posts ON_CALIBRATE_FAILED.
                if (result == CALIBRATION_FINISHED) {
                    System.out.println(
                            "left_right_k: " + CALIBRATION_RESULTS[0] + " left_right_b: " + CALIBRATION_RESULTS[1] +
                                    " top_bottom_k: " + CALIBRATION_RESULTS[2] + " top_bottom_b: " + CALIBRATION_RESULTS[3]);
                    stateMachine.handleEventWithNoSync(CalibrationEvent.ON_CALIBRATE_SUCCEED);
                } else if (result == CALIBRATION_IN_PROGRESS) {
                    stateMachine.handleEventWithNoSync(CalibrationEvent.ON_CALIBRATE_IN_PROGRESS);
                } else if (result == CALIBRATION_NONE) {
                    stateMachine.handleEventWithNoSync(CalibrationEvent.ON_CALIBRATE_FAILED);
                }
            }
        });
    }

    @Override
    public void doResetCalibration() {
        // Clears the FacePass calibration state so the next doRgbirCalibration call starts afresh.
        FacePassRgbirImageRegistration.resetRgbirCalibration();
    }

    @Override
    public void doCheckCameraPermission() {
        // Denial and cancellation both map to the same not-granted event, so the state machine
        // cannot tell them apart.
        Permissions.getInstance().requestPermission(Manifest.permission.CAMERA, new PermissionResultReceiver() {
            @Override
            public void onGranted(String[] permissions) {
                stateMachine.handleEventWithNoSync(CalibrationEvent.ON_CAMERA_PERMISSION_GRANTED);
            }

            @Override
            public void onDenied(String[] permissions) {
                stateMachine.handleEventWithNoSync(CalibrationEvent.ON_CAMERA_PERMISSION_NOT_GRANTED);
            }

            @Override
            public void onCanceled() {
                stateMachine.handleEventWithNoSync(CalibrationEvent.ON_CAMERA_PERMISSION_NOT_GRANTED);
            }
        });
    }

    @RunThread(RunThread.Type.UI)
    @Override
    public void doShowFinishResult() {
        // Shows the four values in the same order as the results array.
        request.getUi().showMessage("校准完成，leftRightK: "
                + CALIBRATION_RESULTS[0] + " leftRightB: " + CALIBRATION_RESULTS[1]
                + " topBottomK: " + CALIBRATION_RESULTS[2] + " topBottomB: " + CALIBRATION_RESULTS[3]);
    }

    @RunThread(RunThread.Type.UI)
    @Override
    public void doShowInProgress() {
        request.getUi().showMessage("校准中");
    }

    @RunThread(RunThread.Type.UI)
    @Override
    public void doShowNoCalibration() {
        request.getUi().showMessage("");
    }

    /**
     * Overwrites all four stored keys with the latest results, through setConfig rather than
     * setDefaultConfig.
     */
    @Override
    public void doSaveResult() {
        calibrationConfigStorage.setConfig(CalibrationConfig.newBuilder()
                .leftRightK(CALIBRATION_RESULTS[0])
                .leftRightB(CALIBRATION_RESULTS[1])
                .topBottomK(CALIBRATION_RESULTS[2])
                .topBottomB(CALIBRATION_RESULTS[3])
                .build());
    }

}
