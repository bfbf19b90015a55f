/*
 * Holds four float RGB-IR calibration values (leftRightK, leftRightB, topBottomK, topBottomB) in
 * an object with no setters, which can only be made through its nested Builder. newBuilder()
 * starts from all zeros, and newBuilder(copy) seeds the Builder from an existing config so some
 * values can be changed before building a new one. Storage and the calibration manager build and
 * read these objects through the getters.
 */
package com.syvotro.android.face.rgb_ir_calibration;

import java.util.Locale;

/**
 * 校准参数
 */
public class CalibrationConfig {
    private float leftRightK;
    private float leftRightB;
    private float topBottomK;
    private float topBottomB;

    private CalibrationConfig(Builder builder) {
        leftRightK = builder.leftRightK;
        leftRightB = builder.leftRightB;
        topBottomK = builder.topBottomK;
        topBottomB = builder.topBottomB;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Reads the source through its getters, so copy must be non-null.
     */
    public static Builder newBuilder(CalibrationConfig copy) {
        Builder builder = new Builder();
        builder.leftRightK = copy.getLeftRightK();
        builder.leftRightB = copy.getLeftRightB();
        builder.topBottomK = copy.getTopBottomK();
        builder.topBottomB = copy.getTopBottomB();
        return builder;
    }

    /**
     * Uses exact float comparison, so -0.0f also counts as zero, but any tiny nonzero value makes
     * this false.
     */
    public boolean isZero() {
        return leftRightK == 0 && leftRightB == 0 && topBottomK == 0 && topBottomB == 0;
    }

    public float getLeftRightK() {
        return leftRightK;
    }

    public float getLeftRightB() {
        return leftRightB;
    }

    public float getTopBottomK() {
        return topBottomK;
    }

    public float getTopBottomB() {
        return topBottomB;
    }

    /**
     * Locale.CHINA fixes the decimal separator, and %f prints six decimals; for example,
     * leftRightK 1.5 appears as leftRightK:1.500000.
     */
    public String format() {
        return String.format(Locale.CHINA, "leftRightK:%f,leftRightB:%f,topBottomK:%f,topBottomB:%f", leftRightK, leftRightB, topBottomK, topBottomB);
    }

    /**
     * Fields left unset stay at 0f, so build() on an untouched Builder gives a config whose
     * isZero() is true.
     */
    public static final class Builder {
        private float leftRightK;
        private float leftRightB;
        private float topBottomK;
        private float topBottomB;

        private Builder() {
        }

        public Builder leftRightK(float val) {
            leftRightK = val;
            return this;
        }

        public Builder leftRightB(float val) {
            leftRightB = val;
            return this;
        }

        public Builder topBottomK(float val) {
            topBottomK = val;
            return this;
        }

        public Builder topBottomB(float val) {
            topBottomB = val;
            return this;
        }

        public CalibrationConfig build() {
            return new CalibrationConfig(this);
        }
    }
}
