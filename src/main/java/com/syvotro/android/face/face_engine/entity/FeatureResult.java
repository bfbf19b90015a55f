/*
 * Immutable outcome of a feature extraction: the feature text, a success flag, a message and an
 * error code. Instances are made only through Builder. newBuilder(copy) preloads a builder from an
 * existing result, so a variant can be built without changing the original.
 */
package com.syvotro.android.face.face_engine.entity;

public final class FeatureResult {
    private String feature;
    private boolean success;
    private String message;
    private String errorCode;

    private FeatureResult() {
    }

    private FeatureResult(Builder builder) {
        feature = builder.feature;
        success = builder.success;
        message = builder.message;
        errorCode = builder.errorCode;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static Builder newBuilder(FeatureResult copy) {
        Builder builder = new Builder();
        builder.feature = copy.getFeature();
        builder.success = copy.isSuccess();
        builder.message = copy.getMessage();
        builder.errorCode = copy.getErrorCode();
        return builder;
    }

    public String getFeature() {
        return feature;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public String getErrorCode() {
        return errorCode;
    }


    /**
     * The three shared failure results differ only in message; each has success false, an empty
     * feature and the error code '-1'.
     */
    public static final FeatureResult EmptySource = newBuilder().message("Empty Source").success(false).feature("").errorCode("-1").build();

    public static final FeatureResult WrongFormat = newBuilder().message("Wrong Image Format").success(false).feature("").errorCode("-1").build();

    public static final FeatureResult NotSupport = newBuilder().message("Not Support Extract Feature").success(false).feature("").errorCode("-1").build();

    /**
     * Setters return the builder for chaining; fields left unset stay null, or false for success.
     */
    public static final class Builder {
        private String feature;
        private boolean success;
        private String message;
        private String errorCode;

        private Builder() {
        }

        public Builder feature(String val) {
            feature = val;
            return this;
        }

        public Builder success(boolean val) {
            success = val;
            return this;
        }

        public Builder message(String val) {
            message = val;
            return this;
        }

        public Builder errorCode(String val) {
            errorCode = val;
            return this;
        }

        public FeatureResult build() {
            // Each call makes a new result, so one builder can produce several.
            return new FeatureResult(this);
        }
    }
}
