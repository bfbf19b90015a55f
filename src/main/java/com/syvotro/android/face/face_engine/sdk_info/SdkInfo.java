/*
 * Holds an engine SDK's version string and two counts. It is built either through the public
 * three-argument constructor or through the fluent Builder that create() returns. Fields are
 * exposed through getters only, with no setters.
 */
package com.syvotro.android.face.face_engine.sdk_info;

public class SdkInfo {
    private int databaseCount;
    private int memoryCount;
    private String sdkVersion;

    private SdkInfo() {
    }

    public SdkInfo(int databaseCount, int memoryCount, String sdkVersion) {
        this.databaseCount = databaseCount;
        this.memoryCount = memoryCount;
        this.sdkVersion = sdkVersion;
    }

    public static Builder create() {
        return new Builder();
    }

    public int getMemoryCount() {
        return memoryCount;
    }

    public int getDatabaseCount() {
        return databaseCount;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public static class Builder{
        private int databaseCount;
        private int memoryCount;
        private String sdkVersion;

        public Builder databaseCount(int databaseCount){
            this.databaseCount = databaseCount;
            return this;
        }

        public Builder sdkVersion(String sdkVersion){
            this.sdkVersion = sdkVersion;
            return this;
        }

        public Builder memoryCount(int memoryCount){
            this.memoryCount = memoryCount;
            return this;
        }

        /**
         * Copies the builder's current values into a fresh instance through the private
         * constructor. Fields never set stay 0 or null. Later setter calls on the builder do not
         * change SdkInfo objects already built, so one builder can produce several objects.
         */
        public SdkInfo build(){
            SdkInfo sdkInfo = new SdkInfo();
            sdkInfo.databaseCount = this.databaseCount;
            sdkInfo.memoryCount = this.memoryCount;
            sdkInfo.sdkVersion = this.sdkVersion;
            return sdkInfo;
        }

    }
}
