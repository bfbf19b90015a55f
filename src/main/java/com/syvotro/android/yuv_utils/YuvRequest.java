/*
 * Carries the parameters of one frame conversion: camera type, raw NV21 bytes, source size,
 * rotation in degrees, mirroring, and an optional crop target. It is filled in by the nested
 * Builder, which maps originWidth/originHeight to width/height and targetWidth/targetHeight to
 * cropWidth/cropHeight. The class has only getters, so a built request's fields are not reassigned
 * afterward.
 */
package com.syvotro.android.yuv_utils;

public class YuvRequest {

    /**
     * Picks the YuvCacheManager partition, and so which buffers the conversion uses.
     */
    private YuvType type;

    /**
     * Passed unchanged to convertNV21ToI420 as the source frame.
     */
    private byte[] data;

    private int width;

    private int height;

    /**
     * YuvUtils treats 0 and 180 specially; any other value is handled as a quarter turn that swaps
     * width and height.
     */
    private int rotation;

    /**
     * 是否翻转
     */
    private boolean flip;

    /**
     * 是否剪切
     */
    private boolean crop;

    /**
     * cropWidth and cropHeight become the output size only when crop is true; otherwise they are
     * ignored.
     */
    private int cropWidth;

    private int cropHeight;

    public YuvType type() {
        return type;
    }

    public byte[] data() {
        return data;
    }

    public int width() {
        return width;
    }

    public int height() {
        return height;
    }

    public int rotation() {
        return rotation;
    }

    public boolean isFlip() {
        return flip;
    }

    public int cropWidth() {
        return cropWidth;
    }

    public int cropHeight() {
        return cropHeight;
    }

    public boolean isCrop() {
        return crop;
    }

    /**
     * Any field left unset keeps its Java default: null type and data, zero sizes and rotation,
     * and false flags. A null type makes YuvCacheManager.getCache fail, because its map lookup
     * returns null and is then dereferenced.
     */
    public static final class Builder {
        private YuvType yuvType;
        private byte[] yuvData;
        private int originWidth;
        private int originHeight;
        private int rotation;
        private boolean flip;
        private int targetWidth;
        private int targetHeight;
        private boolean crop;

        private Builder() {
        }

        public static Builder anYuvRequest() {
            return new Builder();
        }

        public Builder yuvType(YuvType yuvType) {
            this.yuvType = yuvType;
            return this;
        }

        public Builder yuvData(byte[] yuvData) {
            this.yuvData = yuvData;
            return this;
        }

        public Builder originWidth(int originWidth) {
            this.originWidth = originWidth;
            return this;
        }

        public Builder originHeight(int originHeight) {
            this.originHeight = originHeight;
            return this;
        }

        public Builder rotation(int rotation) {
            this.rotation = rotation;
            return this;
        }

        public Builder flip(boolean flip) {
            this.flip = flip;
            return this;
        }

        public Builder targetWidth(int targetWidth) {
            this.targetWidth = targetWidth;
            return this;
        }

        public Builder targetHeight(int targetHeight) {
            this.targetHeight = targetHeight;
            return this;
        }

        public Builder crop(boolean crop) {
            this.crop = crop;
            return this;
        }

        /**
         * Copies every builder field into a new request, so later changes to the builder do not
         * affect requests that are already built.
         */
        public YuvRequest build() {
            YuvRequest yuvRequest = new YuvRequest();
            yuvRequest.data = this.yuvData;
            yuvRequest.height = this.originHeight;
            yuvRequest.rotation = this.rotation;
            yuvRequest.crop = this.crop;
            yuvRequest.type = this.yuvType;
            yuvRequest.flip = this.flip;
            yuvRequest.cropWidth = this.targetWidth;
            yuvRequest.cropHeight = this.targetHeight;
            yuvRequest.width = this.originWidth;
            return yuvRequest;
        }
    }
}
