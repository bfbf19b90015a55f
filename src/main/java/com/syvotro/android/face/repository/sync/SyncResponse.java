/*
 * Collects what one sync run produced: faces received from the server, faces whose features were
 * re-extracted from stored photos, a success flag and an optional error message. SyncUseCase fills
 * it while paging and sets the flag before handing it to SyncCallback. Both getters return new
 * lists, so callers can't change the stored contents.
 */
package com.syvotro.android.face.repository.sync;

import com.syvotro.android.face.repository.entity.Face;

import java.util.ArrayList;
import java.util.List;

public class SyncResponse {
    private final List<Face> remoteUpdatedFaces;
    private final List<Face> localUpdatedFaces;
    private boolean success;
    private String errorMessage;

    public SyncResponse() {
        this.remoteUpdatedFaces = new ArrayList<>();
        this.localUpdatedFaces = new ArrayList<>();
    }

    /**
     * A null face is ignored rather than stored.
     */
    public void addRemoteUpdateFace(Face face) {
        if (face != null) {
            remoteUpdatedFaces.add(face);
        }
    }

    public void addLocalUpdatedFaces(Face face) {
        if (face != null) {
            localUpdatedFaces.add(face);
        }
    }

    /**
     * Returns a new list each call; changes to it are not seen here.
     */
    public List<Face> getRemoteUpdatedFaces() {
        return new ArrayList<>(remoteUpdatedFaces);
    }

    public List<Face> getLocalUpdatedFaces() {
        return new ArrayList<>(localUpdatedFaces);
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    /**
     * Looks only at the lists, not the flag; a run skipped by the no-sync window is both
     * successful and empty.
     */
    public boolean isEmpty() {
        return localUpdatedFaces.isEmpty() && remoteUpdatedFaces.isEmpty();
    }

    /**
     * Elements are added without a null check, and a null list throws NullPointerException from
     * addAll.
     */
    public void addLocalUpdatedFaces(List<Face> localUpdatedFaces) {
        this.localUpdatedFaces.addAll(localUpdatedFaces);
    }

    public void addRemoteUpdateFaces(List<Face> remoteUpdateFaces) {
        this.remoteUpdatedFaces.addAll(remoteUpdateFaces);
    }

    @Override
    public String toString() {
        return "SyncResponse{" +
                "remoteUpdatedFaces=" + remoteUpdatedFaces.size() +
                ", localUpdatedFaces=" + localUpdatedFaces.size() +
                ", success=" + success +
                ", errorMessage='" + errorMessage + '\'' +
                '}';
    }
}
