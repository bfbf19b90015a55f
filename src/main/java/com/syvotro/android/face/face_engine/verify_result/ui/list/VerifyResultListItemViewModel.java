/*
 * Carries the display strings for one result row as a value that cannot be changed after it is
 * built; its fields are set only through its Builder. The presenter fills one Builder per result.
 * build copies every field into a fresh instance, so a Builder can be changed or reused without
 * touching models already built.
 */
package com.syvotro.android.face.face_engine.verify_result.ui.list;

public class VerifyResultListItemViewModel {

    private String number;
    private String name;
    private String id;
    private String score;
    private String capture;
    private String candidates;
    private String createDate;

    /**
     * Private, so instances come only from Builder.build.
     */
    private VerifyResultListItemViewModel(){}

    public static Builder create() {
        return new Builder();
    }

    /**
     * Holds the row index set by the presenter, counted from zero within one page of results.
     */
    public String getNumber() {
        return number;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public String getScore() {
        return score;
    }

    public String getCapture() {
        return capture;
    }

    public String getCandidates() {
        return candidates;
    }

    public String getCreateDate() {
        return createDate;
    }

    /**
     * Each setter returns the same Builder for chaining; any field never set stays null in the
     * built model.
     */
    public static class Builder {
        private String number;
        private String name;
        private String id;
        private String score;
        private String capture;
        private String candidates;
        private String createDate;

        public Builder number(String number) {
            this.number = number;
            return this;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder id(String id) {
            this.id = id;
            return this;
        }

        public Builder score(String score) {
            this.score = score;
            return this;
        }

        public Builder capture(String capture) {
            this.capture = capture;
            return this;
        }

        public Builder candidates(String candidates) {
            this.candidates = candidates;
            return this;
        }

        public Builder createDate(String createDate) {
            this.createDate = createDate;
            return this;
        }

        /**
         * Makes a new instance on each call, so two builds from one Builder give separate objects
         * with equal values.
         */
        public VerifyResultListItemViewModel build() {
            VerifyResultListItemViewModel viewModel = new VerifyResultListItemViewModel();
            viewModel.number = number;
            viewModel.name = name;
            viewModel.id = id;
            viewModel.score = score;
            viewModel.capture = capture;
            viewModel.candidates = candidates;
            viewModel.createDate = createDate;
            return viewModel;
        }
    }
}
