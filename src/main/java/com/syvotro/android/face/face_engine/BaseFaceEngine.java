/*
 * Drives a face-recognition engine through one state machine. Each public request stores its
 * inputs in a candidate field and raises a FaceEngineEvent. The machine, built from
 * FaceEngineTransitions, then calls the do* actions this class supplies as FaceEngineAction, and
 * each action ends by raising the next event or hands that to an asynchronous callback. A subclass
 * plugs in the real recognizer through the implement* hooks and reports detections and outcomes
 * through the protected on* methods. Request settings come from the engine-wide
 * defaultRequestConfig, merged with each request's candidate into requestConfig by doSaveRequest,
 * so actions that read requestConfig depend on that merge having run first.
 */
package com.syvotro.android.face.face_engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;

import com.syvotro.android.block.Box;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.syvotro.android.face.camera_setting.CameraSettingUseCase;
import com.syvotro.android.face.face_engine.auth_info.GetAuthInfoLooperUseCase;
import com.syvotro.android.face.face_engine.auth_info.GetAuthInfoOutputPort;
import com.syvotro.android.face.face_engine.config.FaceConfigUi;
import com.syvotro.android.face.face_engine.config.FaceConfigUseCase;
import com.syvotro.android.face.face_engine.config.live_enable.LiveEnableCallback;
import com.syvotro.android.face.face_engine.config.live_enable.LiveEnableUseCase;
import com.syvotro.android.face.face_engine.config.recognition_interval.RecognitionIntervalCallback;
import com.syvotro.android.face.face_engine.config.recognition_interval.RecognitionIntervalUseCase;
import com.syvotro.android.face.face_engine.config.recognize_distance.FaceRecognizeDistance;
import com.syvotro.android.face.face_engine.config.recognize_distance.FaceRecognizeDistanceCallback;
import com.syvotro.android.face.face_engine.config.recognize_distance.FaceRecognizeDistanceUseCase;
import com.syvotro.android.face.face_engine.config.recognize_level.FaceRecognizeLevel;
import com.syvotro.android.face.face_engine.config.recognize_level.FaceRecognizeLevelCallback;
import com.syvotro.android.face.face_engine.config.recognize_level.FaceRecognizeLevelUseCase;
import com.syvotro.android.face.face_engine.confirm_identity.ConfirmIdentityCallback;
import com.syvotro.android.face.face_engine.confirm_identity.ConfirmIdentityUseCase;
import com.syvotro.android.face.face_engine.count_down.CountDownOutPort;
import com.syvotro.android.face.face_engine.count_down.CountDownUseCase;
import com.syvotro.android.face.face_engine.entity.BusinessType;
import com.syvotro.android.face.face_engine.entity.ExtraColumn;
import com.syvotro.android.face.face_engine.entity.FaceEngineType;
import com.syvotro.android.face.face_engine.entity.FeatureResult;
import com.syvotro.android.face.face_engine.entity.LineType;
import com.syvotro.android.face.face_engine.entity.SyncType;
import com.syvotro.android.face.face_engine.get_user.UserResponse;
import com.syvotro.android.face.face_engine.get_user.user_gateway.CachedUserGateway;
import com.syvotro.android.face.face_engine.get_user.user_gateway.MkbUserGateway;
import com.syvotro.android.face.face_engine.get_user.user_gateway.UserGateway;
import com.syvotro.android.face.face_engine.get_user.user_gateway.ZysUserGateway;
import com.syvotro.android.face.face_engine.init.DefaultInitUi;
import com.syvotro.android.face.face_engine.init.InitCallback;
import com.syvotro.android.face.face_engine.init.InitContextCallback;
import com.syvotro.android.face.face_engine.init.InitUi;
import com.syvotro.android.face.face_engine.sdk_info.SdkInfo;
import com.syvotro.android.face.face_engine.singleton.FaceEngines;
import com.syvotro.android.face.face_engine.state_machine.FaceEngineAction;
import com.syvotro.android.face.face_engine.state_machine.FaceEngineEvent;
import com.syvotro.android.face.face_engine.state_machine.FaceEngineState;
import com.syvotro.android.face.face_engine.state_machine.FaceEngineStateMachine;
import com.syvotro.android.face.face_engine.state_machine.FaceEngineTransitions;
import com.syvotro.android.face.face_engine.verify.VerifyPreviewUiConfig;
import com.syvotro.android.face.face_engine.verify_identity.VerifyIdentityType;
import com.syvotro.android.face.face_engine.verify_identity.VerifyIdentityUseCase;
import com.syvotro.android.face.face_engine.verify_identity.VerifyManuallyCallback;
import com.syvotro.android.face.face_engine.verify_identity.VerifyManuallyUseCase;
import com.syvotro.android.face.face_engine.verify_result.VerifyResult;
import com.syvotro.android.face.face_engine.verify_result.VerifyResultRepository;
import com.syvotro.android.face.face_engine.verify_result.VerifyResultUseCase;
import com.syvotro.android.face.face_engine.verify_result.capture_storage.CaptureStorage;
import com.syvotro.android.face.face_engine.verify_result.upload_result.MkbUploadVerifyResultGateway;
import com.syvotro.android.face.face_engine.verify_result.upload_result.UploadVerifyResultGateway;
import com.syvotro.android.face.face_engine.verify_result.upload_result.UploadVerifyResultUseCase;
import com.syvotro.android.face.face_engine.verify_result.upload_result.ZysUploadVerifyResultGateway;
import com.syvotro.android.face.repository.CompositeLoadFaceCallback;
import com.syvotro.android.face.repository.CompositeLoadFaceResponse;
import com.syvotro.android.face.repository.CompositeSyncCallback;
import com.syvotro.android.face.repository.CompositeSyncResponse;
import com.syvotro.android.face.repository.FaceRepositories;
import com.syvotro.android.face.repository.entity.Face;
import com.syvotro.android.face.repository.load.InsertFaceRequest;
import com.syvotro.android.face.repository.load.LoadFaceRequest;
import com.syvotro.android.face.repository.load.ui.DefaultLoadFaceUi;
import com.syvotro.android.face.repository.load.ui.LoadFaceUi;
import com.syvotro.android.face.repository.sync.SyncCallback;
import com.syvotro.android.face.repository.sync.SyncRequest;
import com.syvotro.android.face.repository.sync.ui.DefaultSyncUi;
import com.syvotro.android.face.repository.sync.ui.SyncUi;
import com.syvotro.android.face.rgb_ir_calibration.CalibrationManager;
import com.syvotro.android.option_dialog.OptionDialogUi;
import com.syvotro.android.state_machine.RunThread;
import com.melvenex.canteen.activity.singleton.Activities;
import com.melvenex.canteen.executor.singleton.Executors;
import com.melvenex.canteen.log.singleton.Logs;
import com.melvenex.canteen.permission.PermissionResultReceiver;
import com.melvenex.canteen.permission.singleton.Permissions;

import java.io.ByteArrayOutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses must provide the abstract implement* hooks and drive progress by calling the
 * protected on* methods. For example, implementInit and implementDestroy are expected to end in
 * onInitSucceed/onInitFailed or onDestroySucceed/onDestroyFailed, because the base actions raise
 * only the failure events themselves.
 */
public abstract class BaseFaceEngine implements FaceEngine, FaceEngineAction {

    /**
     * Face rectangles from the most recent onDetectFace call, handed to the preview UI when
     * doShowFacePositions runs.
     */
    private List<FacePosition> facePositions;
    /**
     * Written by onFinishFailed and passed to requestFinishCallback by
     * doNotifyCallbackFinishFailed.
     */
    private String finishFailedMessage;
    /**
     * Never assigned in this class, so addAuthInfoOutputPort and removeAuthInfoOutputPort do
     * nothing unless a subclass sets it.
     */
    protected GetAuthInfoLooperUseCase getAuthInfoLooperUsecase;
    /**
     * Stored by deleteAllFaces and read later by doDeleteFaces, because the deletion itself runs
     * as a separate state-machine action.
     */
    private String deleteRepositoryId;
    /**
     * Optional override from setCustomUploadVerifyResultGateway. When it is non-null,
     * getUploadVerifyResultGateway returns it whatever the line type.
     */
    private UploadVerifyResultGateway uploadVerifyResultGateway;
    /**
     * One-shot callback for deleteAllFaces. doNotifyDeleteFaceCallback clears it after calling it.
     */
    private DeleteFaceCallback deleteFaceCallback;
    /**
     * Destroy callbacks use a two-step handoff. destroy() stores the candidate, and
     * doSaveDestroyCallback promotes it once the state machine accepts the request, so a rejected
     * request does not replace the active callback.
     */
    private DestroyCallback destroyCallback;
    private DestroyCallback destroyCallbackCandidate;
    /**
     * Held weakly so a pending destroy request does not keep an Activity alive. doDestroyWork
     * falls back to the Activities singleton when the reference has been cleared.
     */
    private WeakReference<Context> destroyContextReference;
    /**
     * Finish request and its callback, set together by requestFinish and reset together after
     * either finish notification.
     */
    private FinishRequest finishRequest;
    private RequestFinishCallback requestFinishCallback;
    /**
     * Failure details recorded by onInitFailed. doNotifyInitCallbackFailed swaps any null values
     * for placeholders before reporting them.
     */
    private InitCallback.FailedType initFailedType;
    private String initFailedErrorCode;
    private String initFailedMessage;
    /**
     * Three config tiers: defaultRequestConfig holds engine-wide settings, requestConfigCandidate
     * holds the settings of the latest start call, and requestConfig is the merge of both that
     * doSaveRequest builds and the verify actions read.
     */
    private RequestConfig defaultRequestConfig;
    private RequestConfig requestConfig;
    private RequestConfig requestConfigCandidate;
    /**
     * Created lazily with the default implementation the first time doShowLoadFaceUi runs.
     */
    private LoadFaceUi loadFaceUi;
    /**
     * Custom gateway from setCustomUserGateway. When set, it replaces the line-type choice in
     * getUserGatewayByLineType.
     */
    private UserGateway customerUserGateway;
    /**
     * Built during doInitWork as a CachedUserGateway wrapped around the chosen gateway. It is
     * rebuilt on every init.
     */
    private UserGateway userGateway;

    /**
     * Face accepted by the confirm step. doSaveConfirmedFace consumes it and sets it back to null.
     */
    private Face confirmedFace;
    /**
     * Face chosen by the identity-verification step. doSaveVerifiedFace writes its id into
     * verifyResult as the final face.
     */
    private Face verifiedFace;

    /**
     * Final and created in the instance initializer, so it exists before any constructor or public
     * call can raise an event.
     */
    private final FaceEngineStateMachine stateMachine;
    /**
     * Weak reference to the Context passed to init. doInitWork uses it first and falls back to the
     * Activities singleton.
     */
    private WeakReference<Context> initContextReference;
    /**
     * Init callbacks use the same candidate-then-promote handoff as the destroy callbacks, via
     * doSaveInitCallback.
     */
    private InitCallback initCallback;
    private InitCallback initCallbackCandidate;
    /**
     * Text passed to VerifyCallback.onVerifyFailed. Either a subclass sets it through
     * onVerifyFailed, or a doSetFailedMessageTo* action sets it from the constants below.
     */
    private String verifyFailedMessage;
    /**
     * verifyResult is the current or last saved result. tempVerifyResult holds what the subclass
     * just reported until a save action promotes it. doCheckInterval compares the two, so the
     * promotion must come after the interval check.
     */
    private VerifyResult verifyResult;
    private VerifyResult tempVerifyResult;
    /**
     * One-shot sync callback. Both notify actions clear it after calling it.
     */
    private SyncCallback syncCallback;
    private SyncUi syncUi;
    /**
     * Most recent composite sync response. doLoadFace and doUpdateFaces pass it on as the source
     * of faces, and the sync notifications merge it for the caller.
     */
    private CompositeSyncResponse syncResponse;
    /**
     * Null until doInitWork fetches a successful user and null again after doDestroyWork. Sync,
     * load, save and upload actions dereference it, so they rely on the state machine running them
     * only while initialised.
     */
    private UserResponse user;
    private InitUi initUi;
    /**
     * Text shown by doShowInstruction. It is set either by the doSetInstruction* actions or by a
     * subclass through onReceiveInstruction.
     */
    private String instruction;
    /**
     * Cached on first getFaceEngineType call from implementGetFaceEngineType.
     */
    private FaceEngineType faceEngineType;
    /**
     * Container supplied through setVerifyUiPreviewParent. doSetPreviewUi reports ON_SET_UI_FAILED
     * while it is null.
     */
    private ViewGroup previewContainer;

    /**
     * 倒计时器
     */
    private final CountDownOutPort countDownPresenter;
    /**
     * Overall verify countdown. Its output port is attached only between doStartCountDown and
     * doStopCountDown, so ticks from a stopped countdown never reach the preview.
     */
    private final CountDownUseCase countDownUseCase;

    /**
     * 超时未识别定时器
     */
    private final CountDownUseCase recognizeTimeoutUseCase;
    /**
     * Listener for the recognize-timeout countdown. It is attached once in the initializer and
     * never removed, unlike countDownPresenter.
     */
    private final CountDownOutPort recognizeTimeoutCallback;
    /**
     * Pending callback from requestInitContext. Each notify action calls it once and then clears
     * it.
     */
    private InitContextCallback initContextCallback;

    /**
     * Instruction texts. The doSetInstruction* actions copy them into instruction for the preview
     * UI.
     */
    private static final String INSTRUCTION_SYNCING_FACE_PLEASE_WAIT = "正在同步人脸，请稍候";
    private static final String INSTRUCTION_SYNC_SUCCEED = "同步完成";
    private static final String INSTRUCTION_RECOGNIZE_SUCCEED = "识别成功";
    private static final String INSTRUCTION_RECOGNIZE_FAILED = "识别失败";
    private static final String INSTRUCTION_RECOGNIZE_PAUSED = "暂停识别";
    private static final String INSTRUCTION_CONFIRMING_IDENTITY_PLEASE_WAIT = "正在确认用户信息";

    /**
     * Failure messages chosen by the doSetFailedMessageTo* actions. MESSAGE_NOT_CONFIRM and
     * MESSAGE_NO_MATCH hold equal text but are picked by different actions.
     */
    private static final String MESSAGE_VERIFYING_IDENTITY_FAILED = "手机号校验失败";
    private static final String MESSAGE_NOT_CONFIRM = "无匹配用户";
    private static final String MESSAGE_NO_FACES_IN_DB = "人脸信息被清空";
    private static final String MESSAGE_TIMEOUT = "识别超时";
    private static final String MESSAGE_CANCEL = "取消识别";
    private static final String MESSAGE_NO_MATCH = "无匹配用户";

    {
        // Starts in CONTEXT_DESTROYED, so the context-init and init events must be accepted before
        // verify requests can lead anywhere.
        stateMachine = new FaceEngineStateMachine(FaceEngineState.CONTEXT_DESTROYED, this);
        stateMachine.setTransitions(FaceEngineTransitions.make());

        // Feeds the overall countdown into the preview UI and the state machine. It reads
        // requestConfig, so it is attached only after doSaveRequest has built that config.
        countDownPresenter = new CountDownOutPort() {
            @Override
            public void onTimeUpdate(int time) {
                // Updates the countdown label with the remaining value plus an "S" suffix and
                // makes sure the timeout view is visible. For example, a value of 42 is shown as
                // "42S".
                if (requestConfig.getVerifyPreviewUi() != null) {
                    requestConfig.getVerifyPreviewUi().updateCountDownTime(time + "S");
                    requestConfig.getVerifyPreviewUi().showTimeoutView();
                }
            }

            // Expiry becomes ON_TIMEOUT. The transitions decide whether that leads to the timeout
            // failure message.
            @Override
            public void onTimeout() {
                stateMachine.handleEventWithNoSync(FaceEngineEvent.ON_TIMEOUT);
            }

            // Hides the timeout view before raising ON_NO_TIMEOUT, so the UI is already updated
            // when the next action runs.
            @Override
            public void onNoTimeout() {
                if (requestConfig.getVerifyPreviewUi() != null) {
                    requestConfig.getVerifyPreviewUi().hideTimeoutView();
                }
                stateMachine.handleEventWithNoSync(FaceEngineEvent.ON_NO_TIMEOUT);
            }
        };

        countDownUseCase = new CountDownUseCase();

        // Second, independent countdown for the no-recognition timeout, driven by
        // requestConfig.getRecognizeTimeout().
        recognizeTimeoutUseCase = new CountDownUseCase();
        recognizeTimeoutCallback = new CountDownOutPort() {
            @Override
            public void onTimeUpdate(int time) {

            }

            @Override
            public void onTimeout() {
                stateMachine.handleEventWithNoSync(FaceEngineEvent.ON_RECOGNIZE_TIMEOUT);
            }

            @Override
            public void onNoTimeout() {
                stateMachine.handleEventWithNoSync(FaceEngineEvent.ON_NO_RECOGNIZE_TIMEOUT);
            }
        };
        // Registered once here. doStopRecognizeCountDown only stops the countdown and leaves this
        // listener attached.
        recognizeTimeoutUseCase.addOutputPort(recognizeTimeoutCallback);

        // Engine-wide defaults that every request is merged over: timeout 180, recognizeTimeout 6,
        // clean period 2592000000L, auto-sync period 60 * 1000L, plus the flag values below.
        // doInitWork, doInitContext, setConfig and updateRecognitionInterval later replace this
        // object with modified copies.
        defaultRequestConfig = RequestConfig.create().timeout(180).recognizeTimeout(6).callback(VerifyCallback.Stub)
                .needConfirmNonRisk(true).needVerifyRisk(true).canCancel(true)
                .lineType(LineType.MKB).businessType(BusinessType.SCHOOL) // 默认学校业务
                .showTitle(true).needZipSync(false).needSaveResult(true).needSaveFailedResult(false).continuousDetecting(false)
                .syncType(SyncType.V2).verifyResultCleanPeriod(2592000000L).faceAutoSyncPeriod(60 * 1000L).detectLive(true)
                .permanentAuth(false).autoDetect(true).needWifi(true) // 默认需要检查在wifi局域网
                .needLocalExtract(true) // 默认使用本地提取特征的模式
                .build();
    }

    @Override
    public void init(Context context, InitCallback initCallback) {
        // Stores the context and callback first and then raises the event, so doInitWork and
        // doSaveInitCallback find them when the machine runs them.
        initContextReference = new WeakReference<>(context);
        initCallbackCandidate = initCallback;
        stateMachine.handleEventWithNoSync(FaceEngineEvent.ON_REQUEST_INIT);
    }

    @Override
    public void destroy(Context context) {
        // Destroy without a completion callback. The candidate is null, so neither destroy
        // notification has anyone to call.
        destroy(context, null);
    }

    @Override
    public void sync(SyncCallback syncCallback) {
        // Replaces any earlier pending sync callback before raising ON_REQUEST_SYNC.
        this.syncCallback = syncCallback;
        stateMachine.handleEventWithNoSync(FaceEngineEvent.ON_REQUEST_SYNC);
    }

    @Override
    public void startUploadResult(String supplierId, String uploadTimeRange) {
        // Uses the line type from the defaults rather than from any per-request config.
        UploadVerifyResultUseCase.getInstance().startUpload(supplierId, uploadTimeRange, defaultRequestConfig.getLineType());
    }

    @Override
    public void stopUploadResult() {
        UploadVerifyResultUseCase.getInstance().stopUpload();
    }

    @Override
    public void start(VerifyCallback verifyCallback) {
        // Picks the most recently added box only when the engine can show a preview. For example,
        // with three boxes it takes index 2. With no boxes, or no preview support, box stays null.
        Box box = null;
        if (implementDoesSupportSetPreviewUi()) {
            List<Box<GuiPiece>> boxes = Boxes.getInstance().getBoxes();
            if (boxes != null && boxes.size() > 0) {
                box = boxes.get(boxes.size() - 1);
            }
        }
        start(box, verifyCallback);
    }

    @Override
    public void start(Box box, VerifyCallback verifyCallback) {
        // Convenience overload that always allows cancelling and leaves the timeout null for the
        // merge in doSaveRequest to settle.
        start(box, true, null, verifyCallback);
    }

    @Override
    public void start(Box box, boolean canCancel, Integer timeout, VerifyCallback verifyCallback) {
        // Builds a partial config holding only the given fields. The rest comes from
        // defaultRequestConfig when doSaveRequest merges them.
        start(RequestConfig.create().previewBox(box).canCancel(canCancel).timeout(timeout).callback(verifyCallback).build());
    }


    @Override
    public void start(RequestConfig requestConfig) {
        // Only the candidate is stored here. requestConfig changes when the state machine runs
        // doSaveRequest, so a rejected request leaves the active config alone.
        requestConfigCandidate = requestConfig;
        stateMachine.handleEventWithNoSync(FaceEngineEvent.ON_REQUEST_VERIFY);
    }

    @Override
    public void startManually(VerifyCallback verifyCallback) {
        // Manual verification without an explicit box. doStartVerifyManually picks the last
        // registered box on its own.
        startManually(null, verifyCallback);
    }

    @Override
    public void startManually(Box box, VerifyCallback verifyCallback) {
        startManually(RequestConfig.create().previewBox(box).callback(verifyCallback).build());
    }

    @Override
    public void startManually(RequestConfig requestConfig) {
        // Shares the requestConfigCandidate slot with start(), so whichever request arrives later
        // overwrites the other.
        requestConfigCandidate = requestConfig;
        stateMachine.handleEventWithNoSync(FaceEngineEvent.ON_REQUEST_MANUAL_VERIFY);
    }

    @Override
    public void requestStopVerify() {
        // Stop is requested unconditionally, whereas requestBack checks canCancel first.
        stateMachine.handleEventWithNoSync(FaceEngineEvent.ON_REQUEST_STOP_VERIFY);
    }

    @Override
    public String getFeature(Bitmap bitmap) {
        // Collapses a null result to an empty string. A non-null failure result returns whatever
        // feature it carries.
        FeatureResult featureResult = getFeatureResult(bitmap);
        if (featureResult != null) {
            return featureResult.getFeature();
        }
        return "";
    }

    @Override
    public FeatureResult getFeatureResult(Bitmap bitmap) {
        // A Bitmap is first compressed to JPEG bytes and passed with the fixed format code 256.
        // That code is positive, so only the size check and engine support decide the outcome.
        if (bitmap != null) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            byte[] data = toByteArray(bitmap);
            // Dimensions come from the Bitmap, not from the compressed byte array.
            return getFeatureResult(data, 256, width, height);
        }
        return FeatureResult.EmptySource;
    }

    @Override
    public String getFeature(byte[] yuvPreviewData, int imageFormat, int width, int height) {
        FeatureResult featureResult = getFeatureResult(yuvPreviewData, imageFormat, width, height);
        if (featureResult != null) {
            return featureResult.getFeature();
        }
        return "";
    }

    @Override
    public FeatureResult getFeatureResult(byte[] yuvPreviewData, int imageFormat, int width, int height) {
        // Checks run in order: data present, format positive, both sides above 100, then engine
        // support. For example, 100x480 fails the size test because 100 is not greater than 100,
        // while 101x101 passes it.
        if (yuvPreviewData != null) {
            if (imageFormat > 0) {
                if (width > 100 && height > 100) {
                    // Even a subclass that overrides implementExtractFeature is reached only when
                    // implementDoesSupportExtractFeature returns true.
                    if (implementDoesSupportExtractFeature()) {
                        return implementExtractFeature(yuvPreviewData, imageFormat, width, height);
                    } else {
                        return FeatureResult.NotSupport;
                    }
                } else {
                    // Builds a fresh failure result that puts the rejected dimensions into the
                    // message, such as "...640x90".
                    return FeatureResult.newBuilder().success(false).feature("").message("错误尺寸：" + width + "x" + height).build();
                }
            } else {
                return FeatureResult.WrongFormat;
            }
        } else {
            return FeatureResult.EmptySource;
        }
    }

    @Override
    public void doSaveInitCallback() {
        // Promotes the candidate and clears it, so a later init call cannot change the callback of
        // the init already in progress.
        this.initCallback = initCallbackCandidate;
        this.initCallbackCandidate = null;
    }

    @Override
    public void doSaveDestroyCallback() {
        this.destroyCallback = destroyCallbackCandidate;
        this.destroyCallbackCandidate = null;
    }

    @RunThread(RunThread.Type.IO)
    @Override
    public void doInitWork() {
        // Prefers the Context given to init. If that has been collected, it falls back to the
        // Activities singleton, and it fails the init only when both are missing.
        Context context = null;
        if (this.initContextReference != null) {
            context = this.initContextReference.get();
        }
        if (context == null) {
            context = Activities.getInstance().getContext();
        }
        if (context != null) {
            Context finalContext = context;
            // File permission is requested first. A denial or cancellation ends the init with the
            // generic failure codes.
            Permissions.getInstance().requestFilePermission(new PermissionResultReceiver() {
                @Override
                public void onGranted(String[] permissions) {
                    // The user lookup and everything after it run on a background executor, since
                    // permission results may arrive on another thread.
                    Executors.getInstance().background(new Runnable() {
                        @Override
                        public void run() {
                            // The gateway is chosen from the default line type, or the custom
                            // gateway if one was set, and is wrapped in CachedUserGateway with the
                            // init context.
                            userGateway = new CachedUserGateway(finalContext, getUserGatewayByLineType(defaultRequestConfig.getLineType()));
                            UserResponse userResponse = userGateway.getUser();
                            // A failed user lookup ends the init here, and no upload gateway or
                            // record cleanup is set up.
                            if (userResponse.isSuccess()) {
                                user = userResponse;
                                // The upload gateway depends on the fetched user's OSS flag, so it
                                // can only be set after the lookup succeeds.
                                UploadVerifyResultUseCase.getInstance().setGateway(getUploadVerifyResultGateway(defaultRequestConfig.getLineType(), user.isMkbOssEnabled()));
                                // A live-detection choice saved in LiveEnableUseCase overrides the
                                // default detectLive(true) by merging a one-field config.
                                if (LiveEnableUseCase.getInstance().isSetManually()) {
                                    setConfig(RequestConfig.create().detectLive(LiveEnableUseCase.getInstance().getLiveEnable()).build());
                                }
                                // 设置默认核身类型
                                if (userResponse.getVerifyIdentityType() != null) {
                                    // The user's verify-identity type replaces the default. The
                                    // else branch sets it to null explicitly, so a type left over
                                    // from an earlier init does not survive when the user has
                                    // none.
                                    defaultRequestConfig = defaultRequestConfig.newBuilder().verifyIdentityType(userResponse.getVerifyIdentityType()).build();
                                } else {
                                    defaultRequestConfig = defaultRequestConfig.newBuilder().verifyIdentityType(null).build();
                                }
                                // 开启识别记录删除
                                VerifyResultUseCase.getInstance().startClearOutDateRecords(user.getSupplierId(), defaultRequestConfig.getVerifyResultCleanPeriod(), defaultRequestConfig.getLineType(), user.getUploadTimeRange());
                                // Exceptions from the subclass init are logged and turned into
                                // ON_INIT_FAILED. Success is never raised here and must come from
                                // the subclass calling onInitSucceed.
                                try {
                                    implementInit(finalContext);
                                } catch (Exception e) {
                                    Logs.get().e(e);
                                    onInitFailed();
                                }
                            } else {
                                onInitFailed();
                            }
                        }
                    });
                }

                @Override
                public void onDenied(String[] permissions) {
                    onInitFailed();
                }

                @Override
                public void onCanceled() {
                    onInitFailed();
                }
            });
        } else {
            onInitFailed();
        }
    }

    @RunThread(RunThread.Type.IO)
    @Override
    public void doInitContext() {
        // Unlike doInitWork, this uses only the Activities singleton context, because
        // requestInitContext takes no Context.
        Context context = Activities.getInstance().getContext();
        if (context != null) {
            Permissions.getInstance().requestFilePermission(new PermissionResultReceiver() {
                @Override
                public void onGranted(String[] permissions) {
                    // Initialises each settings use case with the context.
                    // FaceRecognizeDistanceUseCase also receives the current defaults, so its init
                    // has to run while defaultRequestConfig is already populated.
                    FaceRecognizeLevelUseCase.getInstance().init(context);
                    FaceRecognizeDistanceUseCase.getInstance().init(context, getDefaultConfig());
                    FaceConfigUseCase.getInstance().init(context);
                    RecognitionIntervalUseCase.getInstance().init(context);
                    LiveEnableUseCase.getInstance().init(context);
                    CaptureStorage.getInstance().init(context);
                    VerifyResultUseCase.getInstance().init(context);
                    CameraSettingUseCase.getInstance().init(context);
                    CalibrationManager.getInstance().init(context);
                    // Copies the stored recognition interval into the defaults as the
                    // continuous-detecting period that doCheckInterval later compares against.
                    defaultRequestConfig = defaultRequestConfig.newBuilder().continuousDetectingPeriod(RecognitionIntervalUseCase.getInstance().getInterval()).build();
                    // Raised only after every use case above has been initialised, so the queued
                    // InitContextCallback runs against ready singletons.
                    stateMachine.handleEventWithNoSync(FaceEngineEvent.ON_CONTEXT_INIT_SUCCEED);
                }

                @Override
                public void onDenied(String[] permissions) {
                    // Denied, cancelled and missing-context cases all raise the same failure
                    // event. Most callers of requestInitContext handle success and failure the
                    // same way.
                    stateMachine.handleEventWithNoSync(FaceEngineEvent.ON_CONTEXT_INIT_FAILED);
                }

                @Override
                public void onCanceled() {
                    stateMachine.handleEventWithNoSync(FaceEngineEvent.ON_CONTEXT_INIT_FAILED);
                }
            });
        } else {
            stateMachine.handleEventWithNoSync(FaceEngineEvent.ON_CONTEXT_INIT_FAILED);
        }
    }

    @RunThread(RunThread.Type.UI)
    @Override
    public void doNotifyInitContextCallbackSucceed() {
        // Delivered at most once. The field is cleared even when it was already null.
        if (initContextCallback != null) {
            initContextCallback.onInitSucceed();
        }
        initContextCallback = null;
    }

    @RunThread(RunThread.Type.UI)
    @Override
    public void doNotifyInitContextCallbackFailed() {
        if (initContextCallback != null) {
            initContextCallback.onInitFailed();
        }
        initContextCallback = null;
    }

    @RunThread(RunThread.Type.UI)
    @Override
    public void doNotifyInitCallbackSucceed() {
        // The init callback is cleared after delivery, so repeated notifications do nothing.
        if (initCallback != null) {
            initCallback.onInitSucceed();
        }
        initCallback = null;
    }

    @RunThread(RunThread.Type.UI)
    @Override
    public void doNotifyInitCallbackFailed() {
        if (initCallback != null) {
            // Fills any missing detail with the placeholders OTHERS and "UNKNOWN". onInitFailed()
            // without arguments records "UNKNOWN1" instead.
            if (initFailedType == null) {
                initFailedType = InitCallback.FailedType.OTHERS;
            }
            if (initFailedErrorCode == null) {
                initFailedErrorCode = "UNKNOWN";
            }
            if (initFailedMessage == null) {
                initFailedMessage = "UNKNOWN";
            }
            initCallback.onInitFailed(initFailedType, initFailedErrorCode, initFailedMessage);
        }
        initCallback = null;
    }

    @Deprecated
    @Override
    public void doDeleteInitCallback() {

    }

    @RunThread(RunThread.Type.IO)
    @Override
    public void doDestroyWork() {
        // The user is cleared before the subclass teardown, so getSupplierId and related getters
        // return null from here on.
        user = null;
        // Background record cleanup and face sync are stopped before implementDestroy, so neither
        // keeps running against a torn-down engine.
        VerifyResultUseCase.getInstance().stopClearOutDateRecords();
        FaceRepositories.getInstance().stopSync();
        Context context = null;
        // Same context fallback as doInitWork: the weak reference from destroy first, then the
        // Activities singleton.
        if (destroyContextReference != null) {
            context = destroyContextReference.get();
        }
        if (context == null) {
            context = Activities.getInstance().getContext();
        }
        if (context != null) {
            try {
                // Exceptions become ON_DESTROY_FAILED. Success has to be reported by the subclass
                // through onDestroySucceed.
                implementDestroy(context);
            } catch (Exception e) {
                Logs.get().e(e);
                onDestroyFailed();
            }
        } else {
            onDestroyFailed();
        }
    }

    @Override
    public void doStartVerify() {
        implementStartVerify();
    }

    @RunThread(RunThread.Type.UI)
    @Override
    public void doPreparePreviewUi() {
        // Translates requestConfig into preview options. The countdown shows only when timeout is
        // non-null and above zero, and the title only when showTitle is true rather than null.
        if (requestConfig.getVerifyPreviewUi() != null) {
            VerifyPreviewUiConfig.Builder builder = VerifyPreviewUiConfig.create();

            // 显示返回按钮
            builder.showBackButton(requestConfig.canCancel());

            // 显示倒计时
            builder.showCountdown(requestConfig.getTimeout() != null && requestConfig.getTimeout() > 0);

            // 显示标题
            builder.showTitle(requestConfig.getShowTitle() != null && requestConfig.getShowTitle());

            VerifyPreviewUiConfig previewUiConfig = builder.build();
            requestConfig.getVerifyPreviewUi().show(previewUiConfig);
        } else {
            // A request without a verify preview UI raises ON_PREPARE_UI_FAILED, and the
            // transitions decide the fallback.
            stateMachine.handleEventWithNoSync(FaceEngineEvent.ON_PREPARE_UI_FAILED);
        }
    }

    @RunThread(RunThread.Type.UI)
    @Override
    public void doStopPreviewUi() {
        // Removes only the UI object held by requestConfig. The engine's own preview is removed
        // through implementRemovePreviewUi.
        if (requestConfig.getVerifyPreviewUi() != null) {
            requestConfig.getVerifyPreviewUi().remove();
        }
    }

    @RunThread(RunThread.Type.UI)
    @Override
    public void doNotifyVerifyCallbackSucceed() {
        // Delivers the promoted verifyResult, not tempVerifyResult, so a save action must have run
        // first.
        if (requestConfig.getCallback() != null) {
            requestConfig.getCallback().onVerifySucceed(verifyResult);
        }
    }

    @RunThread(RunThread.Type.UI)
    @Override
    public void doNotifyVerifyCallbackFailed() {
        // Passes verifyFailedMessage, which may be null when the subclass reported a failure
        // without text.
        if (requestConfig.getCallback() != null) {
            requestConfig.getCallback().onVerifyFailed(verifyFailedMessage);
        }
    }

    @RunThread(RunThread.Type.UI)
    @Override
    public void doNotifyVerifyCallbackCanceled() {
        if (requestConfig.getCallback() != null) {
            requestConfig.getCallback().onVerifyCanceled();
        }
    }

    @Override
    public void doCheckIfNeedPreviewUi() {
        // Engines without preview support go straight to ON_REQUEST_NO_UI and skip the container
        // handshake.
        if (implementDoesSupportSetPreviewUi()) {
            stateMachine.handleEventWithNoSync(FaceEngineEvent.ON_REQUEST_UI);
        } else {
            stateMachine.handleEventWithNoSync(FaceEngineEvent.ON_REQUEST_NO_UI);
        }
    }

    @RunThread(RunThread.Type.UI)
    @Override
    public void doSetPreviewUi() {
        // Needs the container from setVerifyUiPreviewParent. Success is reported by the subclass
        // through onSetUiSucceed.
        if (previewContainer != null) {
            implementCreatePreviewUi(previewContainer);
        } else {
            onSetUiFailed();
        }
    }

    @Override
    public void doSync() {
        // Foreground full sync with no delay, no excluded time range and no artificial data, using
        // the default line type, sync type and zip and extraction flags together with the engine's
        // type and version.
        FaceRepositories.getInstance().syncFace(SyncRequest.create()
                        .supplierId(user.getSupplierId())
                        .faceEngineType(getFaceEngineType())
                        .faceEngineVersion(implementGetVersion())
                        .needZip(defaultRequestConfig.isNeedZipSync())
                        .needLocalExtract(defaultRequestConfig.isNeedLocalExtract())
                        .lineType(defaultRequestConfig.getLineType())
                        .syncType(defaultRequestConfig.getSyncType())
                        .noSyncTimeRange(null)
                        .delayTimeInMilli(0L)
                        .needArtificialData(false)
                        .build(),
                new CompositeSyncCallback() {
                    @Override
                    public void onSyncFinished(CompositeSyncResponse syncResponse) {
                        // The callback always goes through onSyncSucceed, which splits the
                        // response into success and failure events.
                        onSyncSucceed(syncResponse);
                    }
                });
    }

    @Override
    public void doIncrementSync() {
        // Same request as doSync, but the result only says whether faces changed. An empty
        // response means ON_FACE_NOT_UPDATED and anything else means ON_FACE_UPDATED.
        FaceRepositories.getInstance().syncFace(SyncRequest.create()
                        .supplierId(user.getSupplierId())
                        .faceEngineType(getFaceEngineType())
                        .faceEngineVersion(implementGetVersion())
                        .needZip(defaultRequestConfig.isNeedZipSync())
                        .needLocalExtract(defaultRequestConfig.isNeedLocalExtract())
                        .lineType(defaultRequestConfig.getLineType())
                        .syncType(defaultRequestConfig.getSyncType())
                        .delayTimeInMilli(0L)
                        .noSyncTimeRange(null)
                        .needArtificialData(false)
                        .build(),
                new CompositeSyncCallback() {
                    @Override
                    public void onSyncFinished(CompositeSyncResponse syncResponse) {
                        // The response is checked only for emptiness, not for success, so a failed
                        // non-empty response still counts as an update.
                        if (syncResponse.isEmpty()) {
                            onNoFaceUpdates();
                        } else {
                            onUpdateFaces(syncResponse);
                        }
                    }
                });
    }

    @RunThread(RunThread.Type.UI)
    @Override
    public void doShowSyncUi() {
        // Lazily creates the default sync UI and reuses it on later syncs.
        if (syncUi == null) {
            syncUi = new DefaultSyncUi();
        }
        syncUi.show();
    }

    @RunThread(RunThread.Type.UI)
    @Override
    public void doHideSyncUi() {
        // Logs both the call and a missing UI, since hiding before any show leaves syncUi null.
        Logs.get().i("BaseFaceEngine doHideSyncUi");
        if (syncUi != null) {
            syncUi.remove();
        } else {
            Logs.get().i("BaseFaceEngine doHideSyncUi failed");
        }
    }

    @Override
    public void doLoadFace() {
        // Loads faces from the last sync response into the engine, with needLoadLocalData true so
        // stored local data is included too. This engine is passed in so the repository can call
        // its insert, update and clear hooks.
        FaceRepositories.getInstance().saveFace(this,
                LoadFaceRequest.create()
                        .supplierId(user.getSupplierId())
                        .faceEngineType(getFaceEngineType())
                        .needLoadLocalData(true)
                        .build(),
                syncResponse,
                new CompositeLoadFaceCallback() {
                    @Override
                    public void onLoadFinished(CompositeLoadFaceResponse syncResponse) {
                        // The load response is not inspected, so any finished load counts as
                        // success.
                        onLoadFaceSucceed();
                    }
                });
    }

    @RunThread(RunThread.Type.UI)
    @Override
    public void doShowLoadFaceUi() {
        // Created lazily with the default UI and kept across loads.
        if (loadFaceUi == null) {
            loadFaceUi = new DefaultLoadFaceUi();
        }
        loadFaceUi.show();
    }

    @RunThread(RunThread.Type.UI)
    @Override
    public void doHideLoadFaceUi() {
        if (loadFaceUi != null) {
            loadFaceUi.remove();
        }
    }

    @RunThread(RunThread.Type.UI)
    @Override
    public void doShowInitUi() {
        // Init UI follows the same lazy-create pattern as the sync and load UIs.
        if (initUi == null) {
            initUi = new DefaultInitUi();
        }
        initUi.show();
    }

    @RunThread(RunThread.Type.UI)
    @Override
    public void doHideInitUi() {
        if (initUi != null) {
            initUi.remove();
        }
    }

    @RunThread(RunThread.Type.UI)
    @Override
    public void doNotifySyncCallbackSucceed() {
        if (syncCallback != null) {
            // Hands the caller the merged view of the composite response saved by onSyncSucceed.
            syncCallback.onSyncFinished(syncResponse.merge());
        }
        syncCallback = null;
    }

    @RunThread(RunThread.Type.UI)
    @Override
    public void doNotifySyncCallbackFailed() {
        // Failure is reported through the same onSyncFinished call. The caller tells success from
        // failure by the merged response itself.
        if (syncCallback != null) {
            syncCallback.onSyncFinished(syncResponse.merge());
        }
        syncCallback = null;
    }

    @Override
    public void doConfirmIdentity() {
        // With an empty face list the event still says confirmed while confirmedFace stays null,
        // so doSaveConfirmedFace leaves the result unchanged.
        if (verifyResult.getFaces().size() > 0) {
            if (requestConfig.getNeedConfirmNonRisk()) {
                // The UI from the request is installed before confirm runs, so each request can
                // supply its own confirmation screen.
                ConfirmIdentityUseCase.getInstance().setConfirmIdentityUi(requestConfig.getConfirmIdentityUi());
                // Only the first face in the result is offered for confirmation.
                ConfirmIdentityUseCase.getInstance().confirm(verifyResult.getFaces().get(0), new ConfirmIdentityCallback() {
                    @Override
                    public void onIdentityConfirmed(Face face) {
                        confirmedFace = face;
                        stateMachine.handleEventWithNoSync(FaceEngineEvent.ON_IDENTITY_CONFIRMED);
                    }

                    @Override
                    public void onIdentityNotConfirmed(Face face) {
                        stateMachine.handleEventWithNoSync(FaceEngineEvent.ON_IDENTITY_NOT_CONFIRMED);
                    }
                });
            } else {
                // When confirmation is switched off, the first face is accepted directly, with no
                // UI.
                confirmedFace = verifyResult.getFaces().get(0);
                stateMachine.handleEventWithNoSync(FaceEngineEvent.ON_IDENTITY_CONFIRMED);
            }
        } else {
            stateMachine.handleEventWithNoSync(FaceEngineEvent.ON_IDENTITY_CONFIRMED);
        }
    }

    @Override
    public void doVerifyIdentity() {
        // The verify type falls back in three steps: the request's own type, then the type set in
        // the defaults (from the user at init), then the business-type default from
        // VerifyIdentityType.
        if (requestConfig.getNeedVerifyRisk()) {
            VerifyIdentityType verifyIdentityType = requestConfig.getVerifyIdentityType();
            if (verifyIdentityType == null) { // 任务本身无核身类型，用配置的核身类型
                verifyIdentityType = defaultRequestConfig.getVerifyIdentityType();
                if (verifyIdentityType == null) { // 配置无核身类型，用默认核身类型
                    verifyIdentityType = VerifyIdentityType.getDefault(requestConfig.getBusinessType());
                }
            }

            // All candidate faces are handed over. The use case reports the chosen face or a
            // failure message, and each becomes an event.
            VerifyIdentityUseCase.getInstance().start(verifyResult.getFaces(), verifyIdentityType, defaultRequestConfig, new VerifyManuallyCallback() {
                @Override
                public void onVerifySucceed(Face face) {
                    verifiedFace = face;
                    stateMachine.handleEventWithNoSync(FaceEngineEvent.ON_IDENTITY_VERIFIED);
                }

                @Override
                public void onVerifyFailed(String message) {
                    verifyFailedMessage = message;
                    stateMachine.handleEventWithNoSync(FaceEngineEvent.ON_IDENTITY_NOT_VERIFIED);
                }
            });
        } else {
            // Without risk verification the highest-scoring face wins, and otherwise the first
            // face. An empty result leaves verifiedFace null.
            verifiedFace = verifyResult.getHightestScoreFace();
            if (verifiedFace == null && verifyResult.getFaces().size() > 0) {
                verifiedFace = verifyResult.getFaces().get(0);
            }
            stateMachine.handleEventWithNoSync(FaceEngineEvent.ON_IDENTITY_VERIFIED);
        }
    }

    @Override
    public void doPauseVerify() {
        implementPauseVerify();
    }

    @Override
    public void doResumeVerify() {
        implementResumeVerify();
    }

    @RunThread(RunThread.Type.UI)
    @Override
    public void doShowInstruction() {
        // Shows whatever text the last setter or onReceiveInstruction left in instruction.
        showInstructionInVerifyPiece(instruction);
    }

    @RunThread(RunThread.Type.UI)
    @Override
    public void doHideInstruction() {
        // Hiding is done by showing an empty instruction.
        showInstructionInVerifyPiece("");
    }

    @RunThread(RunThread.Type.IO)
    @Override
    public void doSaveVerifyResult() {
        // Promotes the reported result and clears the temporary slot before saving, so a later
        // report cannot overwrite it.
        verifyResult = tempVerifyResult;
        tempVerifyResult = null;
        // needSaveResult is a nullable Boolean. Null counts as false.
        if (requestConfig.needSaveResult() != null && requestConfig.needSaveResult()) {
            Logs.get().v("start save result");
            // Stamps the supplier id, then replaces verifyResult with the saved copy returned by
            // the repository.
            verifyResult = verifyResult.newBuilder().supplierId(user.getSupplierId()).build();
            verifyResult = VerifyResultRepository.getInstance().save(verifyResult);
            Logs.get().v("finish save result");
            // Both branches raise the same event, so skipping the save does not change the flow.
            stateMachine.handleEventWithNoSync(FaceEngineEvent.ON_SAVE_RESULT_SUCCEED);
        } else {
            stateMachine.handleEventWithNoSync(FaceEngineEvent.ON_SAVE_RESULT_SUCCEED);
        }
    }

    @RunThread(RunThread.Type.IO)
    @Override
    public void doSaveFailVerifyResult() {
        // Promotes the failed result like doSaveVerifyResult, but it raises no event afterwards,
        // and the repository write happens only when the failed-result flag is set.
        verifyResult = tempVerifyResult;
        tempVerifyResult = null;
        // 通过配置项决定是否保存识别未成功的记录
        if (requestConfig.needSaveFailedResult()) {
            Logs.get().v("start save failed result");
            if (verifyResult != null) {
                // Marks failed records as uploadable straight away through the canUploadDirect
                // extra column.
                verifyResult = verifyResult.newBuilder().extraColumn(ExtraColumn.ofBool("canUploadDirect", true)).supplierId(user.getSupplierId()).build();
                verifyResult = VerifyResultRepository.getInstance().save(verifyResult);
            }
            Logs.get().v("finish save failed result");
        }
    }

    @RunThread(RunThread.Type.IO)
    @Override
    public void doSaveCancelVerifyResult() {
        // Cancel records are skipped for one engine type, checked on the engine registered in
        // FaceEngines rather than on this instance.
        if (FaceEngines.getInstance().getFaceEngine().getFaceEngineType() == FaceEngineType.WeiXin) {
            return;
        }
        if (requestConfig.needSaveResult() != null && requestConfig.needSaveResult()) {
            Logs.get().v("start save result");
            // Cancel records carry resultCode "1001" and canUploadDirect. The saved copy is not
            // stored back into verifyResult.
            verifyResult = verifyResult.newBuilder()
                    .extraColumn(ExtraColumn.ofString("resultCode", "1001"))
                    .extraColumn(ExtraColumn.ofBool("canUploadDirect", true))
                    .supplierId(user.getSupplierId())
                    .build();
            VerifyResultRepository.getInstance().save(verifyResult);
            Logs.get().v("finish save result");
        }
    }

    @RunThread(RunThread.Type.UI)
    @Override
    public void doStopVerify() {
        // Stops the subclass verify first, then removes the request's preview UI.
        implementStopVerify();
        if (requestConfig.getVerifyPreviewUi() != null) {
            requestConfig.getVerifyPreviewUi().remove();
        }
    }

    @Override
    public void doCheckIfContinueRecognizing() {
        // Continuous previewing decides whether recognition loops or the session ends.
        if (requestConfig.isContinuousPreviewing()) {
            stateMachine.handleEventWithNoSync(FaceEngineEvent.ON_CONTINUE_RECOGNIZING);
        } else {
            stateMachine.handleEventWithNoSync(FaceEngineEvent.ON_NOT_CONTINUE_RECOGNIZING);
        }
    }

    @Override
    public void doCheckIfPreviewUiChanged() {
        // An event is raised only when both the active and the pending request have a preview UI
        // and they differ. Otherwise the same UI is kept.
        if (requestConfig.getVerifyPreviewUi() != null && requestConfigCandidate.getVerifyPreviewUi() != null) {
            if (!requestConfig.getVerifyPreviewUi().equals(requestConfigCandidate.getVerifyPreviewUi())) {
                stateMachine.handleEventWithNoSync(FaceEngineEvent.ON_BOX_CHANGED);
            }
        }
    }

    @Override
    public void doStartVerifyManually() {
        // A missing manual type falls back to the business-type default for manual verification.
        VerifyIdentityType verifyIdentityType = requestConfig.getVerifyManuallyIdentityType();
        if (verifyIdentityType == null) {
            verifyIdentityType = VerifyIdentityType.getDefaultForManual(requestConfig.getBusinessType());
        }
        // Always uses the most recently added box, for example index 1 when two boxes exist.
        Box previewBox = Boxes.getInstance().getBox(Boxes.getInstance().getBoxes().size() - 1);
        VerifyManuallyUseCase.getInstance().start(previewBox, user.getSupplierId(), verifyIdentityType, defaultRequestConfig, new VerifyManuallyCallback() {
            @Override
            public void onVerifySucceed(Face face) {
                // A manual success builds a fresh single-face result in place of any earlier one.
                VerifyResult verifyResult = VerifyResult.create().face(VerifyResult.VerifiedFace.create().face(face).build()).build();
                // BaseFaceEngine.this is needed because the local variable shadows the field.
                BaseFaceEngine.this.verifyResult = verifyResult;
                stateMachine.handleEventWithNoSync(FaceEngineEvent.ON_IDENTITY_VERIFIED);
            }

            @Override
            public void onVerifyFailed(String message) {
                verifyFailedMessage = message;
                stateMachine.handleEventWithNoSync(FaceEngineEvent.ON_IDENTITY_NOT_VERIFIED);
            }
        });
    }

    @Override
    public void doStopVerifyManually() {
        VerifyManuallyUseCase.getInstance().requestStopVerify();
    }

    @Override
    public void doSaveConfirmedFace() {
        // Skipped when nothing was confirmed. Otherwise the confirmed face id becomes finalFaceId,
        // confirmedFace is cleared, and the result is saved again when saving is enabled.
        if (confirmedFace != null){
            verifyResult = verifyResult.newBuilder().finalFaceId(confirmedFace.getFaceId()).build();
            confirmedFace = null;
            if (requestConfig.needSaveResult() != null && requestConfig.needSaveResult()) {
                verifyResult = VerifyResultRepository.getInstance().save(verifyResult);
            }
        }
    }

    @Override
    public void doSaveVerifiedFace() {
        // Writes the verified face id as finalFaceId and saves again under the same nullable
        // needSaveResult rule.
        verifyResult = verifyResult.newBuilder().finalFaceId(verifiedFace.getFaceId()).build();
        if (requestConfig.needSaveResult() != null && requestConfig.needSaveResult()) {
            verifyResult = VerifyResultRepository.getInstance().save(verifyResult);
        }
    }

    @Override
    public void doCheckIfVerifyResultIsRisk() {
        // More than one face is treated as risk when risk verification is on. With one face, or
        // with verification off, the top face's own isRisk flag decides. For example, two faces
        // with needVerifyRisk false fall through to the flag of the top face.
        if (verifyResult.getFaces().size() > 1 && requestConfig.getNeedVerifyRisk()) {
            stateMachine.handleEventWithNoSync(FaceEngineEvent.ON_VERIFY_RESULT_RISK);
        } else if (verifyResult.getFaces().size() > 0) {
            // getHightestScoreFace may return null, in which case the first face is used.
            Face topVerifiedFace = verifyResult.getHightestScoreFace();
            if (topVerifiedFace == null) {
                topVerifiedFace = verifyResult.getFaces().get(0);
            }
            if (topVerifiedFace.isRisk()) {
                stateMachine.handleEventWithNoSync(FaceEngineEvent.ON_VERIFY_RESULT_RISK);
            } else {
                stateMachine.handleEventWithNoSync(FaceEngineEvent.ON_VERIFY_RESULT_NOT_RISK);
            }
        } else {
            // An empty result is never risky.
            stateMachine.handleEventWithNoSync(FaceEngineEvent.ON_VERIFY_RESULT_NOT_RISK);
        }
    }

    @Override
    public void doUpdateFaces() {
        // Unlike doLoadFace, incremental updates skip local data and apply only the faces from the
        // latest sync.
        FaceRepositories.getInstance().saveFace(this,
                LoadFaceRequest.create()
                        .supplierId(user.getSupplierId())
                        .faceEngineType(getFaceEngineType())
                        .needLoadLocalData(false)
                        .build(),
                syncResponse,
                new CompositeLoadFaceCallback() {
                    @Override
                    public void onLoadFinished(CompositeLoadFaceResponse syncResponse) {
                        onUpdateFaceSucceed();
                    }
                });
    }

    /**
     * The doSetFailedMessageTo* actions only pick the message. The failure callback reads it
     * later.
     */
    @Override
    public void doSetFailedMessageToNotConfirm() {
        verifyFailedMessage = MESSAGE_NOT_CONFIRM;
    }

    @Override
    public void doSetFailedMessageToVerifyingIdentityFailed() {
        verifyFailedMessage = MESSAGE_VERIFYING_IDENTITY_FAILED;
    }

    @Override
    public void doCheckInterval() {
        // Reads requestConfig once into a local. A missing config, or continuous detecting
        // switched off, always counts as the interval having been reached.
        RequestConfig config = this.requestConfig;
        if (config != null) {
            if (config.isContinuousDetecting()) {
                // Compares the fresh tempVerifyResult with the last saved verifyResult. The same
                // face within the period is treated as a repeat. For example, with period 5000,
                // old time 7000 and new time 10000, the difference of 3000 is below the period, so
                // ON_NOT_REACH_INTERVAL is raised.
                boolean isSameAndLessThanConfigPeriod = isSameAndLessThanConfigPeriod(tempVerifyResult);
                if (isSameAndLessThanConfigPeriod) {
                    // 本次识别的有用信息与历史有效记录在时间间隔内，则认为是假识别
                    stateMachine.handleEventWithNoSync(FaceEngineEvent.ON_NOT_REACH_INTERVAL);
                } else {
                    // 本次识别的有用信息与历史有效记录已过时间间隔，则认为是真识别
                    stateMachine.handleEventWithNoSync(FaceEngineEvent.ON_REACH_INTERVAL);
                }
            } else {
                // 不连续识别
                stateMachine.handleEventWithNoSync(FaceEngineEvent.ON_REACH_INTERVAL);
            }
        } else {
            stateMachine.handleEventWithNoSync(FaceEngineEvent.ON_REACH_INTERVAL);
        }
    }

    @Override
    public void doCheckIfAutoDetect() {
        // Reads the merged requestConfig, so it must run after doSaveRequest.
        if (getConfig().isAutoDetect()) {
            stateMachine.handleEventWithNoSync(FaceEngineEvent.ON_AUTO_DETECT);
        } else {
            stateMachine.handleEventWithNoSync(FaceEngineEvent.ON_NOT_AUTO_DETECT);
        }
    }

    @Override
    public void doStopCountDown() {
        // Stops the countdown, then detaches the presenter, so no late tick updates a UI that may
        // already be gone.
        countDownUseCase.stopCountDown();
        countDownUseCase.removeOutputPort(countDownPresenter);
    }

    @Override
    public void doStartCountDown() {
        // Attaches the presenter before restarting, so the first tick is delivered.
        countDownUseCase.addOutputPort(countDownPresenter);
        countDownUseCase.restartCountDown(requestConfig.getTimeout());
    }

    @Override
    public void doSetFailedMessageToTimeOut() {
        verifyFailedMessage = MESSAGE_TIMEOUT;
    }

    @Override
    public void doClearFaces() {
        implementClearFaces();
    }

    @RunThread(RunThread.Type.IO)
    @Override
    public void doDeleteFaces() {
        // 原始数据库也要删除
        FaceRepositories.getInstance().deleteFace(deleteRepositoryId, getSupplierId());
        // The repository copy is deleted first, then the subclass deletes its own store. Only the
        // subclass callback raises ON_DELETE_FACES_COMPLETE.
        implementDeleteFaces(getSupplierId(), new DeleteFaceCallback() {
            @Override
            public void onComplete() {
                stateMachine.handleEventWithNoSync(FaceEngineEvent.ON_DELETE_FACES_COMPLETE);
            }
        });
    }

    @Override
    public void doSetFailedMessageToClearFaces() {
        verifyFailedMessage = MESSAGE_NO_FACES_IN_DB;
    }

    @Override
    public void doSetFailedMessageToCancel() {
        verifyFailedMessage = MESSAGE_CANCEL;
    }

    @Override
    public void doCheckIfVerifyManuallyUiChanged() {
        // Same comparison as doCheckIfPreviewUiChanged, but it raises the manual-verify event.
        if (requestConfig.getVerifyPreviewUi() != null && requestConfigCandidate.getVerifyPreviewUi() != null) {
            if (!requestConfig.getVerifyPreviewUi().equals(requestConfigCandidate.getVerifyPreviewUi())) {
                stateMachine.handleEventWithNoSync(FaceEngineEvent.ON_MANUAL_VERIFY_BOX_CHANGED);
            }
        }
    }

    @RunThread(RunThread.Type.UI)
    @Override
    public void doNotifyDestroyCallbackSucceed() {
        // Unlike the init and sync callbacks, the destroy callback is left in place after it is
        // called.
        if (destroyCallback != null) {
            destroyCallback.onDestroySucceed();
        }
    }

    @RunThread(RunThread.Type.UI)
    @Override
    public void doNotifyDestroyCallbackFailed() {
        if (destroyCallback != null) {
            destroyCallback.onDestroyFailed();
        }
    }

    @Override
    public void doSaveRequest() {
        // The only place requestConfig is built. Fields of the candidate are merged over the
        // engine defaults.
        requestConfig = defaultRequestConfig.merge(requestConfigCandidate);
    }

    @Override
    public void doClearRequest() {
        // Only the pending request is dropped. The active requestConfig stays for the actions that
        // follow.
        requestConfigCandidate = null;
    }

    @RunThread(RunThread.Type.UI)
    @Override
    public void doHideFacePositions() {
        if (requestConfig.getVerifyPreviewUi() != null) {
            requestConfig.getVerifyPreviewUi().stopFaceAnimation();
        }
    }

    @RunThread(RunThread.Type.UI)
    @Override
    public void doShowFacePositions() {
        if (requestConfig.getVerifyPreviewUi() != null) {
            // Passes the positions from the last onDetectFace, which may be null if no face has
            // been reported yet.
            requestConfig.getVerifyPreviewUi().startFaceAnimation(facePositions);
        }
    }

    @Override
    public void doStopRecognizeCountDown() {
        recognizeTimeoutUseCase.stopCountDown();
    }

    @Override
    public void doStartRecognizeCountDown() {
        // Uses the per-request recognize timeout, 6 by default, and reports through
        // recognizeTimeoutCallback.
        recognizeTimeoutUseCase.startCountDown(requestConfig.getRecognizeTimeout());
    }

    @Override
    public void doSetFailedMessageToNotRecognize() {
        verifyFailedMessage = MESSAGE_NO_MATCH;
    }

    @Override
    public void doStopSyncSilently() {
        // Stops any running repository sync without raising an event.
        FaceRepositories.getInstance().stopSync();
    }

    @Override
    public void doStartSyncSilently() {
        System.out.println("同步线程：" + Thread.currentThread().getName());
        // Background sync that waits faceAutoSyncPeriod before starting, honours noSyncTimeRange
        // and requests artificial data. Failed responses are dropped without any event.
        FaceRepositories.getInstance().syncFace(SyncRequest.create()
                        .supplierId(user.getSupplierId())
                        .faceEngineType(getFaceEngineType())
                        .faceEngineVersion(implementGetVersion())
                        .needZip(defaultRequestConfig.isNeedZipSync())
                        .needLocalExtract(defaultRequestConfig.isNeedLocalExtract())
                        .lineType(defaultRequestConfig.getLineType())
                        .syncType(defaultRequestConfig.getSyncType())
                        .delayTimeInMilli(defaultRequestConfig.getFaceAutoSyncPeriod())
                        .noSyncTimeRange(defaultRequestConfig.getNoSyncTimeRange())
                        .needArtificialData(true)
                        .build(),
                new CompositeSyncCallback() {
                    @Override
                    public void onSyncFinished(CompositeSyncResponse syncResponse) {
                        // Only successful responses raise an event. Empty and non-empty results
                        // map as in doIncrementSync.
                        if (syncResponse.isSuccess()) {
                            if (syncResponse.isEmpty()) {
                                onNoFaceUpdates();
                            } else {
                                onUpdateFaces(syncResponse);
                            }
                        }
                    }
                });
    }

    @Override
    public void doStopConfirm() {
        // Stops a confirmation still in progress, for example when verification is cancelled.
        ConfirmIdentityUseCase.getInstance().stop();
    }

    @Override
    public void doStopVerifyIdentity() {
        VerifyIdentityUseCase.getInstance().requestStopVerify();
    }

    @RunThread(RunThread.Type.UI)
    @Override
    public void doRemovePreviewUi() {
        implementRemovePreviewUi();
    }

    @RunThread(RunThread.Type.UI)
    @Override
    public void doRemovePreviewUiIfNotContinue() {
        // Skips removal while previewing is continuous, so the next recognition reuses the view.
        if (requestConfig != null) {
            if (!requestConfig.isContinuousPreviewing()) {
                doRemovePreviewUi();
            }
        }
    }

    @Override
    public void doFinish() {
        // doFinish passes the stored finishRequest, while doFakeFinish passes null so a finish can
        // complete without a caller's request.
        implementDoFinish(finishRequest);
    }

    @Override
    public void doFakeFinish() {
        implementDoFinish(null);
    }

    /**
     * The default finish succeeds at once with a null token. Engines that need a real finish step
     * override this.
     */
    protected void implementDoFinish(FinishRequest finishRequest) {
        onFinishSucceed(null);
    }

    @RunThread(RunThread.Type.UI)
    @Override
    public void doNotifyCallbackFinishSucceed() {
        // Delivers the current verifyResult and then resets both finish fields, so the next
        // requestFinish starts clean.
        if (requestFinishCallback != null) {
            requestFinishCallback.onRequestSucceed(verifyResult);
        }
        requestFinishCallback = null;
        finishRequest = null;
    }

    @RunThread(RunThread.Type.UI)
    @Override
    public void doNotifyCallbackFinishFailed() {
        if (requestFinishCallback != null) {
            requestFinishCallback.onRequestFailed(finishFailedMessage);
        }
        requestFinishCallback = null;
        finishRequest = null;
    }

    @RunThread(RunThread.Type.UI)
    @Override
    public void doNotifyDeleteFaceCallback() {
        // One-shot completion for deleteAllFaces.
        if (deleteFaceCallback != null) {
            deleteFaceCallback.onComplete();
        }
        deleteFaceCallback = null;
    }

    @Override
    public void doStartUploadResult() {
        // Upload is skipped when the user has no upload time range, or an empty one, or when
        // upload is disabled in the defaults. For example, a range of "" logs a warning and
        // returns.
        if (user.getUploadTimeRange() == null || user.getUploadTimeRange().length() == 0 || !defaultRequestConfig.isVerifyResultUploadEnable()) {
            Logs.get().w("无需上传识别记录");
            return;
        }
        // Uses the supplier and time range from the user fetched at init.
        startUploadResult(user.getSupplierId(), user.getUploadTimeRange());
    }

    @Override
    public void doStopUploadResult() {
        stopUploadResult();
    }

    @Override
    public void doSetInstructionUpdateFace() {
        // The doSetInstruction* actions only store the text. doShowInstruction displays it later.
        instruction = INSTRUCTION_SYNCING_FACE_PLEASE_WAIT;
    }

    @Override
    public void doSetInstructionUpdateFaceSucceed() {
        instruction = INSTRUCTION_SYNC_SUCCEED;
    }

    @Override
    public void doSetInstructionRecognizeSucceed() {
        instruction = INSTRUCTION_RECOGNIZE_SUCCEED;
    }

    @Override
    public void doSetInstructionRecognizeFailed() {
        instruction = INSTRUCTION_RECOGNIZE_FAILED;
    }

    @Override
    public void doSetInstructionRecognizePaused() {
        instruction = INSTRUCTION_RECOGNIZE_PAUSED;
    }

    @Override
    public void doSetInstructionConfirmingIdentity() {
        instruction = INSTRUCTION_CONFIRMING_IDENTITY_PLEASE_WAIT;
    }

    /**
     * 初始化成功
     */
    protected void onInitSucceed() {
        // Subclass entry point for successful initialisation. This class never raises
        // ON_INIT_SUCCEED anywhere else.
        stateMachine.handleEventWithNoSync(FaceEngineEvent.ON_INIT_SUCCEED);
    }

    /**
     * 初始化失败
     */
    protected void onInitFailed() {
        // Generic failure with placeholder codes, used for permission, context and user-lookup
        // failures.
        onInitFailed(InitCallback.FailedType.OTHERS, "UNKNOWN1", "UNKNOWN1");
    }

    /**
     * 初始化失败
     */
    protected void onInitFailed(InitCallback.FailedType failedType, String errorCode, String message) {
        // Details are recorded before the event, so the failed-init notification can report them.
        initFailedType = failedType;
        initFailedErrorCode = errorCode;
        initFailedMessage = message;
        stateMachine.handleEventWithNoSync(FaceEngineEvent.ON_INIT_FAILED);
    }

    /**
     * 销毁成功
     */
    protected void onDestroySucceed() {
        // Subclasses call this once implementDestroy has finished.
        stateMachine.handleEventWithNoSync(FaceEngineEvent.ON_DESTROY_SUCCEED);
    }

    /**
     * 销毁失败
     */
    protected void onDestroyFailed() {
        stateMachine.handleEventWithNoSync(FaceEngineEvent.ON_DESTROY_FAILED);
    }

    /**
     * Records the result and raises an event that keeps verification running instead of ending it.
     */
    public void onVerifyFailedNotStop(VerifyResult verifyResult) {
        tempVerifyResult = verifyResult;
        stateMachine.handleEventWithNoSync(FaceEngineEvent.ON_VERIFY_FAILED_NOT_STOP);
    }

    /**
     * 校验失败
     *
     * @param verifyFailedMessage 失败信息
     */
    protected void onVerifyFailed(String verifyFailedMessage) {
        // Message-only failure. The null result later makes doSaveFailVerifyResult skip the save.
        onVerifyFailed(verifyFailedMessage, null);
    }

    /**
     * 校验失败
     */
    protected void onVerifyFailed(VerifyResult verifyResult) {
        onVerifyFailed(null, verifyResult);
    }

    /**
     * 校验失败
     *
     * @param verifyFailedMessage 失败信息
     * @param verifyResult        验证结果
     */
    protected void onVerifyFailed(String verifyFailedMessage, VerifyResult verifyResult) {
        // Both values are stored before the event, so the save and notify actions can read them.
        this.verifyFailedMessage = verifyFailedMessage;
        tempVerifyResult = verifyResult;
        stateMachine.handleEventWithNoSync(FaceEngineEvent.ON_VERIFY_FAILED);
    }

    /**
     * 结束失败
     *
     * @param failedMessage 失败信息
     */
    protected void onFinishFailed(String failedMessage) {
        // The message is stored for doNotifyCallbackFinishFailed before the event is raised.
        finishFailedMessage = failedMessage;
        stateMachine.handleEventWithNoSync(FaceEngineEvent.ON_FINISH_FAILED);
    }

    /**
     * 结束成功
     *
     * @param faceToken 人脸识别token
     */
    protected void onFinishSucceed(String faceToken) {
        // Stores the token, possibly null, as extraInfo on the current result before the finish
        // succeeds.
        verifyResult = verifyResult.newBuilder().extraInfo(faceToken).build();
        stateMachine.handleEventWithNoSync(FaceEngineEvent.ON_FINISH_SUCCEED);
    }

    /**
     * 校验成功
     *
     * @param verifyResult 验证结果
     */
    protected void onVerifySucceed(VerifyResult verifyResult) {
        // Staged in tempVerifyResult. doCheckInterval and the save actions consume it.
        tempVerifyResult = verifyResult;
        stateMachine.handleEventWithNoSync(FaceEngineEvent.ON_VERIFY_SUCCEED);
    }

    /**
     * 校验成功，但也需要调用finish结束识别
     *
     * @param verifyResult 验证结果
     */
    protected void onVerifySucceedAlsoNeedFinish(VerifyResult verifyResult) {
        // Same staging as onVerifySucceed, but the event makes the flow wait for a finish step.
        tempVerifyResult = verifyResult;
        stateMachine.handleEventWithNoSync(FaceEngineEvent.ON_VERIFY_SUCCEED_ALSO_NEED_FINISH);
    }

    protected void onSetUiSucceed() {
        // Subclass report that implementCreatePreviewUi succeeded.
        stateMachine.handleEventWithNoSync(FaceEngineEvent.ON_SET_UI_SUCCEED);
    }

    protected void onSetUiFailed() {
        stateMachine.handleEventWithNoSync(FaceEngineEvent.ON_SET_UI_FAILED);
    }

    protected void onReceiveInstruction(String instruction) {
        // Stores subclass-supplied text and asks the state machine to show it.
        this.instruction = instruction;
        stateMachine.handleEventWithNoSync(FaceEngineEvent.ON_RECEIVE_INSTRUCTION);
    }

    protected void onVerifyRisk(VerifyResult verifyResult) {
        // Stages a result the subclass has already judged risky.
        tempVerifyResult = verifyResult;
        stateMachine.handleEventWithNoSync(FaceEngineEvent.ON_VERIFY_RISK);
    }

    protected void onDetectNoFace() {
        // No-face reports carry no data. Face reports keep their positions for the animation.
        stateMachine.handleEventWithNoSync(FaceEngineEvent.ON_DETECT_NO_FACE);
    }

    protected void onDetectFace(List<FacePosition> facePositions) {
        this.facePositions = facePositions;
        stateMachine.handleEventWithNoSync(FaceEngineEvent.ON_DETECT_FACE);
    }

    protected FeatureResult implementExtractFeature(byte[] yuvPreviewData, int imageFormat, int width, int height) {
        // Default for engines without feature extraction. It is reached only if support is
        // reported while this is not overridden.
        return FeatureResult.NotSupport;
    }

    /**
     * Subclass-specific lifecycle and verify hooks. Success and failure go back through the
     * protected on* methods.
     */
    protected abstract void implementInit(Context context);

    protected abstract void implementDestroy(Context context);

    protected abstract void implementStartVerify();

    protected abstract void implementStopVerify();

    protected abstract void implementPauseVerify();

    protected abstract void implementResumeVerify();

    /**
     * Decides both whether start() looks for a box and whether the preview handshake runs.
     */
    protected abstract boolean implementDoesSupportSetPreviewUi();

    protected abstract void implementCreatePreviewUi(ViewGroup previewContainer);

    protected abstract boolean implementDoesSupportExtractFeature();

    /**
     * Sent as faceEngineVersion in every sync request.
     */
    protected abstract String implementGetVersion();

    /**
     * No-op by default. Engines that support tuning override these.
     */
    protected void implementUpdateFaceRecognizeLevel(FaceRecognizeLevel faceRecognizeLevel) {
    }

    protected void implementUpdateFaceRecognizeDistance(FaceRecognizeDistance faceRecognizeDistance) {
    }

    protected abstract void implementRemovePreviewUi();

    public void implementDeleteFaces(String supplierId, DeleteFaceCallback callback) {
        // The default has no local store, so it completes immediately and the delete flow still
        // reaches its completion event.
        callback.onComplete();
    }

    protected SdkInfo implementGetEngineSdkInfo() {
        // Placeholder SDK info for engines that do not override it.
        return new SdkInfo(0, 0, "Stub");
    }

    protected FaceEngineType implementGetFaceEngineType() {
        return FaceEngineType.Stub;
    }

    public void onSyncSucceed(CompositeSyncResponse syncResponse) {
        // Stores the response for the load and notify actions, whether or not the sync succeeded.
        this.syncResponse = syncResponse;
        if (syncResponse.isSuccess()) {
            stateMachine.handleEventWithNoSync(FaceEngineEvent.ON_SYNC_SUCCEED);
        } else {
            stateMachine.handleEventWithNoSync(FaceEngineEvent.ON_SYNC_FAILED);
        }
    }

    public void onLoadFaceSucceed() {
        stateMachine.handleEventWithNoSync(FaceEngineEvent.ON_LOAD_FACE_SUCCEED);
    }

    public void onUpdateFaceSucceed() {
        stateMachine.handleEventWithNoSync(FaceEngineEvent.ON_UPDATE_FACE_SUCCEED);
    }

    public void onUpdateFaces(CompositeSyncResponse syncResponse) {
        // Saves the changed faces for doUpdateFaces before raising the event.
        this.syncResponse = syncResponse;
        stateMachine.handleEventWithNoSync(FaceEngineEvent.ON_FACE_UPDATED);
    }

    public void onNoFaceUpdates() {
        stateMachine.handleEventWithNoSync(FaceEngineEvent.ON_FACE_NOT_UPDATED);
    }

    public FaceEngineType getFaceEngineType() {
        // Computed on first use and then fixed. The deprecated setter below does nothing.
        if (faceEngineType == null) {
            faceEngineType = implementGetFaceEngineType();
        }
        return faceEngineType;
    }

    @Deprecated
    public void setFaceEngineType(FaceEngineType faceEngineType) {

    }

    public void requestFinish(FinishRequest finishRequest, RequestFinishCallback requestFinishCallback) {
        // Stores the request and callback before raising the event, so doFinish and the notify
        // actions can read them.
        this.finishRequest = finishRequest;
        this.requestFinishCallback = requestFinishCallback;
        stateMachine.handleEventWithNoSync(FaceEngineEvent.ON_REQUEST_FINISH);
    }

    public void checkUserStatus(String searchId, CheckUserStatusCallback callback) {
        // Status lookup is unsupported by default and fails at once.
        callback.failed("不支持查询");
    }

    public void deleteAllFaces(String repositoryId, DeleteFaceCallback deleteFaceCallback) {
        // Stores the repository id for doDeleteFaces before raising the event.
        this.deleteRepositoryId = repositoryId;
        this.deleteFaceCallback = deleteFaceCallback;
        stateMachine.handleEventWithNoSync(FaceEngineEvent.ON_REQUEST_DELETE_FACES);
    }

    public void destroy(Context context, DestroyCallback destroyCallback) {
        // Stores the context weakly and the callback as a candidate, as init does.
        destroyContextReference = new WeakReference<>(context);
        this.destroyCallbackCandidate = destroyCallback;
        stateMachine.handleEventWithNoSync(FaceEngineEvent.ON_REQUEST_DESTROY);
    }

    public void requestPauseVerify() {
        stateMachine.handleEventWithNoSync(FaceEngineEvent.ON_REQUEST_PAUSE);
    }

    public void requestBack() {
        // Ignored when the active request does not allow cancelling, unlike requestStopVerify.
        if (requestConfig.canCancel()) {
            stateMachine.handleEventWithNoSync(FaceEngineEvent.ON_REQUEST_STOP_VERIFY);
        }
    }

    public String getSupplierId() {
        // Null before init succeeds and after destroy.
        return user != null ? user.getSupplierId() : null;
    }

    public String getShopId() {
        return user != null ? user.getShopId() : null;
    }

    public String getMerchantCode() {
        return user != null ? user.getMerchantCode() : null;
    }

    @Deprecated
    public void startUploadResult(String uploadTimeRange) {
    }

    public void setVerifyUiPreviewParent(ViewGroup previewContainer) {
        // Supplying the container also reports UI preparation as succeeded.
        this.previewContainer = previewContainer;
        stateMachine.handleEventWithNoSync(FaceEngineEvent.ON_PREPARE_UI_SUCCEED);
    }

    public void onPreviewRemoved() {
        stateMachine.handleEventWithNoSync(FaceEngineEvent.ON_PREVIEW_REMOVED);
    }

    public void updateFaceRecognizeLevel(FaceRecognizeLevel faceRecognizeLevel) {
        implementUpdateFaceRecognizeLevel(faceRecognizeLevel);
    }

    public void addAuthInfoOutputPort(GetAuthInfoOutputPort getAuthInfoOutputPort) {
        // Silently does nothing while no looper use case has been assigned.
        if (getAuthInfoLooperUsecase != null) {
            getAuthInfoLooperUsecase.addAuthInfoOutputPort(getAuthInfoOutputPort);
        }
    }

    public void removeAuthInfoOutputPort(GetAuthInfoOutputPort getAuthInfoOutputPort) {
        if (getAuthInfoLooperUsecase != null) {
            getAuthInfoLooperUsecase.removeAuthInfoOutputPort(getAuthInfoOutputPort);
        }
    }

    public void updateFaceRecognizeDistance(FaceRecognizeDistance faceRecognizeDistance) {
        implementUpdateFaceRecognizeDistance(faceRecognizeDistance);
    }

    public void requestChangeDistance(OptionDialogUi customUi, FaceRecognizeDistanceCallback faceRecognizeDistanceCallback) {
        // Makes sure the settings singletons are initialised. The dialog opens whether context
        // init succeeds or fails.
        requestInitContext(new InitContextCallback() {
            @Override
            public void onInitSucceed() {
                FaceRecognizeDistanceUseCase.getInstance().start(customUi, faceRecognizeDistanceCallback);
            }

            @Override
            public void onInitFailed() {
                FaceRecognizeDistanceUseCase.getInstance().start(customUi, faceRecognizeDistanceCallback);
            }
        });
    }

    public void requestChangeDefaultDistance(FaceRecognizeDistance faceRecognizeDistance) {
        requestInitContext(new InitContextCallback() {
            @Override
            public void onInitSucceed() {
                FaceRecognizeDistanceUseCase.getInstance().changeDefaultDistance(faceRecognizeDistance);
            }

            @Override
            public void onInitFailed() {
                FaceRecognizeDistanceUseCase.getInstance().changeDefaultDistance(faceRecognizeDistance);
            }
        });
    }

    public void getCurrentDistance(FaceRecognizeDistanceCallback faceRecognizeDistanceCallback) {
        requestInitContext(new InitContextCallback() {
            @Override
            public void onInitSucceed() {
                // Reports the current distance whether or not the context init succeeded.
                faceRecognizeDistanceCallback.onDistanceUpdate(FaceRecognizeDistanceUseCase.getInstance().getDistance());
            }

            @Override
            public void onInitFailed() {
                faceRecognizeDistanceCallback.onDistanceUpdate(FaceRecognizeDistanceUseCase.getInstance().getDistance());
            }
        });
    }

    public void requestChangeLevel(OptionDialogUi levelCustomUi, FaceRecognizeLevelCallback levelCallback) {
        requestInitContext(new InitContextCallback() {
            @Override
            public void onInitSucceed() {
                // Level changes follow the same pattern as distance changes, with success and
                // failure handled alike.
                FaceRecognizeLevelUseCase.getInstance().start(levelCustomUi, levelCallback);
            }

            @Override
            public void onInitFailed() {
                FaceRecognizeLevelUseCase.getInstance().start(levelCustomUi, levelCallback);
            }
        });
    }

    public void requestChangeDefaultLevel(FaceRecognizeLevel faceRecognizeLevel) {
        requestInitContext(new InitContextCallback() {
            @Override
            public void onInitSucceed() {
                FaceRecognizeLevelUseCase.getInstance().changeDefaultLevel(faceRecognizeLevel);
            }

            @Override
            public void onInitFailed() {
                FaceRecognizeLevelUseCase.getInstance().changeDefaultLevel(faceRecognizeLevel);
            }
        });
    }

    public void getCurrentLevel(FaceRecognizeLevelCallback faceRecognizeLevelCallback) {
        requestInitContext(new InitContextCallback() {
            @Override
            public void onInitSucceed() {
                faceRecognizeLevelCallback.onRecognizeLevelUpdate(FaceRecognizeLevelUseCase.getInstance().getCurrentLevel());
            }

            @Override
            public void onInitFailed() {
                faceRecognizeLevelCallback.onRecognizeLevelUpdate(FaceRecognizeLevelUseCase.getInstance().getCurrentLevel());
            }
        });
    }

    public void requestChangeLiveEnable(LiveEnableCallback liveEnableCallback) {
        requestInitContext(new InitContextCallback() {
            @Override
            public void onInitSucceed() {
                // Starts the live-detection toggle with no custom UI.
                LiveEnableUseCase.getInstance().start(null, liveEnableCallback);
            }

            @Override
            public void onInitFailed() {
                LiveEnableUseCase.getInstance().start(null, liveEnableCallback);
            }
        });
    }

    public void setConfig(RequestConfig requestConfig) {
        // Merges the given fields into the engine-wide defaults, so later requests and init steps
        // see them.
        defaultRequestConfig = defaultRequestConfig.merge(requestConfig);
    }

    public void setCustomUserGateway(UserGateway userGateway) {
        this.customerUserGateway = userGateway;
    }

    public void setCustomUploadVerifyResultGateway(UploadVerifyResultGateway uploadVerifyResultGateway) {
        this.uploadVerifyResultGateway = uploadVerifyResultGateway;
    }

    @Deprecated
    public void updateLiveEnabled(boolean liveEnabled) {
    }

    public SdkInfo getEngineSdkInfo() {
        return implementGetEngineSdkInfo();
    }

    public void requestInitContext(InitContextCallback initContextCallback) {
        // Replaces any callback still pending, so of two quick calls only the later one is
        // notified.
        this.initContextCallback = initContextCallback;
        stateMachine.handleEventWithNoSync(FaceEngineEvent.ON_REQUEST_CONTEXT_INIT);
    }

    public boolean isSyncing() {
        // Counts every syncing state, including those entered while heading back to verifying.
        return stateMachine.getCurrentState() == FaceEngineState.SYNCING ||
                stateMachine.getCurrentState() == FaceEngineState.INCREMENT_SYNCING ||
                stateMachine.getCurrentState() == FaceEngineState.TO_MANUAL_VERIFYING_SYNCING ||
                stateMachine.getCurrentState() == FaceEngineState.TO_RESUME_VERIFY_SYNCING ||
                stateMachine.getCurrentState() == FaceEngineState.TO_TO_RESUME_VERIFY_SYNCING ||
                stateMachine.getCurrentState() == FaceEngineState.TO_VERIFY_INCREMENT_SYNCING ||
                stateMachine.getCurrentState() == FaceEngineState.TO_VERIFY_SYNCING;
    }

    public void updateRecognitionInterval(Long interval) {
        // Changes only this engine's default period. changeDefaultInterval instead updates the
        // stored setting.
        defaultRequestConfig = defaultRequestConfig.newBuilder().continuousDetectingPeriod(interval).build();
    }

    public void changeDefaultInterval(Long interval) {
        // Does nothing when context init fails, unlike the distance and level requests.
        requestInitContext(new InitContextCallback() {
            @Override
            public void onInitSucceed() {
                RecognitionIntervalUseCase.getInstance().changeDefaultInterval(interval);
            }

            @Override
            public void onInitFailed() {

            }
        });
    }

    public void requestChangeInterval(RecognitionIntervalCallback recognitionIntervalCallback) {
        // Opens the interval dialog only after a successful context init.
        requestInitContext(new InitContextCallback() {
            @Override
            public void onInitSucceed() {
                RecognitionIntervalUseCase.getInstance().start(null, recognitionIntervalCallback);
            }

            @Override
            public void onInitFailed() {

            }
        });
    }

    public void changeConfig(FaceConfigUi faceConfigUi) {
        // The config screen opens only after a successful context init.
        requestInitContext(new InitContextCallback() {
            @Override
            public void onInitSucceed() {
                FaceConfigUseCase.getInstance().start(faceConfigUi);
            }

            @Override
            public void onInitFailed() {

            }
        });
    }

    protected RequestConfig getDefaultConfig() {
        // Exposes the defaults to subclasses. getConfig returns the merged request config, which
        // is null until doSaveRequest runs.
        return defaultRequestConfig;
    }

    protected RequestConfig getConfig() {
        return requestConfig;
    }

    private UserGateway getUserGatewayByLineType(LineType lineType) {
        // A custom gateway overrides the choice. Otherwise the gateway follows the line type, and
        // any other type falls back to Mkb so that a user can always be fetched.
        if (customerUserGateway != null) {
            return customerUserGateway;
        }
        switch (lineType) {
            case MKB:
                return new MkbUserGateway();
            case ZYS:
                return new ZysUserGateway();
            default:
                return new MkbUserGateway(); // 保证user一定有内容
        }
    }

    private UploadVerifyResultGateway getUploadVerifyResultGateway(LineType lineType, boolean isMkbOssHost) {
        // A custom gateway overrides the choice. Only the Mkb branch receives the OSS flag, while
        // the default branch uses the no-argument constructor.
        if (uploadVerifyResultGateway != null) {
            return uploadVerifyResultGateway;
        }
        switch (lineType) {
            case MKB:
                return new MkbUploadVerifyResultGateway(isMkbOssHost);
            case ZYS:
                return new ZysUploadVerifyResultGateway();
            default:
                return new MkbUploadVerifyResultGateway();
        }
    }


    private byte[] toByteArray(Bitmap bitmap) {
        // Encodes at JPEG quality 100 into a fresh in-memory stream.
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }

    private void showInstructionInVerifyPiece(String instruction) {
        // Silently skipped when the request has no preview UI.
        if (requestConfig.getVerifyPreviewUi() != null) {
            requestConfig.getVerifyPreviewUi().showInstruction(instruction);
        }
    }

    private boolean isSameAndLessThanConfigPeriod(VerifyResult newVerifyResult) {
        // Returns false unless both results exist and a positive period is set. Otherwise it is
        // true only when the results share a face id and are less than the period apart.
        if (verifyResult != null && newVerifyResult != null && requestConfig.getContinuousDetectingPeriod() != null
                && requestConfig.getContinuousDetectingPeriod() > 0) {
            boolean hasSameFaces = hasSameFace(verifyResult, newVerifyResult);
            if (hasSameFaces) {
                return isLessThanPeriod(newVerifyResult, verifyResult, requestConfig.getContinuousDetectingPeriod());
            }
            return false;
        } else {
            return false;
        }
    }

    private boolean isLessThanPeriod(VerifyResult newVerifyResult, VerifyResult oldVerifyResult, long period) {
        // Subtracts the older result's time from the newer one's. For example, 10000 - 7000 =
        // 3000, which is below a period of 5000.
        long difference = newVerifyResult.getDate().getTime() - oldVerifyResult.getDate().getTime();
        return difference < period;
    }

    private boolean hasSameFace(VerifyResult oldVerifyResult, VerifyResult newVerifyResult) {
        boolean isSame = false;
        List<VerifyResult.VerifiedFace> verifiedFaces;
        // Stops at the first old face whose id also appears among the new faces.
        verifiedFaces = oldVerifyResult.getVerifiedFaces();

        for (VerifyResult.VerifiedFace verifiedFace : verifiedFaces) {
            boolean compare = hasSameVerifyResult(verifiedFace, newVerifyResult.getVerifiedFaces());
            if (compare) {
                isSame = true;
                break;
            }
        }
        return isSame;
    }

    private boolean hasSameVerifyResult(VerifyResult.VerifiedFace verifiedFace, List<VerifyResult.VerifiedFace> verifiedFaces) {
        boolean isSame = false;
        for (VerifyResult.VerifiedFace verifiedFaceFromNewVerify : verifiedFaces) {
            // Face ids are matched by content equality.
            if (verifiedFace.getFace().getFaceId().contentEquals(verifiedFaceFromNewVerify.getFace().getFaceId())) {
                isSame = true;
                break;
            }
        }
        return isSame;
    }

    public boolean needLoadLocalData() {
        // Always true in the base class. Subclasses may override it.
        return true;
    }

    public void changeCameraConfig() {
        // Opens camera settings only after a successful context init.
        requestInitContext(new InitContextCallback() {
            @Override
            public void onInitSucceed() {
                CameraSettingUseCase.getInstance().start(null);
            }

            @Override
            public void onInitFailed() {

            }
        });
    }

    public List<VerifyResult> search(Bitmap bitmap) {
        // Search is unsupported by default and returns an empty list.
        return new ArrayList<VerifyResult>();
    }

    /**
     * Called through the repository during loads and updates. They return LoadFaceResult, and
     * doClearFaces also calls implementClearFaces.
     */
    public abstract LoadFaceResult implementInsertFaces(InsertFaceRequest insertFaceRequest);

    public abstract LoadFaceResult implementUpdateFaces(InsertFaceRequest insertFaceRequest);

    public abstract LoadFaceResult implementClearFaces();

    /**
     * Abstract hook with no caller in this class.
     */
    public abstract void sendMessageByBluetooth(String syncCcmInfo);
}
