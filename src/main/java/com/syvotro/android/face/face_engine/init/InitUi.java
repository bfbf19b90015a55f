/*
 * Contract for the UI shown while initialisation runs: show it first, then remove it.
 */
package com.syvotro.android.face.face_engine.init;

public interface InitUi
{
    void show();
    void remove();
}
