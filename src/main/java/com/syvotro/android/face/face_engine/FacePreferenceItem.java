/*
 * Holds a preference name, a key and a text value, and can only be built through a fluent Builder.
 * The builder's value setters all write the same field.
 */
package com.syvotro.android.face.face_engine;

public class FacePreferenceItem {
    private String preferenceName;
    private String key;
    private String value;

    public static FacePreferenceItem.Builder create() {
        return new FacePreferenceItem.Builder();
    }

    public String getPreferenceName() {
        return preferenceName;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public static class Builder {
        private String preferenceName;
        private String key;
        private String value;

        private Builder() {}

        public Builder preferenceName(String preferenceName) {
            this.preferenceName = preferenceName;
            return this;
        }

        public Builder key(String key) {
            this.key = key;
            return this;
        }

        public Builder value(String value) {
            this.value = value;
            return this;
        }

        /**
         * longValue, intValue and value all write the same field, so the last call wins. For
         * example, value("x").intValue(3) builds an item with the value "3".
         */
        public Builder longValue(long value) {
            this.value = String.valueOf(value);
            return this;
        }

        public Builder intValue(int value) {
            this.value = String.valueOf(value);
            return this;
        }

        /**
         * Copies the builder's current fields, so one builder can produce several independent
         * items.
         */
        public FacePreferenceItem build() {
            FacePreferenceItem item = new FacePreferenceItem();
            item.preferenceName = preferenceName;
            item.key = key;
            item.value = value;
            return item;
        }
    }

    /**
     * Shared sentinel instance. FacePreference returns this exact object for missing rows, and
     * isSet tests for it by identity, so an item built elsewhere with equal fields does not count
     * as missing.
     */
    public static final FacePreferenceItem EMPTY = FacePreferenceItem.create()
            .preferenceName("")
            .key("")
            .value("")
            .build();
}
