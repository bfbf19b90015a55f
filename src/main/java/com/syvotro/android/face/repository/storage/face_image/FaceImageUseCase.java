/*
 * Holds one lazily created instance that getInstance returns on every call; the class carries no
 * other state or behaviour.
 */
package com.syvotro.android.face.repository.storage.face_image;

public class FaceImageUseCase {

    private static FaceImageUseCase ourInstance;

    public static FaceImageUseCase getInstance() {
        if (ourInstance == null) {
            ourInstance = new FaceImageUseCase();
        }
        return ourInstance;
    }

    private FaceImageUseCase() {
    }
}
