/*
 * Holds a camera frame size plus separate rotation and mirror settings, one pair for the on-screen
 * preview and one for the delivered frame data. Instances have no setters, so a change means
 * copying one into a Builder and building a new object. The derived size getters swap width and
 * height when the matching orientation is 90 or 270. serialize and deserialize round-trip all six
 * values through a compact JSON string, and deserialize falls back to a fixed default when the
 * input is unusable.
 */
package com.syvotro.android.face.camera_setting.camera_param;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class CameraParam {
    private int width;
    private int height;
    /**
     * Degrees; the settings screen steps this by 90 modulo 360, so 0, 90, 180 and 270 are the
     * values it produces.
     */
    private int previewOrientation;
    private boolean previewFlip;


    /**
     * Rotation and mirror applied to the captured frame bytes, kept apart from the preview pair so
     * the screen and the processed data can be turned differently.
     */
    private int dataOrientation;
    private boolean dataFlip;

    /**
     * Copies every Builder field at build time, so later changes to the Builder do not reach this
     * instance.
     */
    private CameraParam(Builder builder) {
        this.width = builder.width;
        this.height = builder.height;
        this.previewOrientation = builder.previewOrientation;
        this.previewFlip = builder.previewFlip;
        this.dataOrientation = builder.dataOrientation;
        this.dataFlip = builder.dataFlip;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Seeds a Builder with all six values of an existing instance so one field can be changed and
     * the rest carried over; copy must be non-null.
     */
    public static Builder newBuilder(CameraParam copy) {
        Builder builder = new Builder();
        builder.width = copy.getWidth();
        builder.height = copy.getHeight();
        builder.previewOrientation = copy.getPreviewOrientation();
        builder.previewFlip = copy.isPreviewFlip();
        builder.dataOrientation = copy.getDataOrientation();
        builder.dataFlip = copy.isDataFlip();
        return builder;
    }

    /**
     * For a 1280x720 camera, dataOrientation 90 gives data width 720; any value other than 90 or
     * 270, such as 45 or -90, takes the default branch and returns width unchanged.
     */
    public int getDataWidth() {
        switch (dataOrientation) {
            case 90:
            case 270:
                return height;
            case 0:
            case 180:
            default:
                return width;
        }
    }

    /**
     * Same swap rule as getDataWidth, driven by previewOrientation instead.
     */
    public int getPreviewWidth() {
        switch (previewOrientation) {
            case 90:
            case 270:
                return height;
            case 0:
            case 180:
            default:
                return width;
        }
    }

    public int getWidth() {
        return width;
    }

    /**
     * Mirror of getDataWidth: 1280x720 at 270 gives height 1280.
     */
    public int getDataHeight() {
        switch (dataOrientation) {
            case 90:
            case 270:
                return width;
            case 0:
            case 180:
            default:
                return height;
        }
    }

    public int getPreviewHeight() {
        switch (previewOrientation) {
            case 90:
            case 270:
                return width;
            case 0:
            case 180:
            default:
                return height;
        }
    }

    public int getHeight() {
        return height;
    }

    public int getPreviewOrientation() {
        return previewOrientation;
    }

    public boolean isPreviewFlip() {
        return previewFlip;
    }

    public boolean isDataFlip() {
        return dataFlip;
    }

    public int getDataOrientation() {
        return dataOrientation;
    }

    @Override
    public String toString() {
        return "CameraParam{" +
                "width=" + width +
                ", height=" + height +
                ", previewOrientation=" + previewOrientation +
                ", previewFlip=" + previewFlip +
                ", dataOrientation=" + dataOrientation +
                ", dataFlip=" + dataFlip +
                '}';
    }

    /**
     * Fields not set keep Java defaults, so build() with no calls yields a 0x0 size with no
     * rotation or flip.
     */
    public static final class Builder {
        private int width;
        private int height;
        private int previewOrientation;
        private boolean previewFlip;
        private int dataOrientation;
        private boolean dataFlip;

        private Builder() {
        }

        public Builder width(int val) {
            width = val;
            return this;
        }

        public Builder height(int val) {
            height = val;
            return this;
        }

        public Builder previewFlip(boolean val) {
            previewFlip = val;
            return this;
        }

        public Builder previewOrientation(int val) {
            previewOrientation = val;
            return this;
        }

        public Builder dataOrientation(int val) {
            dataOrientation = val;
            return this;
        }

        public Builder dataFlip(boolean val) {
            dataFlip = val;
            return this;
        }

        public CameraParam build() {
            return new CameraParam(this);
        }
    }

    /**
     * Short keys keep the stored string compact and must match the ones deserialize reads; if a
     * put throws, the trace is printed and the partly filled object is still returned as text.
     */
    public String serialize() {
        // {
        //  w: 1280,
        //  h: 720,
        //  po: 0,
        //  pf: false,
        //  do: 0,
        //  df: false
        // }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("w", width);
            jsonObject.put("h", height);
            jsonObject.put("po", previewOrientation);
            jsonObject.put("pf", previewFlip);
            jsonObject.put("do", dataOrientation);
            jsonObject.put("df", dataFlip);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Every one of the six keys is required with the right type; a missing key or bad JSON throws
     * JSONException, which is printed, and the default below is returned rather than a partial
     * object.
     */
    public static CameraParam deserialize(String value) {
        if (value != null && value.length() > 0) {
            try {
                JSONObject jsonObject = new JSONObject(value);
                return newBuilder()
                        .width(jsonObject.getInt("w"))
                        .height(jsonObject.getInt("h"))
                        .previewOrientation(jsonObject.getInt("po"))
                        .previewFlip(jsonObject.getBoolean("pf"))
                        .dataOrientation(jsonObject.getInt("do"))
                        .dataFlip(jsonObject.getBoolean("df"))
                        .build();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Fallback for null, empty or unparseable input: 640x480, no rotation and no flip on
        // either side.
        return newBuilder()
                .width(640)
                .height(480)
                .previewOrientation(0)
                .previewFlip(false)
                .dataOrientation(0)
                .dataFlip(false)
                .build();
    }

    /**
     * One-line human-readable summary of all six values, with the two flags shown as yes/no words
     * rather than true/false.
     */
    public String format() {
        return String.format(Locale.CHINA, "宽高：%dx%d，预览旋转：%d，翻转：%s，数据旋转：%d，翻转：%s", width, height, previewOrientation, previewFlip ? "是" : "否", dataOrientation, dataFlip ? "是" : "否");
    }
}
