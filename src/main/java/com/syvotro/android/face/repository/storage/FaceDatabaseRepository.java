/*
 * Face storage that combines a SQLite face repository with a SharedPreferences store of last
 * update times, keyed by supplier and engine version. Inserts and deletes go to the database first
 * and then update or reset the stored time. That keeps getUpdateTime, the incremental sync marker,
 * in step with the data. getUpdateTime treats -1 as "not cached", reads the time from the
 * database, and stores it for later calls. Both stores are opened with the context from the
 * Activities singleton.
 */
package com.syvotro.android.face.repository.storage;

import com.syvotro.android.database_util.SqLiteSelection;
import com.syvotro.android.face.face_engine.entity.FaceEngineType;
import com.syvotro.android.face.repository.entity.Face;
import com.syvotro.android.face.repository.storage.base_face_repository.BaseFaceDatabaseRepository;
import com.syvotro.android.face.repository.storage.base_face_repository.FaceRepository;
import com.melvenex.canteen.activity.singleton.Activities;

import java.util.List;

public class FaceDatabaseRepository implements FaceRepository, UpdateTimeRepository {
    private final BaseFaceDatabaseRepository faceRepository;
    private final UpdateTimeRepository updateTimeRepository;

    public FaceDatabaseRepository(String databaseName, String updateTimeName) {
        faceRepository = new BaseFaceDatabaseRepository(Activities.getInstance().getContext(), databaseName);
        updateTimeRepository = new SharedPreferencesUpdateTimeRepository(Activities.getInstance().getContext(), updateTimeName);
    }

    @Override
    public void insertFaces(List<Face> faces) {
        // An empty or null list writes nothing and leaves the stored update time untouched.
        if (faces == null || faces.size() <= 0) {
            return;
        }
        faceRepository.insertFaces(faces);
        // The time is stored under the last face's supplier and version, so this assumes the batch
        // shares both. It records the newest update time in the batch. For example, times 5, 9 and
        // 7 store 9.
        Face face = faces.get(faces.size() - 1);
        long updateTime = getMostRecentUpdateTime(faces);
        updateTimeRepository.set(face.getSupplierId(), face.getVersion(), updateTime);
    }

    @Override
    public void insertFace(Face face) {
        // The database insert also runs for a null face, but the time is only stored when the face
        // is present.
        faceRepository.insertFace(face);
        if (face != null) {
            updateTimeRepository.set(face.getSupplierId(), face.getVersion(), face.getUpdateTime());
        }
    }

    @Override
    public List<Face> getActivateFaces(String supplierId, FaceEngineType faceEngineType, String faceEngineVersion) {
        return faceRepository.getActivateFaces(supplierId, faceEngineType, faceEngineVersion);
    }

    @Override
    public List<Face> getAll(String supplierId) {
        return faceRepository.getAll(supplierId);
    }

    @Override
    public Face getFace(String supplierId, String userId) {
        return faceRepository.getFace(supplierId, userId);
    }

    @Override
    public void deleteInactiveFaces(String supplierId) {
        faceRepository.deleteInactiveFaces(supplierId);
    }

    @Override
    public void deleteAll(String supplierId) {
        faceRepository.deleteAll(supplierId);
        // Clearing a supplier's faces also clears its stored time, so the next getUpdateTime goes
        // back to the database.
        updateTimeRepository.reset(supplierId);
    }

    @Override
    public void deleteByFaceEngineVersion(String supplierId, String faceEngineVersion) {
        faceRepository.deleteByFaceEngineVersion(supplierId, faceEngineVersion);
        // The reset is keyed only by engine version, not by supplier.
        updateTimeRepository.resetByFaceEngineVersion(faceEngineVersion);
    }

    @Override
    public void delete(FaceCondition faceCondition) {
        // Unlike the other deletes, this leaves stored update times as they are.
        faceRepository.delete(faceCondition);
    }

    @Override
    public List<Face> getFaces(FaceCondition condition) {
        return faceRepository.getFaces(condition);
    }

    @Override
    public int getFacesCount(FaceCondition condition) {
        return faceRepository.getFacesCount(condition);
    }

    @Override
    public int getFacesCount(SqLiteSelection sqLiteSelection) {
        return faceRepository.getFacesCount(sqLiteSelection);
    }

    @Override
    public List<Face> getActivateFaces(String supplierId) {
        return faceRepository.getActivateFaces(supplierId);
    }

    @Override
    public List<FaceEngineType> getAllFaceEngineTypes() {
        return faceRepository.getAllFaceEngineTypes();
    }

    @Override
    public List<String> getAllFaceEngineVersions() {
        return faceRepository.getAllFaceEngineVersions();
    }

    @Override
    public long getUpdateTime(String supplierId, String faceEngineVersion) {
        long updateTime = updateTimeRepository.getUpdateTime(supplierId, faceEngineVersion);
        // A value of -1 means nothing is cached. The database value is then cached for later
        // calls.
        if (updateTime == -1) {
            updateTime = faceRepository.getUpdateTimeFromDatabase(supplierId, faceEngineVersion);
            updateTimeRepository.set(supplierId, faceEngineVersion, updateTime);
        }
        return updateTime;
    }

    @Override
    public void set(String supplierId, String faceEngineVersion, long updateTime) {
        updateTimeRepository.set(supplierId, faceEngineVersion, updateTime);
    }

    @Override
    public void reset(String supplierId) {
        updateTimeRepository.reset(supplierId);
    }

    @Override
    public void resetByFaceEngineVersion(String faceEngineVersion) {
        updateTimeRepository.resetByFaceEngineVersion(faceEngineVersion);
    }

    /**
     * Returns every active face for the supplier, type and version, exactly as getActivateFaces
     * does.
     */
    public List<Face> getUnloadFaces(String supplierId, FaceEngineType faceEngineType, String faceEngineVersion) {
        List<Face> activateFaces = faceRepository.getActivateFaces(supplierId, faceEngineType, faceEngineVersion);

        return activateFaces;
    }

    private long getMostRecentUpdateTime(List<Face> faces) {
        // Starts at 0, so an empty list, or one whose times are all negative, yields 0.
        long updateTime = 0L;
        if (faces != null && faces.size() > 0) {
            for (Face face : faces) {
                updateTime = updateTime > face.getUpdateTime() ? updateTime : face.getUpdateTime();
            }
        }

        return updateTime;
    }
}
