/*
 * Bundles the context, callback and UI that a calibration run needs into one request, assembled
 * through the nested Builder. The context is kept only through a WeakReference, so the request
 * does not keep it alive, and getContext yields null once it has been collected. newBuilder(copy)
 * seeds a builder from an existing request, so a caller can change one field and build a new
 * request while the original stays as it was.
 */
package com.syvotro.android.face.rgb_ir_calibration;

import android.content.Context;

import com.syvotro.android.face.rgb_ir_calibration.ui.CalibrationUi;

import java.lang.ref.WeakReference;

public class CalibrationRequest {

    private WeakReference<Context> contextWeakReference;

    private CalibrationCallback callback;

    private CalibrationUi ui;

    private CalibrationRequest(Builder builder) {
        contextWeakReference = builder.contextWeakReference;
        callback = builder.callback;
        ui = builder.ui;
    }
    public static Builder newBuilder() {
        return new Builder();
    }

    public static Builder newBuilder(CalibrationRequest copy) {
        Builder builder = new Builder();
        // Wraps the copy's current context in a new weak reference instead of sharing the old
        // reference object; if that context is already collected, the new reference holds null.
        builder.contextWeakReference = new WeakReference<>(copy.getContext());
        builder.callback = copy.getCallback();
        builder.ui = copy.getUi();
        return builder;
    }

    public WeakReference<Context> getContextWeakReference() {
        return contextWeakReference;
    }

    public CalibrationCallback getCallback() {
        return callback;
    }

    public CalibrationUi getUi() {
        return ui;
    }

    /**
     * Null comes back in two cases, when no reference was ever set and when the referenced context
     * has been garbage collected, so callers must check before use.
     */
    public Context getContext() {
        if (contextWeakReference != null) {
            return contextWeakReference.get();
        }
        return null;
    }

    public static final class Builder {
        private WeakReference<Context> contextWeakReference;
        private CalibrationCallback callback;
        private CalibrationUi ui;

        private Builder() {
        }

        /**
         * Passing null still stores a non-null reference whose get returns null, so getContext
         * then yields null.
         */
        public Builder context(Context context) {
            this.contextWeakReference = new WeakReference<>(context);
            return this;
        }

        public Builder contextWeakReference(WeakReference<Context> contextWeakReference) {
            this.contextWeakReference = contextWeakReference;
            return this;
        }

        public Builder callback(CalibrationCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder ui(CalibrationUi ui) {
            this.ui = ui;
            return this;
        }

        public CalibrationRequest build() {
            return new CalibrationRequest(this);
        }
    }
}
