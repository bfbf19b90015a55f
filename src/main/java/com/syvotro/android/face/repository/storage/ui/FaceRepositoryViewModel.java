package com.syvotro.android.face.repository.storage.ui;

/**
 * Holds the display strings for one face row and is filled through the nested Builder. create()
 * returns an empty Builder, each builder method stores one value and returns the builder for
 * chaining, and build() copies all twelve values into a new instance. Values are stored as given,
 * so any builder method not called leaves null. After building, only number can change, through
 * setNumber; every other field has a getter only.
 */
public class FaceRepositoryViewModel {
    private String contractState;
    private String gender;
    private String number;
    private String name;
    private String feature;
    private String feature2;
    private String feature3d;
    private String feature3d2;
    private String isRisk;
    /**
     * Holds display text rather than necessarily a full URL: the presenter passes in a shortened
     * form.
     */
    private String faceImageUrl;
    private String supplierId;
    /**
     * Face id that the screen passes to selectFace when this row is tapped.
     */
    private String id;

    /**
     * Private, so instances are only made by Builder.build.
     */
    private FaceRepositoryViewModel() {
    }

    /**
     * Mirrors every field of the model. Calling the same method twice keeps the last value.
     */
    public static class Builder {
        private String contractState;
        private String gender;
        private String number;
        private String name;
        private String feature;
        private String feature2;
        private String feature3d;
        private String feature3d2;
        private String isRisk;
        private String faceImageUrl;
        private String supplierId;
        private String id;

        public Builder number(String number) {
            this.number = number;
            return this;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder feature(String feature) {
            this.feature = feature;
            return this;
        }

        public Builder feature2(String feature2) {
            this.feature2 = feature2;
            return this;
        }

        public Builder feature3d(String feature3d) {
            this.feature3d = feature3d;
            return this;
        }

        public Builder feature3d2(String feature3d2) {
            this.feature3d2 = feature3d2;
            return this;
        }

        public Builder gender(String gender) {
            this.gender = gender;
            return this;
        }

        public Builder isRisk(String isRisk) {
            this.isRisk = isRisk;
            return this;
        }

        public Builder contractState(String contractState) {
            this.contractState = contractState;
            return this;
        }

        public Builder id(String id) {
            this.id = id;
            return this;
        }

        public Builder supplierId(String supplierId) {
            this.supplierId = supplierId;
            return this;
        }

        /**
         * Fills faceImageUrl despite the shorter name; the value is read back with
         * getFaceImageUrl.
         */
        public Builder imageUrl(String faceImageUrl) {
            this.faceImageUrl = faceImageUrl;
            return this;
        }

        /**
         * Each call makes a new instance from the builder's current values, so one builder can
         * produce several models, and later builder calls do not change models already built.
         */
        public FaceRepositoryViewModel build() {
            FaceRepositoryViewModel viewModel = new FaceRepositoryViewModel();
            viewModel.number = number;
            viewModel.name = name;
            viewModel.feature = feature;
            viewModel.feature2 = feature2;
            viewModel.feature3d = feature3d;
            viewModel.feature3d2 = feature3d2;
            viewModel.gender = gender;
            viewModel.isRisk = isRisk;
            viewModel.contractState = contractState;
            viewModel.supplierId = supplierId;
            viewModel.faceImageUrl = faceImageUrl;
            viewModel.id = id;
            return viewModel;
        }
    }

    public static Builder create() {
        return new Builder();
    }

    public String getNumber() {
        return number;
    }

    /**
     * The only field that can change after build.
     */
    public void setNumber(String number) {
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public String getFeature() {
        return feature;
    }

    public String getFeature2() {
        return feature2;
    }

    public String getFeature3d() {
        return feature3d;
    }

    public String getFeature3d2() {
        return feature3d2;
    }

    public String getContractState() {
        return contractState;
    }

    public String getIsRisk() {
        return isRisk;
    }

    public String getGender() {
        return gender;
    }

    public String getFaceImageUrl() {
        return faceImageUrl;
    }

    public String getSupplierId() {
        return supplierId;
    }

    public String getId() {
        return id;
    }
}
