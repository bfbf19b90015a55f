/*
 * Loads stored and newly synced faces into a face engine and persists the synced ones. start reads
 * the request, runs an optional local query, and splits every face list into valid and invalid
 * faces with separateFaces. The resulting lists fill one InsertFaceRequest builder. Storage is
 * then written, inactive rows are deleted, and the engine gets the built request. Each outcome
 * goes back through callback.onLoadFinished, with a failure message whenever the engine is null or
 * any step throws.
 */
package com.syvotro.android.face.repository.load;

import com.syvotro.android.face.face_engine.BaseFaceEngine;
import com.syvotro.android.face.face_engine.entity.FaceEngineType;
import com.syvotro.android.face.face_engine.entity.FaceState;
import com.syvotro.android.face.repository.entity.Face;
import com.syvotro.android.face.repository.storage.FaceCondition;
import com.syvotro.android.face.repository.storage.FaceRepositoryUseCase;
import com.melvenex.canteen.log.singleton.Logs;

import java.util.ArrayList;
import java.util.List;

public class LoadFaceUseCase {
    public void start(
            BaseFaceEngine faceEngine,
            FaceRepositoryUseCase faceRepositoryUseCase,
            LoadFaceRequest request,
            LoadFaceCallback callback
    ) {
        String supplierId = request.getSupplierId();
        FaceEngineType faceEngineType = request.getFaceEngineType();
        String faceEngineVersion = request.getFaceEngineVersion();
        List<Face> localUpdatedFaces = request.getSyncResponse().getLocalUpdatedFaces();
        List<Face> remoteUpdatedFaces = request.getSyncResponse().getRemoteUpdatedFaces();
        // The local query runs only when the caller asks for local data and the engine itself
        // reports that it needs it.
        boolean needLocalData = request.isNeedLoadLocalData();
        if (faceEngine == null) {
            LoadFaceResponse response = new LoadFaceResponse(false, "传入的人脸引擎为空");
            callback.onLoadFinished(response);
            return;
        }

        InsertFaceRequest.Builder builder = InsertFaceRequest.newBuilder();

        if (needLocalData && faceEngine.needLoadLocalData()) {
            FaceCondition.Builder faceConditionBuilder = FaceCondition.create()
                    .supplierId(supplierId)
                    .faceEngineType(faceEngineType)
                    .faceEngineVersion(faceEngineVersion)
                    // 查询未过期的人脸
                    .expired(false)
                    // 只查询激活的人脸
                    .state(FaceState.ACTIVATE);
            // WeiXin and ZorroSmile engines take their local faces without a stored feature, so
            // only the other types filter out rows with an empty feature.
            if (faceEngineType != FaceEngineType.WeiXin && faceEngineType != FaceEngineType.ZorroSmile) {
                // 查询带有人脸特征信息的人脸
                faceConditionBuilder.featureNotEmpty();
            }
            // 加载所有本地数据内的人脸信息
            List<Face> localFaces = faceRepositoryUseCase.getFaces(faceConditionBuilder.build());
            // The local query already asks for active, unexpired rows, but isValid still splits
            // them, so rows it rejects end up in the local inactive list.
            SeparateFaces separateFaces = separateFaces(localFaces);
            builder.localActiveFaces(separateFaces.getActiveFaces());
            builder.localInactiveFaces(separateFaces.getInactiveFaces());
        }

        // A null or empty updated list skips this block, and the builder's matching lists are left
        // unset.
        if (notEmpty(localUpdatedFaces)) {
            SeparateFaces separateFaces = separateFaces(localUpdatedFaces);
            Logs.get().w("加载人脸信息，更新本地激活用户：" + separateFaces.getActiveFaces().size());
            Logs.get().w("加载人脸信息，移除本地未激活用户：" + separateFaces.getInactiveFaces().size());
            builder.localUpdateActiveFaces(separateFaces.getActiveFaces());
            builder.localUpdateInactiveFaces(separateFaces.getInactiveFaces());
        }

        if (notEmpty(remoteUpdatedFaces)) {
            SeparateFaces separateFaces = separateFaces(remoteUpdatedFaces);
            Logs.get().w("加载人脸信息，更新服务端激活用户：" + separateFaces.getActiveFaces().size());
            Logs.get().w("加载人脸信息，移除服务端未激活用户：" + separateFaces.getInactiveFaces().size());
            builder.remoteUpdateActiveFaces(separateFaces.getActiveFaces());
            builder.remoteUpdateInactiveFaces(separateFaces.getInactiveFaces());
        }


        // Both inserts run before deleteInactiveFaces, so the delete also covers rows just written
        // from the updated lists. The engine is called last, with lists computed before any
        // storage change.
        try {
            faceRepositoryUseCase.insertFaces(localUpdatedFaces);
            faceRepositoryUseCase.insertFaces(remoteUpdatedFaces);

            faceRepositoryUseCase.deleteInactiveFaces(supplierId);

            faceEngine.implementInsertFaces(builder.build());

            LoadFaceResponse response = new LoadFaceResponse(true, "人脸加载并存储成功！");
            callback.onLoadFinished(response);
        } catch (Exception e) {
            Logs.get().e(e);
            LoadFaceResponse response = new LoadFaceResponse(false, "发生异常：" + e.getMessage());
            callback.onLoadFinished(response);
        }
    }

    /**
     * Splits by Face.isValid while keeping the input order. For example, three faces of which two
     * are valid give two active faces and one inactive face. A null list would throw here, which
     * is why callers check with notEmpty first.
     */
    private SeparateFaces separateFaces(List<Face> faces) {
        List<Face> addFaces = new ArrayList<>();
        List<Face> deleteFaces = new ArrayList<>();
        for (Face face : faces) {
            if (face.isValid()) {
                addFaces.add(face);
            } else {
                deleteFaces.add(face);
            }
        }
        return new SeparateFaces(addFaces, deleteFaces);
    }

    /**
     * Holder for the two lists from separateFaces. The getters return the same list instances, not
     * copies.
     */
    private static class SeparateFaces {
        private final List<Face> activeFaces;
        private final List<Face> inactiveFaces;

        public SeparateFaces(List<Face> activeFaces, List<Face> inactiveFaces) {
            this.activeFaces = activeFaces;
            this.inactiveFaces = inactiveFaces;
        }

        public List<Face> getInactiveFaces() {
            return inactiveFaces;
        }

        public List<Face> getActiveFaces() {
            return activeFaces;
        }
    }

    private <T> boolean notEmpty(List<T> list) {
        return list != null && list.size() > 0;
    }
}
