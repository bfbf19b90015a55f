/*
 * Drives one android.hardware.Camera through permission, open, configuration, preview, picture and
 * release by feeding events into a CameraStateMachine, which calls back the do* methods here. Most
 * public request methods only post an event, and each do* method does one camera step and reports
 * its outcome as the next event, so the order of steps comes from the transition table. Shared
 * state connects the steps: the open camera, the preview size and format picked in
 * doSetParameters, two delayed futures (a reopen retry and a preview-data watchdog), and a
 * preview-UI delay that grows on retries. The flash methods bypass the state machine and act on
 * the camera directly. Builder combines a CameraRequest with a logger, permission helpers and an
 * optional context.
 */
package com.melvenex.canteen.camera;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;

import com.melvenex.canteen.camera.state_machine.CameraStateMachine;
import com.melvenex.canteen.camera.state_machine.CameraStateMachineAction;
import com.melvenex.canteen.camera.state_machine.CameraStateMachineEvent;
import com.melvenex.canteen.camera.state_machine.CameraStateMachineState;
import com.melvenex.canteen.camera.state_machine.CameraStateMachineTransitions;
import com.melvenex.canteen.camera.util.CameraSize;
import com.melvenex.canteen.camera.util.FindBestMatchPreviewSize;
import com.melvenex.canteen.console_log.ConsoleLogger;
import com.melvenex.canteen.executor.singleton.Executors;
import com.melvenex.canteen.log.Logger;
import com.melvenex.canteen.log.singleton.Logs;
import com.melvenex.canteen.permission.PermissionChecker;
import com.melvenex.canteen.permission.PermissionRequestDelegate;
import com.melvenex.canteen.permission.PermissionResultReceiver;

import java.util.concurrent.Future;

/**
 * Deprecation warnings are suppressed because the class uses the legacy Camera API. It is the
 * state machine's action receiver, and it is also the CameraErrorHandler callback, whose onError
 * becomes an ON_ERROR event.
 */
@SuppressWarnings("deprecation")
public class CameraUtil implements CameraStateMachineAction, CameraErrorHandler.Callback {

    /**
     * These five fields come from the Builder and are read back through the private getters by
     * Builder(CameraUtil) when copying this instance.
     */
    private Logger logger;
    private CameraRequest request;
    private PermissionRequestDelegate permissionDelegate;
    private PermissionChecker permissionChecker;
    private Context context;

    private CameraStateMachine stateMachine;
    private CameraErrorHandler errorHandler;

    /**
     * Holds the pending one-second reopen from doReopenWithDelay; doCancelReopen and
     * doReleaseCamera cancel it.
     */
    private Future<?> reopenFuture;
    /**
     * Holds the three-second no-preview-data watchdog; doStopWaitingForPreviewData and
     * doReleaseCamera cancel it.
     */
    private Future<?> waitingPreviewDataFuture;

    /**
     * Kept until the JPEG callback fires, then cleared; a second requestTakePicture before that
     * replaces it.
     */
    private TakePictureCallback takePictureCallback;

    /**
     * Stays 0 until doSetParameters accepts a preview size; passed to every preview frame and to
     * onCameraOpened.
     */
    private int previewWidth = 0;
    private int previewHeight = 0;
    private int previewFormat;

    /**
     * Null until doOpenCamera succeeds and set back to null in doReleaseCamera; the flash and stop
     * methods check it, other do* methods assume the state machine calls them only while it is
     * set.
     */
    private Camera camera;

    /**
     * Makes sure ON_RECEIVE_PREVIEW_DATA is sent only for the first frame after each
     * doStartPreview.
     */
    private boolean receivePreviewDataEventAlreadyHandled = false;

    /**
     * Delay in milliseconds before doRequestPreviewUi checks for a preview UI: 0 after a reset,
     * and 1000 more per increase, up to 10000.
     */
    private long requestPreviewUiDelay;

    /**
     * Private, so instances come only from Builder.build.
     */
    private CameraUtil(CameraRequest request,
                       Logger logger,
                       PermissionRequestDelegate permissionDelegate,
                       PermissionChecker permissionChecker,
                       Context context) {
        this.request = request;
        this.logger = logger;
        this.permissionDelegate = permissionDelegate;
        this.permissionChecker = permissionChecker;
        this.context = context;

        // Falls back to a ConsoleLogger when none is given.
        if (this.logger == null) {
            this.logger = new ConsoleLogger();
        }
        // The machine starts in the camera-released state and is keyed by the requested camera
        // index.
        this.stateMachine = new CameraStateMachine(
                request.getIndex(),
                CameraStateMachineState.ToPreview_CameraReleased,
                this);
        // With a context, the transitions are loaded from the "transitions.txt" resource and the
        // built-in table is also passed in; without one, only the built-in table is set.
        if (context != null) {
            this.stateMachine.loadResources(context, "transitions.txt", CameraStateMachineTransitions.create());
        } else {
            this.stateMachine.setTransitions(CameraStateMachineTransitions.create());
        }
        // The state machine logs to its own ConsoleLogger, not to the logger given to the Builder.
        this.stateMachine.setLogger(new ConsoleLogger());
        Logs.get().v("创建摄像头:" + this + ",stateMachine:" + stateMachine);
        // Created last because it takes this object as its callback.
        this.errorHandler = new CameraErrorHandler(this);
    }

    public static Builder create() {
        return new Builder();
    }

    /**
     * Called from the camera's error callback; the handler reports back through onError, which
     * sends ON_ERROR.
     */
    public void handleError() {
        CameraUtil.this.errorHandler.handleError();
    }

    /**
     * 异步申请打开摄像头
     */
    public void requestOpenCamera() {
        // Only posts the event; whether a camera is opened depends on the current state and its
        // transitions.
        stateMachine.handleEvent(CameraStateMachineEvent.ON_REQUEST_OPEN_CAMERA);
    }

    /**
     * 异步申请开始预览摄像头
     */
    public void requestStartPreview() {
        stateMachine.handleEvent(CameraStateMachineEvent.ON_REQUEST_START_PREVIEW);
    }

    /**
     * 异步申请暂停预览摄像头
     */
    public void requestStopPreview() {
        stateMachine.handleEvent(CameraStateMachineEvent.ON_REQUEST_STOP_PREVIEW);
    }

    /**
     * 异步申请释放摄像头
     */
    public void requestReleaseCamera() {
        stateMachine.handleEvent(CameraStateMachineEvent.ON_REQUEST_RELEASE_CAMERA);
    }

    /**
     * 异步申请拍照
     */
    public void requestTakePicture(TakePictureCallback takePictureCallback) {
        // Stored before the event so that the JPEG callback in doTakePicture can find it.
        this.takePictureCallback = takePictureCallback;
        stateMachine.handleEvent(CameraStateMachineEvent.ON_REQUEST_TAKE_PICTURE);
    }

    /**
     * 打开闪光灯
     */
    public void openFlashLight() {
        // Acts only while a camera is open; errors from getParameters or setParameters, such as an
        // unsupported flash mode, are swallowed.
        if (camera != null) {
            try {
                Camera.Parameters parameters = camera.getParameters();
                parameters.setFlashMode("torch");
                camera.setParameters(parameters);
            } catch (Exception e) {
                //ignore
            }
        }
    }

    /**
     * 关闭闪光灯
     */
    public void closeFlashLight() {
        if (camera != null) {
            try {
                Camera.Parameters parameters = camera.getParameters();
                parameters.setFlashMode("off");
                camera.setParameters(parameters);
            } catch (Exception e) {
                //ignore
            }
        }
    }

    /**
     * 销毁预览UI
     */
    public void destroyPreviewUi() {
        // Tears down the UI directly and then informs the state machine, so the next preview needs
        // the UI to become ready again.
        if (request.getPreviewUi() != null) {
            request.getPreviewUi().destroy();
        }
        stateMachine.handleEvent(CameraStateMachineEvent.ON_PREVIEW_UI_DESTROY);
    }

    @Override
    public void doCheckPermission() {
        // Maps the permission check result to one of two events.
        boolean hasPermission = permissionChecker.checkPermission(Manifest.permission.CAMERA);
        if (hasPermission) {
            stateMachine.handleEvent(CameraStateMachineEvent.ON_ALREADY_HAVE_PERMISSION);
        } else {
            stateMachine.handleEvent(CameraStateMachineEvent.ON_NO_PERMISSION);
        }
    }

    @Override
    public void doRequestPermission() {
        String[] permissions = {Manifest.permission.CAMERA};
        // Each of the three outcomes of the permission request becomes its own event: granted,
        // denied or cancelled.
        permissionDelegate.requestPermissions(permissions, new PermissionResultReceiver() {
            @Override
            public void onGranted(String[] permissions) {
                stateMachine.handleEvent(CameraStateMachineEvent.ON_GRANT_PERMISSION);
            }

            @Override
            public void onDenied(String[] permissions) {
                stateMachine.handleEvent(CameraStateMachineEvent.ON_DENY_PERMISSION);
            }

            @Override
            public void onCanceled() {
                stateMachine.handleEvent(CameraStateMachineEvent.ON_CANCEL_PERMISSION);
            }
        });
    }

    @Override
    public void doOpenCamera() {
        // Uses a local variable so that this.camera is replaced only when open succeeds.
        Camera tempCamera = null;
        try {
            int numberOfCameras = Camera.getNumberOfCameras();
            // A zero camera count is only logged; the open attempt still runs and its failure is
            // reported below.
            if (numberOfCameras <= 0) {
                logger.e("CameraUtil number of cameras is " + numberOfCameras);
            }
            tempCamera = Camera.open(request.getIndex());
        } catch (RuntimeException e) {
            String message = e.getMessage();
            if (message == null) {
                message = "RuntimeException";
            }
            logger.e("CameraUtil failed to open camera:" + message);
        }
        if (tempCamera != null) {
            this.camera = tempCamera;
            stateMachine.handleEvent(CameraStateMachineEvent.ON_CAMERA_OPEN_SUCCEED);
        } else {
            stateMachine.handleEvent(CameraStateMachineEvent.ON_CAMERA_OPEN_FAILED);
        }
    }

    @Override
    public void doSetErrorCallback() {
        // The instance check drops errors from a camera other than the current one, for example
        // one released before a reopen.
        camera.setErrorCallback(new Camera.ErrorCallback() {
            @Override
            public void onError(int errorCode, Camera camera) {
                Logs.get().w(CameraUtil.this + " camera error occurred,error code is " + errorCode);
                if (camera.equals(CameraUtil.this.camera)) {
                    handleError();
                } else {
                    Logs.get().w(CameraUtil.this + " camera error occurred,not the same camera");
                }
            }
        });
    }

    @Override
    public void doSetParameters() {
        // Runs outside the try below, so an exception from setDisplayOrientation propagates to the
        // caller and no set-parameters event is sent.
        camera.setDisplayOrientation(request.getParams().getOrientation());

        Camera.Parameters parameters = null;
        try {
            parameters = camera.getParameters();
        } catch (RuntimeException e) {
            logger.e("CameraUtil failed to get parameters, message is " + e.getMessage());
        }

        if (parameters != null) {
            previewFormat = parameters.getPreviewFormat();
            //preview
            String previewSizes = parameters.get("preview-size-values");
            if (previewSizes != null && previewSizes.length() > 0) {
                CameraSize previewSize = FindBestMatchPreviewSize.getSuitableSize(previewSizes,
                        request.getParams().getWidth(), request.getParams().getHeight());
                if (previewSize.width > 0 && previewSize.height > 0) {
                    parameters.setPreviewSize(previewSize.width, previewSize.height);
                    previewWidth = previewSize.width;
                    previewHeight = previewSize.height;
                }
            }
            //picture
            String pictureSizes = parameters.get("picture-size-values");
            if (pictureSizes != null && pictureSizes.length() > 0) {
                CameraSize previewSize = FindBestMatchPreviewSize.getSuitableSize(pictureSizes,
                        request.getParams().getWidth(), request.getParams().getHeight());
                if (previewSize.width > 0 && previewSize.height > 0) {
                    parameters.setPictureSize(previewSize.width, previewSize.height);
                }
            }

            //focus
            String focusMode = FocusModeConverter.convert(request.getParams().getFocusMode());
            if (focusMode != null && focusMode.length() > 0) {
                parameters.setFocusMode(focusMode);
            }

            FlashMode flashMode = request.getParams().getFlashMode();
            if (flashMode != null) {
                parameters.setFlashMode(convertFlashMode(flashMode));
            }

            // setParameters throws RuntimeException when the camera rejects a value; that failure
            // and a failed getParameters both send ON_SET_PARAMETERS_FAILED.
            try {
                camera.setParameters(parameters);
                stateMachine.handleEvent(CameraStateMachineEvent.ON_SET_PARAMETERS_SUCCEED);
            } catch (RuntimeException e) {
                logger.e("CameraUtil failed to set parameters, message is " + e.getMessage());
                stateMachine.handleEvent(CameraStateMachineEvent.ON_SET_PARAMETERS_FAILED);
            }
        } else {
            stateMachine.handleEvent(CameraStateMachineEvent.ON_SET_PARAMETERS_FAILED);
        }
    }

    @Override
    public void doRequestPreviewUi() {
        // After requestPreviewUiDelay milliseconds the check runs on the UI thread; a request
        // without a preview UI sends ON_NO_PREVIEW instead of failing.
        Executors.getInstance().ui(new Runnable() {
            @Override
            public void run() {
                if (request.getPreviewUi() != null) {
                    stateMachine.handleEvent(CameraStateMachineEvent.ON_GET_PREVIEW_UI);
                } else {
                    stateMachine.handleEvent(CameraStateMachineEvent.ON_NO_PREVIEW);
                }
            }
        }, requestPreviewUiDelay);
    }

    @Override
    public void doSetPreviewUi() {
        // A null preview UI still counts as success, so preview can run without a display; an
        // exception from setCamera sends the failed event.
        try {
            if (request.getPreviewUi() != null) {
                request.getPreviewUi().setCamera(camera);
            }
            stateMachine.handleEvent(CameraStateMachineEvent.ON_PREVIEW_UI_SET_SUCCEED);
        } catch (Exception e) {
            logger.e("CameraUtil set preview ui failed, message is " + e.getMessage());
            stateMachine.handleEvent(CameraStateMachineEvent.ON_PREVIEW_UI_SET_FAILED);
        }
    }

    @Override
    public void doStartPreview() {
        // Reset before each preview session so that its first frame raises the data-received event
        // again.
        receivePreviewDataEventAlreadyHandled = false;
        // Each frame goes to the preview listener along with the size and format recorded in
        // doSetParameters.
        camera.setPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] bytes, Camera camera) {
                if (!receivePreviewDataEventAlreadyHandled) {
                    receivePreviewDataEventAlreadyHandled = true;
                    stateMachine.handleEvent(CameraStateMachineEvent.ON_RECEIVE_PREVIEW_DATA);
                }

                if (request.getPreviewListener() != null) {
                    request.getPreviewListener().onPreview(bytes, previewWidth, previewHeight, previewFormat);
                }
            }
        });
        try {
            camera.startPreview();
            stateMachine.handleEvent(CameraStateMachineEvent.ON_START_PREVIEW_SUCCEED);
        } catch (Exception e) {
            Logs.get().w(e);
            stateMachine.handleEvent(CameraStateMachineEvent.ON_START_PREVIEW_FAILED);
        }
    }

    @Override
    public void doStartWaitingForPreviewData() {
        // After 3000 ms, control moves to the UI thread, where ON_NO_PREVIEW_DATA is sent only if
        // this future has not been cancelled.
        waitingPreviewDataFuture = Executors.getInstance().delay(new Runnable() {
            @Override
            public void run() {
                Executors.getInstance().ui(new Runnable() {
                    @Override
                    public void run() {
                        if (!waitingPreviewDataFuture.isCancelled()) {
                            stateMachine.handleEvent(CameraStateMachineEvent.ON_NO_PREVIEW_DATA);
                        }
                    }
                });
            }
        }, 3000);
    }

    @Override
    public void doStopWaitingForPreviewData() {
        if (waitingPreviewDataFuture != null) {
            // Cancels only a pending task; a finished or already cancelled future is left as it
            // is.
            if (!waitingPreviewDataFuture.isCancelled() && !waitingPreviewDataFuture.isDone()) {
                waitingPreviewDataFuture.cancel(true);
            }
        }
    }

    @Override
    public void doReopenWithDelay() {
        // After 1000 ms, ON_REQUEST_OPEN_CAMERA is sent on the UI thread; cancellation is checked
        // both before posting and again on the UI thread.
        reopenFuture = Executors.getInstance().delay(new Runnable() {
            @Override
            public void run() {
                if (!reopenFuture.isCancelled()) {
                    Executors.getInstance().ui(new Runnable() {
                        @Override
                        public void run() {
                            if (!reopenFuture.isCancelled()) {
                                stateMachine.handleEvent(CameraStateMachineEvent.ON_REQUEST_OPEN_CAMERA);
                            }
                        }
                    });
                }
            }
        }, 1000);
    }

    @Override
    public void doCancelReopen() {
        if (reopenFuture != null) {
            if (!reopenFuture.isCancelled() && !reopenFuture.isDone()) {
                reopenFuture.cancel(true);
            }
        }
    }

    @Override
    public void doNotifyCallbackCameraOpened() {
        // Reports the size chosen in doSetParameters, which is 0x0 when no preview size was
        // applied.
        if (request.getLifeCycleCallback() != null) {
            request.getLifeCycleCallback().onCameraOpened(previewWidth, previewHeight);
        }
    }

    @Override
    public void doTakePicture() {
        // Only the JPEG callback is supplied; the raw and postview callbacks are null and the
        // shutter callback does nothing.
        camera.takePicture(new Camera.ShutterCallback() {
            @Override
            public void onShutter() {
            }
        }, null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] bytes, Camera camera) {
                System.out.println("CameraUtil jpeg picture callback invoked:" + ((bytes == null) ? "null" : "not null"));
                Bitmap bitmap = null;
                if (bytes != null) {
                    // decodeByteArray returns null for data it cannot decode, so bitmap may be
                    // null even when bytes are present.
                    bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                }
                if (takePictureCallback != null) {
                    takePictureCallback.onPictureTaken(bytes, bitmap);
                }
                // Cleared after one picture, so each requestTakePicture delivers at most one
                // result.
                takePictureCallback = null;
            }
        });
    }

    @Override
    public void doResetRequestPreviewUiDelay() {
        requestPreviewUiDelay = 0;
    }

    @Override
    public void doIncreaseRequestPreviewUiDelay() {
        // Steps from 0 to 10000 in 1000 ms increments: from 9000 it becomes 10000, and at 10000
        // the check fails and the value stays there.
        if (requestPreviewUiDelay < 10000) {
            requestPreviewUiDelay += 1000;
        }
    }

    @Override
    public void doCheckIfPreviewUiReady() {
        // The callback turns surface readiness and destruction into state-machine events; with no
        // preview UI, neither event is sent.
        if (request.getPreviewUi() != null) {
            request.getPreviewUi().checkIfReady(new PreviewUi.Callback() {
                @Override
                public void onReady() {
                    stateMachine.handleEvent(CameraStateMachineEvent.ON_PREVIEW_UI_READY);
                }

                @Override
                public void onDestroy() {
                    stateMachine.handleEvent(CameraStateMachineEvent.ON_PREVIEW_UI_DESTROY);
                }
            });
        }
    }

    @Override
    public void doModifyPreviewUi() {
    }

    @Override
    public void doStopPreview() {
        // The UI is detached first, then the frame callback is cleared so no more frames reach the
        // listener, and then preview stops; exceptions are logged.
        if (camera != null) {
            if (request.getPreviewUi() != null) {
                try {
                    request.getPreviewUi().removeCamera(camera);
                } catch (Exception e) {
                    logger.e(e);
                }
            }
            camera.setPreviewCallback(null);
            try {
                camera.stopPreview();
            } catch (Exception e) {
                logger.e(e);
            }
        }
    }

    @Override
    public void doReleaseCamera() {
        // Both futures are cancelled unconditionally; cancel has no effect on a finished future.
        if (reopenFuture != null) {
            reopenFuture.cancel(true);
        }
        if (waitingPreviewDataFuture != null) {
            waitingPreviewDataFuture.cancel(true);
        }
        // The UI teardown is posted to the UI thread, while the camera is released on the calling
        // thread.
        Executors.getInstance().ui(new Runnable() {
            @Override
            public void run() {
                if (request.getPreviewUi() != null) {
                    request.getPreviewUi().destroy();
                }
            }
        });
        try {
            if (camera != null) {
                // The error callback is cleared before release so that the released camera no
                // longer reaches handleError.
                camera.setErrorCallback(null);
                camera.release();
                camera = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onError() {
        stateMachine.handleEvent(CameraStateMachineEvent.ON_ERROR);
    }

    /**
     * The private getters exist for Builder(CameraUtil).
     */
    private Logger getLogger() {
        return logger;
    }

    private PermissionRequestDelegate getPermissionDelegate() {
        return permissionDelegate;
    }

    private PermissionChecker getPermissionChecker() {
        return permissionChecker;
    }

    private Context getContext() {
        return context;
    }


    public CameraRequest getRequest() {
        return request;
    }

    private int getIndex() {
        return request.getIndex();
    }

    public CameraParams getParams() {
        return request.getParams();
    }

    public OnPreviewListener getPreviewListener() {
        return request.getPreviewListener();
    }

    public CameraLifeCycleCallback getLifeCycleCallback() {
        return request.getLifeCycleCallback();
    }

    public PreviewUi getPreviewUi() {
        return request.getPreviewUi();
    }

    /**
     * Returns a Builder preloaded with this instance's request and helpers; what it builds has its
     * own state machine and camera.
     */
    public Builder newBuilder() {
        return new Builder(this);
    }

    /**
     * The caller filters out null; all five enum values are matched, and the default also returns
     * the off mode.
     */
    private String convertFlashMode(FlashMode flashMode) {
        switch (flashMode) {
            case Off:
                return Camera.Parameters.FLASH_MODE_OFF;
            case Auto:
                return Camera.Parameters.FLASH_MODE_AUTO;
            case On:
                return Camera.Parameters.FLASH_MODE_ON;
            case RedEye:
                return Camera.Parameters.FLASH_MODE_RED_EYE;
            case Torch:
                return Camera.Parameters.FLASH_MODE_TORCH;
            default:
                return Camera.Parameters.FLASH_MODE_OFF;
        }
    }

    /**
     * Builder for CameraUtil: the request values go into a CameraRequest.Builder, and the logger,
     * permission helpers and context are kept alongside it.
     */
    public static class Builder {

        private CameraRequest.Builder requestBuilder;
        private Logger logger;
        private PermissionRequestDelegate permissionDelegate;
        private PermissionChecker permissionChecker;
        private Context context;

        /**
         * Copies the helpers from an existing instance; if the request's newBuilder returns null,
         * a fresh request builder is used instead.
         */
        private Builder(CameraUtil cameraCore) {
            logger = cameraCore.getLogger();
            permissionChecker = cameraCore.getPermissionChecker();
            permissionDelegate = cameraCore.getPermissionDelegate();
            context = cameraCore.getContext();

            requestBuilder = cameraCore.getRequest().newBuilder();
            if (requestBuilder == null) {
                requestBuilder = CameraRequest.create();
            }
        }

        public Builder() {
            this.requestBuilder = CameraRequest.create();
        }

        /**
         * Camera request is recommended,which will provide the
         * parameters(exclude permission delegate, context, logger) for a new {@link CameraUtil}.
         */
        public Builder request(CameraRequest request) {
            // A null request is ignored; otherwise it replaces the current request builder, so any
            // index, params or listeners set earlier are discarded.
            if (request != null) {
                this.requestBuilder = request.newBuilder();
            }
            return this;
        }

        /**
         * The deprecated setters write into the current request builder, so calling them after
         * request() changes the copy taken from that request.
         */
        @Deprecated
        public Builder index(int index) {
            requestBuilder.index(index);
            return this;
        }

        @Deprecated
        public Builder params(CameraParams params) {
            requestBuilder.params(params);
            return this;
        }

        @Deprecated
        public Builder previewListener(OnPreviewListener previewListener) {
            requestBuilder.previewListener(previewListener);
            return this;
        }

        @Deprecated
        public Builder lifeCycleCallback(CameraLifeCycleCallback lifeCycleCallback) {
            requestBuilder.lifeCycleCallback(lifeCycleCallback);
            return this;
        }

        @Deprecated
        public Builder previewUi(PreviewUi previewUi) {
            requestBuilder.previewUi(previewUi);
            return this;
        }

        public Builder logger(Logger logger) {
            this.logger = logger;
            return this;
        }

        public Builder permissionChecker(PermissionChecker permissionChecker) {
            this.permissionChecker = permissionChecker;
            return this;
        }

        /**
         * You may leave the permission delegate empty,if you can ensure the app has the camera permission
         */
        public Builder permissionDelegate(PermissionRequestDelegate permissionDelegate) {
            this.permissionDelegate = permissionDelegate;
            return this;
        }

        /**
         * Used by the state machine to load the transitions.txt file; without it the built-in transitions are used
         */
        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        /**
         * A null logger is allowed here because the constructor substitutes a ConsoleLogger.
         */
        public CameraUtil build() {
            return new CameraUtil(requestBuilder.build(), logger, permissionDelegate, permissionChecker, context);
        }
    }

}
