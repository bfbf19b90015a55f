/*
 * Contract for the delete-faces screen: confirm, loading and error displays, with ConfirmCallback
 * reporting the user's choice.
 */
package com.syvotro.android.face.repository.storage.delete_faces;

public interface DeleteFacesUi {
    void showDeleteConfirm(String message, ConfirmCallback confirmCallback);

    void hideDeleteConfirm();

    void showDeleteLoading(String message);

    void hideDeleteLoading();

    void showError(String message);

    interface ConfirmCallback {
        void onConfirmDeleteFaces();

        void onCancelDeleteFaces();
    }
}
