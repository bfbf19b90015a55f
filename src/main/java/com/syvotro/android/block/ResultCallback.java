/*
 * Callback fired with a piece's outcome when it leaves its box.
 */
package com.syvotro.android.block;

/**
 * Told once when the piece it was added with is removed from its box.
 */
public interface ResultCallback<P> {
    void onResult(Result result, P piece);
}
