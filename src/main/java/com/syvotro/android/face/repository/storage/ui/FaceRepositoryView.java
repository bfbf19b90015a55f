package com.syvotro.android.face.repository.storage.ui;

import java.util.List;

/**
 * Display operations of the face-list screen: setting labels and the face count, trimming,
 * appending to or clearing the row list, showing or removing the screen, and showing or hiding a
 * loading message.
 */
public interface FaceRepositoryView {
    void showUsername(String username);

    void showFaceEngineVersion(String version);

    void removeFaces(int size);

    void showFaces(List<FaceRepositoryViewModel> faces);

    void clearFaces();

    void showView();

    void removeView();

    void showFaceEngineType(String name);

    void showFaceNumber(int number);

    void showHasPhoto(String state);

    void showHasFeature(String state);

    void hideLoading();

    void showLoading(String message);
}
