package com.melvenex.canteen.camera;

public class CameraParams {

    private Integer width;
    private Integer height;
    private Integer fps;
    private Integer zoom;
    private Integer orientation;

    private FocusMode focusMode;
    private FlashMode flashMode;

    private CameraParams() {
    }

    @Override
    public String toString() {
        return "CameraParams{" +
                "width=" + width +
                ", height=" + height +
                ", fps=" + fps +
                ", zoom=" + zoom +
                ", orientation=" + orientation +
                ", focusMode=" + focusMode +
                ", flashMode=" + flashMode +
                '}';
    }

    public static Builder create() {
        return new Builder();
    }

    public int getWidth() {
        return width == null ? 0 : width;
    }

    public int getHeight() {
        return height == null ? 0 : height;
    }

    public int getFps() {
        return fps == null ? 0 : fps;
    }

    public int getZoom() {
        return zoom == null ? 0 : zoom;
    }

    public int getOrientation() {
        return orientation == null ? 0 : orientation;
    }

    public FocusMode getFocusMode() {
        return focusMode;
    }

    public FlashMode getFlashMode() {
        return flashMode;
    }

    public static class Builder {

        private Integer width;
        private Integer height;
        private Integer fps;
        private Integer zoom;

        private Integer orientation;
        private FocusMode focusMode;
        private FlashMode flashMode;

        public Builder() {
            width = null;
            height = null;
            fps = null;
            zoom = null;
            orientation = null;
            focusMode = null;
            flashMode = null;
        }

        public Builder(CameraParams cameraParams) {
            width = cameraParams.width;
            height = cameraParams.height;
            fps = cameraParams.fps;
            zoom = cameraParams.zoom;
            orientation = cameraParams.orientation;
            focusMode = cameraParams.focusMode;
            flashMode = cameraParams.flashMode;
        }

        public Builder width(int width) {
            this.width = width;
            return this;
        }

        public Builder height(int height) {
            this.height = height;
            return this;
        }

        public Builder fps(int fps) {
            this.fps = fps;
            return this;
        }

        public Builder zoom(int zoom) {
            this.zoom = zoom;
            return this;
        }

        public Builder orientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public Builder focusMode(FocusMode focusMode) {
            this.focusMode = focusMode;
            return this;
        }
        public Builder flashMode(FlashMode flashMode) {
            this.flashMode = flashMode;
            return this;
        }
        public CameraParams build() {
            CameraParams cameraParams = new CameraParams();
            cameraParams.width = this.width;
            cameraParams.height = this.height;
            cameraParams.fps = this.fps;
            cameraParams.zoom = this.zoom;
            cameraParams.orientation = this.orientation;
            cameraParams.focusMode = this.focusMode;
            cameraParams.flashMode = this.flashMode;
            return cameraParams;
        }
    }

    @Override
    public boolean equals(final Object obj) {
        if (!(obj instanceof CameraParams)) return false;
        final CameraParams another = (CameraParams) obj;
        return isSame(this.fps, another.fps)
                && isSame(this.width, another.width)
                && isSame(this.height, another.height)
                && isSame(this.zoom, another.zoom)
                && isSame(this.orientation, another.orientation)
                && isSame(this.focusMode, another.focusMode)
                && isSame(this.flashMode, another.flashMode);
    }

    private boolean isSame(Object o, Object j) {
        if (o == null && j == null) return true;
        if (o == null) return false;
        return o.equals(j);
    }

    public CameraParams merge(CameraParams cameraParams) {
        if(cameraParams == null){
            return this;
        }
        Builder newBuilder = new Builder(this);
        if (cameraParams.width != null) {
            newBuilder.width(cameraParams.width);
        }
        if (cameraParams.height != null) {
            newBuilder.height(cameraParams.height);
        }
        if (cameraParams.fps != null) {
            newBuilder.fps(cameraParams.fps);
        }
        if (cameraParams.zoom != null) {
            newBuilder.zoom(cameraParams.zoom);
        }
        if (cameraParams.orientation != null) {
            newBuilder.orientation(cameraParams.orientation);
        }
        if (cameraParams.focusMode != null) {
            newBuilder.focusMode(cameraParams.focusMode);
        }
        if (cameraParams.flashMode != null) {
            newBuilder.flashMode(cameraParams.flashMode);
        }
        return newBuilder.build();
    }
}
