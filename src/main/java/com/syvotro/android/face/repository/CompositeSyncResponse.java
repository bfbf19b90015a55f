/*
 * Collects one SyncResponse per repository id plus an overall success flag and message, all filled
 * in by FaceRepositories.syncFace. A caller can check whether any repository reported changes,
 * read one repository's result, or merge all of them into a single SyncResponse.
 */
package com.syvotro.android.face.repository;

import com.syvotro.android.face.repository.sync.SyncResponse;

import java.util.HashMap;
import java.util.Map;

public class CompositeSyncResponse {
    private final Map<String, SyncResponse> responseMap = new HashMap<>();
    /**
     * Stays false until setSuccess is called, so a fresh instance reads as failed.
     */
    private boolean success;
    private String message;

    public void set(String repositoryId, SyncResponse syncResponse) {
        responseMap.put(repositoryId, syncResponse);
    }

    public SyncResponse get(String repositoryId) {
        return responseMap.get(repositoryId);
    }

    /**
     * True when no response is stored or every stored response is itself empty; stored values must
     * be non-null, since isEmpty is called on each.
     */
    public boolean isEmpty() {
        for (Map.Entry<String, SyncResponse> entry : responseMap.entrySet()) {
            if (!entry.getValue().isEmpty()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Parts are merged in HashMap iteration order, not registration order; the result carries this
     * object's success flag and message, not those of the parts.
     */
    public SyncResponse merge() {
        SyncResponse syncResponse = new SyncResponse();
        for (Map.Entry<String, SyncResponse> entry : responseMap.entrySet()) {
            SyncResponse response = entry.getValue();
            syncResponse.addLocalUpdatedFaces(response.getLocalUpdatedFaces());
            syncResponse.addRemoteUpdateFaces(response.getRemoteUpdatedFaces());
        }
        syncResponse.setSuccess(success);
        syncResponse.setErrorMessage(message);
        return syncResponse;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "CompositeSyncResponse{" +
                "responseMap=" + responseMap +
                ", success=" + success +
                ", message='" + message + '\'' +
                '}';
    }
}
