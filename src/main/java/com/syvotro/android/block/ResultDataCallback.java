/*
 * Splits a piece's result into typed handlers, passing along the data stored on the piece when it
 * was removed.
 */
package com.syvotro.android.block;

/**
 * A ResultCallback that hands over the data the piece was removed with, one method per result.
 * A removal without a result counts as cancel.
 */
public abstract class ResultDataCallback<D> implements ResultCallback<Piece<?>> {

    @Override
    @SuppressWarnings("unchecked")
    public void onResult(Result result, Piece<?> piece) {
        // A null piece yields null data. OK and DELETE cast the data to D unchecked, FAILED passes
        // it as a plain Object, and CANCEL or a null result drop it.
        Object data = piece != null ? piece.resultData : null;
        if (result == Result.OK) {
            onSucceed((D) data);
        } else if (result == Result.FAILED) {
            onFailed(data);
        } else if (result == Result.DELETE) {
            onDeleted((D) data);
        } else {
            onCanceled();
        }
    }

    public abstract void onSucceed(D data);

    public abstract void onFailed(Object data);

    public abstract void onCanceled();

    public abstract void onDeleted(D data);
}
