/*
 * Receives the adapter position of a tapped search result row.
 */
package com.syvotro.android.face.face_engine.face_recognize_local;

public interface OnItemClickListener {

    void onItemClick(int position);

}
