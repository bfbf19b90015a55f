/*
 * Declares what each face repository offers: a display name, showing its contents, syncing with a
 * remote side, saving faces after a sync, deleting and querying faces, and access to the storage,
 * sync and load use cases behind them. FaceRepositories calls these on every registered
 * repository.
 */
package com.syvotro.android.face.repository;

import com.syvotro.android.database_util.SqLiteSelection;
import com.syvotro.android.face.face_engine.BaseFaceEngine;
import com.syvotro.android.face.repository.entity.Face;
import com.syvotro.android.face.repository.load.LoadFaceCallback;
import com.syvotro.android.face.repository.load.LoadFaceRequest;
import com.syvotro.android.face.repository.load.LoadFaceUseCase;
import com.syvotro.android.face.repository.storage.FaceCondition;
import com.syvotro.android.face.repository.storage.FaceRepositoryUseCase;
import com.syvotro.android.face.repository.sync.SyncCallback;
import com.syvotro.android.face.repository.sync.SyncRequest;
import com.syvotro.android.face.repository.sync.SyncUseCase;
import com.syvotro.android.face.repository.sync.sync_gateway.SyncGateway;

import java.util.List;

public interface FaceRepository {
    /**
     * Used as the option label when FaceRepositories offers several repositories in a dialog.
     */
    String getName();
    /**
     * 显示人脸库信息。
     */
    void showFaceRepository(String supplierId);

    /**
     * 设置同步时用到的gateway
     */
    void setSyncGateway(SyncGateway syncGateway);

    /**
     * FaceRepositories.isSyncing calls isWorking on the returned value for each registered
     * repository.
     */
    SyncUseCase getSyncUseCase();
    void setSyncUseCase(SyncUseCase syncUseCase);

    FaceRepositoryUseCase getFaceRepositoryUseCase();
    void setFaceRepositoryUseCase(FaceRepositoryUseCase faceRepositoryUseCase);

    LoadFaceUseCase getLoadFaceUseCase();
    void setLoadFaceUseCase(LoadFaceUseCase loadFaceUseCase);

    /**
     * 同步本地和远程人脸库。
     * @param syncRequest 同步用到的数据
     * @param callback 同步完成的回调
     */
    void syncFace(SyncRequest syncRequest, SyncCallback callback);

    /**
     * 保存新的或被更新了的人脸信息。
     * @param faceEngine 获取人脸特征信息
     * @param loadFaceRequest 请求保存新的或被更新了的人脸信息
     * @param callback 回调
     */
    void saveFace(BaseFaceEngine faceEngine, LoadFaceRequest loadFaceRequest, LoadFaceCallback callback);

    void stopSync();

    void deleteFace(String supplierId);

    /**
     * FaceRepositories.getFace treats a null result as not found and tries the next repository.
     */
    Face getFace(String supplierId, String faceSupplierId);

    /**
     * FaceRepositories sums these counts across repositories and joins the lists, so the list
     * result must not be null.
     */
    int getFacesCountWithCondition(FaceCondition faceCondition);
    List<Face> getFacesWithCondition(FaceCondition faceCondition);

    int getFacesCountWithSelection(SqLiteSelection sqLiteSelection);
}
