package com.melvenex.canteen.camera;

public class CameraRequest {

    public static Builder create() {
        return new Builder();
    }

    private int index;
    private PreviewUi previewUi;
    private CameraParams params;
    private OnPreviewListener previewListener;
    private CameraLifeCycleCallback lifeCycleCallback;

    private CameraRequest(int index, PreviewUi previewUi, CameraParams params, OnPreviewListener previewListener, CameraLifeCycleCallback lifeCycleCallback) {
        this.index = index;
        this.previewUi = previewUi;
        this.params = params;
        this.previewListener = previewListener;
        this.lifeCycleCallback = lifeCycleCallback;
    }

    public int getIndex() {
        return index;
    }

    public PreviewUi getPreviewUi() {
        return previewUi;
    }

    public CameraParams getParams() {
        return params;
    }

    public OnPreviewListener getPreviewListener() {
        return previewListener;
    }

    public CameraLifeCycleCallback getLifeCycleCallback() {
        return lifeCycleCallback;
    }

    public static class Builder {

        private int index;
        private PreviewUi previewUi;
        private CameraParams params;
        private OnPreviewListener previewListener;
        private CameraLifeCycleCallback lifeCycleCallback;

        public Builder(CameraRequest request) {
            this.index = request.index;
            this.previewUi = request.previewUi;
            this.params = request.params;
            this.previewListener = request.previewListener;
            this.lifeCycleCallback = request.lifeCycleCallback;
            if (this.params == null) {
                this.params = CameraParams.create().build();
            }
        }

        public Builder() {
            this.params = CameraParams.create().build();
        }

        public Builder index(int index) {
            this.index = index;
            return this;
        }

        public Builder previewUi(PreviewUi previewUi) {
            this.previewUi = previewUi;
            return this;
        }

        public Builder params(CameraParams params) {
            this.params = this.params.merge(params);
            return this;
        }

        public Builder previewListener(OnPreviewListener previewListener) {
            this.previewListener = previewListener;
            return this;
        }

        public Builder lifeCycleCallback(CameraLifeCycleCallback lifeCycleCallback) {
            this.lifeCycleCallback = lifeCycleCallback;
            return this;
        }

        public CameraRequest build() {
            return new CameraRequest(
                    index, previewUi, params, previewListener, lifeCycleCallback);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CameraRequest that = (CameraRequest) o;
        return index == that.index &&
                isSame(previewUi, that.previewUi) &&
                isSame(params, that.params) &&
                isSame(previewListener, that.previewListener) &&
                isSame(lifeCycleCallback, that.lifeCycleCallback);
    }

    private boolean isSame(Object o, Object j) {
        if (o == null && j == null) return true;
        if (o == null) return false;
        return o.equals(j);
    }

    public CameraRequest merge(CameraRequest request) {
        if (request == null) {
            return this;
        }
        Builder builder = this.newBuilder();
        builder.index(request.index);
        if (request.params != null) {
            builder.params(request.params);
        }
        if (request.previewUi != null) {
            builder.previewUi(request.previewUi);
        }
        if (request.lifeCycleCallback != null) {
            builder.lifeCycleCallback(request.lifeCycleCallback);
        }
        if (request.previewListener != null) {
            builder.previewListener(request.previewListener);
        }
        return builder.build();
    }

    public Builder newBuilder() {
        return new Builder(this);
    }
}
