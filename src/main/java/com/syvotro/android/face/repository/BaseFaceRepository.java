/*
 * Gives each face repository three use cases, one for local storage, one for syncing with a remote
 * side and one for loading and saving faces, and routes every FaceRepository call to the matching
 * one. A subclass only supplies the repository id, the database name and the update-time name,
 * which the constructor passes to the storage use case. Sync and save calls hand the sync or load
 * use case the storage use case held at call time, so both work on this repository's own data.
 * Each use case can be replaced through its setter; while one is null, the delegating calls other
 * than the three condition and selection queries do nothing or return null.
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

public abstract class BaseFaceRepository implements FaceRepository{
    /**
     * 人脸库数据更新时间名称
     */
    protected abstract String getUpdateTimeName();
    /**
     * 人脸信息数据库名称名称
     */
    protected abstract String getFaceDatabaseName();
    /**
     * 人脸库ID
     */
    public abstract String getRepositoryId();

    private FaceRepositoryUseCase faceRepositoryUseCase;
    private SyncUseCase syncUseCase;
    private LoadFaceUseCase loadFaceUseCase;

    /**
     * The three abstract getters are called here, before any subclass constructor body or field
     * initializer runs, so overrides must return values that don't depend on subclass fields;
     * DefaultFaceRepository returns constants.
     */
    public BaseFaceRepository() {
        faceRepositoryUseCase = new FaceRepositoryUseCase(getRepositoryId(), getFaceDatabaseName(), getUpdateTimeName());
        syncUseCase = new SyncUseCase();
        loadFaceUseCase = new LoadFaceUseCase();
    }

    /**
     * 显示人脸库信息。
     */
    @Override
    public void showFaceRepository(String supplierId) {
        if (faceRepositoryUseCase != null) {
            faceRepositoryUseCase.start(supplierId);
        }
    }

    /**
     * 设置同步时用到的gateway
     */
    @Override
    public void setSyncGateway(SyncGateway syncGateway) {
        if (syncUseCase != null) {
            syncUseCase.setSyncGateway(syncGateway);
        }
    }

    /**
     * FaceRepositories.isSyncing calls isWorking on this value for every registered repository, so
     * it must not be null while the repository is registered there.
     */
    @Override
    public SyncUseCase getSyncUseCase() {
        return syncUseCase;
    }

    /**
     * stopSync and syncFace only reach the use case held at the time of the call, so a sync
     * started on a replaced use case is no longer stopped from here.
     */
    @Override
    public void setSyncUseCase(SyncUseCase syncUseCase) {
        this.syncUseCase = syncUseCase;
    }

    @Override
    public FaceRepositoryUseCase getFaceRepositoryUseCase() {
        return faceRepositoryUseCase;
    }

    @Override
    public void setFaceRepositoryUseCase(FaceRepositoryUseCase faceRepositoryUseCase) {
        this.faceRepositoryUseCase = faceRepositoryUseCase;
    }

    @Override
    public LoadFaceUseCase getLoadFaceUseCase() {
        return loadFaceUseCase;
    }

    @Override
    public void setLoadFaceUseCase(LoadFaceUseCase loadFaceUseCase) {
        this.loadFaceUseCase = loadFaceUseCase;
    }

    /**
     * 同步本地和远程人脸库。
     * @param syncRequest 同步用到的数据
     * @param callback 同步完成的回调
     */
    @Override
    public void syncFace(SyncRequest syncRequest, SyncCallback callback) {
        // The current storage use case is passed at call time, so a storage use case set later
        // only affects syncs started afterwards.
        if (syncUseCase != null) {
            syncUseCase.start(syncRequest, faceRepositoryUseCase, callback);
        }
    }

    /**
     * 保存新的或被更新了的人脸信息。
     * @param faceEngine 需要用来计算人脸特征矩阵的人脸引擎
     * @param loadFaceRequest 需要保存的人脸信息
     * @param callback 人脸校验及保存完成后的回调
     */
    @Override
    public void saveFace(BaseFaceEngine faceEngine, LoadFaceRequest loadFaceRequest, LoadFaceCallback callback) {
        // The load use case gets this repository's storage use case, so the request is handled
        // against this repository's data and not another's.
        if (loadFaceUseCase != null) {
            loadFaceUseCase.start(faceEngine, faceRepositoryUseCase, loadFaceRequest, callback);
        }
    }

    @Override
    public void stopSync() {
        if (syncUseCase != null) {
            syncUseCase.stop();
        }
    }

    @Override
    public void deleteFace(String supplierId) {
        if (faceRepositoryUseCase != null) {
            faceRepositoryUseCase.deleteFace(supplierId);
        }
    }

    /**
     * FaceRepositories.getFace treats the null returned here as not found and moves on to the next
     * repository.
     */
    @Override
    public Face getFace(String supplierId, String faceId) {
        if (faceRepositoryUseCase != null) {
            return faceRepositoryUseCase.getFace(supplierId, faceId);
        }
        return null;
    }

    /**
     * Unlike the calls above, the three queries from here on use the storage use case without a
     * null check, so it must be set before they are called.
     */
    @Override
    public int getFacesCountWithCondition(FaceCondition faceCondition) {
        return faceRepositoryUseCase.getFacesCountWithCondition(faceCondition);
    }

    @Override
    public List<Face> getFacesWithCondition(FaceCondition faceCondition) {
        return faceRepositoryUseCase.getFacesWithCondition(faceCondition);
    }

    @Override
    public int getFacesCountWithSelection(SqLiteSelection sqLiteSelection) {
        return faceRepositoryUseCase.getFacesCountWithSelection(sqLiteSelection);
    }
}
