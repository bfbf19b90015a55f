/*
 * Contract for showing and later removing a face-loading indicator.
 */
package com.syvotro.android.face.repository.load.ui;

public interface LoadFaceUi {
    void show();
    void remove();
}
