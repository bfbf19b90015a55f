/*
 * Callbacks from a face search to whatever displays it. They report page data with a total count,
 * changes to each filter field, search and delete start and finish, and start and stop.
 */
package com.syvotro.android.face.repository.storage;

import com.syvotro.android.face.face_engine.entity.FaceEngineType;
import com.syvotro.android.face.repository.entity.Face;

import java.util.List;

public interface FaceRepositoryOutputPort {
    void onFaceData(int number, List<Face> faceList);
    void onFaceNumber(int number);
    void onFaceEngineTypeChange(FaceEngineType faceEngineType);
    void onVersionChange(String version);
    void onUsernameChange(String username);
    void onHasPhotoChange(Boolean hasPhoto);
    void onHasFeatureChange(Boolean hasFeature);
    void onSearchStart();
    void onSearchFinish();
    void onDeleteStart();
    void onDeleteFinish();
    void onStart();
    void onStop();
}
