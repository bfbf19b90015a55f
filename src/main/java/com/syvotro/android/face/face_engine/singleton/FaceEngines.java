/*
 * Process-wide facade that picks one concrete face engine when it is constructed and forwards most
 * calls to it. On the first getInstance() call, the constructor probes a fixed list of class names
 * by reflection, keeps the names that load, and instantiates the first one through its public
 * no-argument constructor. If nothing loads or construction fails, it falls back to
 * StubFaceEngine. The chosen engine stays in place for the life of the singleton and nothing
 * replaces it. Several methods bypass the engine and go straight to the face repository, the
 * verify-result repository or the local recognize use case, passing the engine's supplier id where
 * those stores are keyed by it.
 */
package com.syvotro.android.face.face_engine.singleton;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;

import com.syvotro.android.block.Box;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.syvotro.android.database_util.SqLiteSelection;
import com.syvotro.android.face.face_engine.BaseFaceEngine;
import com.syvotro.android.face.face_engine.CheckUserStatusCallback;
import com.syvotro.android.face.face_engine.DeleteFaceCallback;
import com.syvotro.android.face.face_engine.DestroyCallback;
import com.syvotro.android.face.face_engine.FaceEngine;
import com.syvotro.android.face.face_engine.FinishRequest;
import com.syvotro.android.face.face_engine.RequestConfig;
import com.syvotro.android.face.face_engine.RequestFinishCallback;
import com.syvotro.android.face.face_engine.StubFaceEngine;
import com.syvotro.android.face.face_engine.VerifyCallback;
import com.syvotro.android.face.face_engine.auth_info.GetAuthInfoOutputPort;
import com.syvotro.android.face.face_engine.config.FaceConfigUi;
import com.syvotro.android.face.face_engine.config.live_enable.LiveEnableCallback;
import com.syvotro.android.face.face_engine.config.recognition_interval.RecognitionIntervalCallback;
import com.syvotro.android.face.face_engine.config.recognize_distance.FaceRecognizeDistance;
import com.syvotro.android.face.face_engine.config.recognize_distance.FaceRecognizeDistanceCallback;
import com.syvotro.android.face.face_engine.config.recognize_level.FaceRecognizeLevel;
import com.syvotro.android.face.face_engine.config.recognize_level.FaceRecognizeLevelCallback;
import com.syvotro.android.face.face_engine.entity.FaceEngineType;
import com.syvotro.android.face.face_engine.entity.FeatureResult;
import com.syvotro.android.face.face_engine.face_recognize_local.FaceRecognizeLocalUseCase;
import com.syvotro.android.face.face_engine.get_user.user_gateway.UserGateway;
import com.syvotro.android.face.face_engine.init.InitCallback;
import com.syvotro.android.face.face_engine.init.InitContextCallback;
import com.syvotro.android.face.face_engine.sdk_info.SdkInfo;
import com.syvotro.android.face.face_engine.verify_result.VerifyResult;
import com.syvotro.android.face.face_engine.verify_result.VerifyResultRepository;
import com.syvotro.android.face.face_engine.verify_result.VerifyResultUseCase;
import com.syvotro.android.face.face_engine.verify_result.upload_result.UploadVerifyResultGateway;
import com.syvotro.android.face.repository.FaceRepositories;
import com.syvotro.android.face.repository.entity.Face;
import com.syvotro.android.face.repository.load.InsertFaceRequest;
import com.syvotro.android.face.repository.storage.FaceCondition;
import com.syvotro.android.face.repository.sync.SyncCallback;
import com.syvotro.android.face.repository.sync.sync_gateway.SyncGateway;
import com.syvotro.android.option_dialog.OptionDialogUi;
import com.melvenex.canteen.log.singleton.Logs;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

public class FaceEngines implements FaceEngine {
    /**
     * Created lazily by getInstance(). Creating it runs the engine probe, so the first caller pays
     * the reflection and construction cost.
     */
    private static FaceEngines instance;

    // 按顺序查找已打包的引擎，使用找到的第一个
    private static final List<String> faceEngineClasses = new ArrayList<String>() {{
        // List order is priority: when several engine modules are bundled, the earliest name wins.
        // Example: with only the Megvii and Stub classes present, the probe yields
        // [MegviiFaceEngine, StubFaceEngine] and MegviiFaceEngine is used.
        add("com.syvotro.android.face.hisign.HisignFaceEngine");
        add("com.syvotro.android.face.megvii.MegviiFaceEngine");
        add("com.syvotro.android.face.megvii.MegviiFaceEngine2");
        add("com.syvotro.android.face.smile.ZorroSmileFaceEngine");
        add("com.syvotro.android.face.zorro_local_2d.ZorroLocal2dFaceEngine");
        add("com.syvotro.android.face.zorro_local_3d.ZorroLocal3dFaceEngine");
        add("com.syvotro.android.face.zorro_local_p1pro.ZorroLocalP1ProFaceEngine");
        add("com.syvotro.android.face.zorro_online.ZorroOnlineFaceEngine");
        add("com.syvotro.android.face.weixin.WeiXinFaceEngine");
        add("com.syvotro.android.face.face_engine.StubFaceEngine");// 啥也不干的人脸引擎，占位功能,此引擎长期站在最后一个
    }};


    /**
     * Returns the shared instance, creating it on the first call, which also selects the engine.
     */
    public static FaceEngines getInstance() {
        if (instance == null) {
            instance = new FaceEngines();
        }
        return instance;
    }


    /*--------------------------------以下UI方法------------------------------------*/

    /**
     * 人脸仓库管理
     */
    public void showFaceRepository() {
        // The repository view is scoped by the selected engine's supplier id.
        FaceRepositories.getInstance().showFaceRepository(faceEngine.getSupplierId());
    }

    public void showVerifyResult() {
        VerifyResultUseCase.getInstance().show(faceEngine.getSupplierId());
    }


    /**
     * Hands out the delegate itself, so callers can reach engine methods this facade does not
     * wrap.
     */
    public BaseFaceEngine getFaceEngine() {
        return faceEngine;
    }


    public void requestBack() {
        faceEngine.requestBack();
    }

    public void save(VerifyResult verifyResult) {
        VerifyResultRepository.getInstance().save(verifyResult);
    }

    /**
     * Reads straight from the verify-result store. Unlike showVerifyResult, the supplier id comes
     * from the caller rather than from the engine.
     */
    public VerifyResult getByOrderId(String supplierId, String orderId) {
        return VerifyResultRepository.getInstance().getByOrderId(supplierId, orderId);
    }

    public void requestFinish(FinishRequest finishRequest, RequestFinishCallback requestFinishCallback) {
        faceEngine.requestFinish(finishRequest, requestFinishCallback);
    }

    public void checkUserStatusByWX(String outUserId, CheckUserStatusCallback callback) {
        faceEngine.checkUserStatus(outUserId, callback);
    }

    public void setVerifyUiPreviewParent(ViewGroup previewParent) {
        faceEngine.setVerifyUiPreviewParent(previewParent);
    }

    public void onPreviewRemoved() {
        faceEngine.onPreviewRemoved();
    }

    /**
     * True when the selected engine reports the Stub type, which is the case after the
     * StubFaceEngine fallback.
     */
    public boolean isStub() {
        return faceEngine.getFaceEngineType() == FaceEngineType.Stub;
    }

    public List<VerifyResult> getVerifyResult(SqLiteSelection selection) {
        return VerifyResultRepository.getInstance().get(selection);
    }


    /*--------------------------------直接实现方法------------------------------------*/


    @Override
    public void init(Context context, InitCallback initCallback) {
        faceEngine.init(context, initCallback);
    }

    @Override
    public void destroy(Context context) {
        faceEngine.destroy(context);
    }

    @Override
    public String getFeature(Bitmap bitmap) {
        return faceEngine.getFeature(bitmap);
    }

    @Override
    public FeatureResult getFeatureResult(Bitmap bitmap) {
        return faceEngine.getFeatureResult(bitmap);
    }

    @Override
    public String getFeature(byte[] previewData, int previewFormat, int width, int height) {
        return faceEngine.getFeature(previewData, previewFormat, width, height);
    }

    @Override
    public FeatureResult getFeatureResult(byte[] previewData, int previewFormat, int width, int height) {
        return faceEngine.getFeatureResult(previewData, previewFormat, width, height);
    }

    @Override
    public void sync(SyncCallback syncCallback) {
        faceEngine.sync(syncCallback);
    }

    @Override
    public void startUploadResult(String supplierId, String timeRange) {
        faceEngine.startUploadResult(supplierId, timeRange);
    }

    @Override
    public void stopUploadResult() {
        faceEngine.stopUploadResult();
    }

    @Override
    public void start(VerifyCallback verifyCallback) {
        // 默认使用最上层的 Box 作为预览容器
        Box<GuiPiece> box = null;
        List<Box<GuiPiece>> boxes = Boxes.getInstance().getBoxes();
        // If Boxes returns null or an empty list, box stays null and that null is passed on to the
        // engine unchanged.
        if (boxes != null && boxes.size() > 0) {
            box = boxes.get(boxes.size() - 1);
        }
        start(box, verifyCallback);
    }

    @Override
    public void start(Box box, VerifyCallback verifyCallback) {
        // Defaults to a cancelable session with a null timeout, leaving the timeout choice to the
        // engine.
        start(box, true, null, verifyCallback);
    }

    @Override
    public void start(Box box, boolean canCancel, Integer timeout, VerifyCallback verifyCallback) {
        // Every start overload that takes a VerifyCallback ends here, so changing defaults in the
        // shorter overloads only affects this single engine call.
        faceEngine.start(box, canCancel, timeout, verifyCallback);
    }

    @Override
    public void start(RequestConfig requestConfig) {
        faceEngine.start(requestConfig);
    }

    @Override
    public void startManually(VerifyCallback verifyCallback) {
        faceEngine.startManually(verifyCallback);
    }

    @Override
    public void startManually(Box box, VerifyCallback verifyCallback) {
        faceEngine.startManually(box, verifyCallback);
    }

    @Override
    public void startManually(RequestConfig requestConfig) {
        faceEngine.startManually(requestConfig);
    }

    @Override
    public void requestStopVerify() {
        faceEngine.requestStopVerify();
    }


    /*--------------------------------识别等级变更------------------------------------*/


    public void changeFaceRecognizeLevel() {
        // Passes null for both the dialog and the callback; the engine's requestChangeLevel
        // decides what those nulls mean.
        changeFaceRecognizeLevel(null, null);
    }

    public void changeFaceRecognizeLevel(OptionDialogUi optionDialogUi) {
        changeFaceRecognizeLevel(optionDialogUi, null);
    }

    public void changeFaceRecognizeLevel(OptionDialogUi optionDialogUi, FaceRecognizeLevelCallback faceRecognizeLevelCallback) {
        // Only requestChangeLevel goes through a dialog. updateFaceRecognizeLevel sets a level
        // directly, and changeDefaultLevel changes the default.
        faceEngine.requestChangeLevel(optionDialogUi, faceRecognizeLevelCallback);
    }

    public void updateFaceRecognizeLevel(FaceRecognizeLevel level) {
        faceEngine.updateFaceRecognizeLevel(level);
    }

    public void changeDefaultLevel(FaceRecognizeLevel level) {
        faceEngine.requestChangeDefaultLevel(level);
    }


    /*--------------------------------引擎构造实现------------------------------------*/


    private BaseFaceEngine faceEngine;

    /**
     * The engine is selected once, here, so the faceEngine field is set before any delegating
     * method can run. Every path below ends with a non-null engine: either a reflected instance or
     * a StubFaceEngine.
     */
    private FaceEngines() {
        createFaceEngine();
    }

    private void createFaceEngine() {
        Logs.get().i("FaceEngine:" + "Start Create Face Engine");
        List<String> packagedFaceEngines = getPackagedFaceEngines();
        // An empty list means not even the stub class could be found by name, so the stub is then
        // constructed directly.
        if (packagedFaceEngines.size() > 0) {
            createFaceEngine(packagedFaceEngines.get(0));
        } else {
            faceEngine = new StubFaceEngine();
        }
    }

    private List<String> getPackagedFaceEngines() {
        List<String> packagedFaceEngines = new ArrayList<>();
        for (String clazzName : faceEngineClasses) {
            try {
                // Class.forName loads and initializes the class. The exception thrown for an
                // engine module not bundled in the build is swallowed, and the loop moves on to
                // the next name.
                Class<?> clazz = Class.forName(clazzName);
                if (clazz != null) {
                    packagedFaceEngines.add(clazzName);
                }
            } catch (Exception e) {
                // do nothing
            }
        }
        return packagedFaceEngines;
    }

    /**
     * The class must have a public no-argument constructor and be a BaseFaceEngine. A missing
     * constructor, a throwing constructor or a failed cast is caught and logged, which leaves
     * faceEngine null so the stub takes over below.
     */
    private void createFaceEngine(String clazzName) {
        try {
            Class<?> clazz = Class.forName(clazzName);
            Constructor<?> constructor = clazz.getConstructor();
            faceEngine = (BaseFaceEngine) constructor.newInstance();
            // Logs the chosen engine through its own toString.
            Logs.get().i("FaceEngine:" + faceEngine.toString());
        } catch (Exception e) {
            Logs.get().e(e);
        }

        // This check is needed because the catch block assigns nothing. Without it, every
        // delegating method would throw a NullPointerException after a failed construction.
        if (faceEngine == null) {
            faceEngine = new StubFaceEngine();
        }
    }


    /*--------------------------------识别距离变更------------------------------------*/


    public void changeFaceRecognizeDistance() {
        // Mirrors the level overloads: null dialog and callback are handed to the engine's
        // requestChangeDistance as they are.
        changeFaceRecognizeDistance(null, null);
    }

    public void changeFaceRecognizeDistance(OptionDialogUi optionDialogUi) {
        changeFaceRecognizeDistance(optionDialogUi, null);
    }


    public void changeFaceRecognizeDistance(OptionDialogUi optionDialogUi, FaceRecognizeDistanceCallback faceRecognizeDistanceCallback) {
        faceEngine.requestChangeDistance(optionDialogUi, faceRecognizeDistanceCallback);
    }

    public void updateFaceRecognizeDistance(FaceRecognizeDistance distance) {
        faceEngine.updateFaceRecognizeDistance(distance);
    }

    public void changeDefaultDistance(FaceRecognizeDistance distance) {
        faceEngine.requestChangeDefaultDistance(distance);
    }


    /*--------------------------------改变活体监测状态------------------------------------*/


    public void changeLiveEnable(LiveEnableCallback liveEnableCallback) {
        // Live-detection changes go only through this request. The deprecated updateLiveEnabled
        // below does nothing.
        faceEngine.requestChangeLiveEnable(liveEnableCallback);
    }

    @Deprecated
    public void updateLiveEnabled(boolean liveEnabled) {
    }


    /*--------------------------------修改默认识别间隔------------------------------------*/


    public void changeDefaultInterval(Long interval) {
        faceEngine.changeDefaultInterval(interval);
    }


    /*--------------------------------修改识别间隔------------------------------------*/

    public void requestChangeInterval(RecognitionIntervalCallback intervalCallback) {
        // requestChangeInterval asks the engine to change the interval and report back through the
        // callback. updateRecognitionInterval sets a value directly. changeDefaultInterval above
        // changes the default.
        faceEngine.requestChangeInterval(intervalCallback);
    }

    public void updateRecognitionInterval(Long interval) {
        faceEngine.updateRecognitionInterval(interval);
    }


    /*--------------------------------修改引擎配置------------------------------------*/

    public void changeConfig() {
        changeConfig(null);
    }

    public void changeConfig(FaceConfigUi faceConfigUi) {
        faceEngine.changeConfig(faceConfigUi);
    }


    public void changeCameraConfig() {
        faceEngine.changeCameraConfig();
    }

    public void setConfig(RequestConfig requestConfig) {
        faceEngine.setConfig(requestConfig);
    }

    @Deprecated
    public void startUploadResult(String timeRange) {
        // Supplier-less variant. The overridden two-argument startUploadResult takes the supplier
        // id explicitly.
        faceEngine.startUploadResult(timeRange);
    }


    /**
     * 暂停人脸检测
     */
    public void requestPauseVerify() {
        faceEngine.requestPauseVerify();
    }


    public void destroy(Context context, DestroyCallback destroyCallback) {
        // Callback variant of destroy. The overridden one-argument destroy forwards to the
        // engine's own one-argument method instead.
        faceEngine.destroy(context, destroyCallback);
    }


    public void getCurrentDistance(FaceRecognizeDistanceCallback callback) {
        faceEngine.getCurrentDistance(callback);
    }


    public void getCurrentLevel(FaceRecognizeLevelCallback callback) {
        faceEngine.getCurrentLevel(callback);
    }


    public void addAuthInfoOutputPort(GetAuthInfoOutputPort authInfoOutputPort) {
        // Ports are registered on the single selected engine. Removal must pass the same object,
        // and both calls reach the same engine because it never changes.
        faceEngine.addAuthInfoOutputPort(authInfoOutputPort);
    }


    public void removeAuthInfoOutputPort(GetAuthInfoOutputPort authInfoOutputPort) {
        faceEngine.removeAuthInfoOutputPort(authInfoOutputPort);
    }


    public Face getFace(String faceId) {
        // Face lookup is scoped by the engine's supplier id, so a face id belonging to another
        // supplier is looked up under the wrong supplier.
        return FaceRepositories.getInstance().getFace(faceEngine.getSupplierId(), faceId);
    }

    /**
     * 获取本地人脸数量
     */
    public int getFacesCountWithCondition(FaceCondition currentCondition) {
        // Unlike getFace, the count and list queries take no supplier id from the engine. Any
        // scoping comes only from the caller's condition or selection.
        return FaceRepositories.getInstance().getFacesCountWithCondition(currentCondition);
    }

    public List<Face> getFacesWithCondition(FaceCondition currentCondition) {
        return FaceRepositories.getInstance().getFacesWithCondition(currentCondition);
    }

    public int getFacesCountWithSelection(SqLiteSelection faceSelection) {
        return FaceRepositories.getInstance().getFacesCountWithSelection(faceSelection);
    }

    public void deleteAllFaces(String repositoryId, DeleteFaceCallback deleteFaceCallback) {
        // Deleting all faces goes through the engine rather than straight to the repository, so
        // engine-specific cleanup can run with it.
        faceEngine.deleteAllFaces(repositoryId, deleteFaceCallback);
    }

    public SdkInfo getEngineSdkInfo() {
        return faceEngine.getEngineSdkInfo();
    }

    public void requestInitContext(InitContextCallback initContextCallback) {
        faceEngine.requestInitContext(initContextCallback);
    }

    public void sendMessageByBluetooth(String message) {
        faceEngine.sendMessageByBluetooth(message);
    }

    public boolean isSyncing() {
        return faceEngine.isSyncing();
    }


    /*--------------------------------客户端更新人脸------------------------------------*/


    public void updateFace(Face face) {
        List<Face> faceList = new ArrayList<>();
        faceList.add(face);
        // Wraps the single face as the request's local active face and lets the engine apply it,
        // instead of writing to the repository directly.
        faceEngine.implementUpdateFaces(InsertFaceRequest.newBuilder().localActiveFace(face).build());
    }


    @Deprecated
    public void setCustomerSyncGateway(SyncGateway syncGateway) {
        // Both deprecated setters set the same single default sync gateway, so whichever is called
        // last replaces the other.
        setDefaultSyncGateway(syncGateway);
    }

    @Deprecated
    public void setCustomerSilentSyncGateway(SyncGateway syncGateway) {
        setDefaultSyncGateway(syncGateway);
    }

    public void setDefaultSyncGateway(SyncGateway customerSyncGateway) {
        // The sync gateway is stored on the face repository singleton, not on the engine. The user
        // and upload gateways below are set on the engine.
        FaceRepositories.getInstance().setDefaultSyncGateway(customerSyncGateway);
    }

    public void setCustomUserGateway(UserGateway customerUserGateway) {
        faceEngine.setCustomUserGateway(customerUserGateway);
    }

    public void setCustomUploadVerifyResultGateway(UploadVerifyResultGateway uploadGateway) {
        faceEngine.setCustomUploadVerifyResultGateway(uploadGateway);
    }

    public void startFaceRecognize(Bitmap bitmap) {
        // Goes through the local recognize use case instead of the engine, and returns nothing to
        // the caller.
        FaceRecognizeLocalUseCase.getInstance().recognize(bitmap);
    }

    /**
     * 一比多人脸搜索接口
     */
    public List<VerifyResult> search(Bitmap bitmap) {
        // Runs the one-to-many search on the selected engine and returns its list as is.
        return faceEngine.search(bitmap);
    }

}
