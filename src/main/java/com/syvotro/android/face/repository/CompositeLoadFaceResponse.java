/*
 * Holds one LoadFaceResponse per repository id, filled by FaceRepositories.saveFace; a second set
 * for an id replaces the first, and get returns null for an id with no result.
 */
package com.syvotro.android.face.repository;

import com.syvotro.android.face.repository.load.LoadFaceResponse;

import java.util.HashMap;
import java.util.Map;

public class CompositeLoadFaceResponse {
    private final Map<String, LoadFaceResponse> responseMap = new HashMap<>();

    public void set(String repositoryId, LoadFaceResponse response) {
        responseMap.put(repositoryId, response);
    }

    public LoadFaceResponse get(String repositoryId) {
        return responseMap.get(repositoryId);
    }


}
