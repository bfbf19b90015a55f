/*
 * Holds the OSS endpoint host, the bucket and the access key pair used to address and sign
 * uploads. Instances come from Builder, either empty or copied from another config, and merge lays
 * a second config's non-null fields over this one, which is how AliyunOssClient puts per-call
 * settings over its default.
 */
package com.syvotro.android.aliyun_oss_client;

import com.syvotro.android.aliyun_oss_client.internal.ConfigBuilderTag;

public class AliyunOssConfig {

    public String ossUrl;
    public String bucketName;
    public String accessKeyId;
    public String accessKeySecret;


    /**
     * Copies the builder's fields as they are; no field is checked, so any of them may be null.
     */
    public AliyunOssConfig(Builder builder, ConfigBuilderTag tag) {
        this.ossUrl = builder.ossUrl;
        this.bucketName = builder.bucketName;
        this.accessKeyId = builder.accessKeyId;
        this.accessKeySecret = builder.accessKeySecret;
    }


    /**
     * Copies all four fields of config, which must be non-null, so the result can be merged into
     * without touching the source.
     */
    public static Builder newBuilder(AliyunOssConfig config) {
        return new Builder(null)
                .ossUrl(config.getOssUrl())
                .bucketName(config.getBucketName())
                .accessKeyId(config.getAccessKeyId())
                .accessKeySecret(config.getAccessKeySecret());
    }

    public static Builder newBuilder() {
        return new Builder(null);
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public String getBucketName() {
        return bucketName;
    }

    public String getOssUrl() {
        return ossUrl;
    }


    /**
     * Only non-null fields win: merging {bucket "b", others null} into {bucket "a", key "k"} gives
     * {bucket "b", key "k"}; a null config does nothing.
     */
    public void merge(AliyunOssConfig config) {
        if (config != null) {
            if (config.accessKeyId != null) {
                this.accessKeyId = config.accessKeyId;
            }
            if (config.accessKeySecret != null) {
                this.accessKeySecret = config.accessKeySecret;
            }
            if (config.ossUrl != null) {
                this.ossUrl = config.ossUrl;
            }
            if (config.bucketName != null) {
                this.bucketName = config.bucketName;
            }
        }
    }


    /**
     * Each setter stores its value and returns the builder for chaining; build can be called more
     * than once, and each call makes a new config.
     */
    public static final class Builder {

        public String ossUrl;
        public String bucketName;
        public String accessKeyId;
        public String accessKeySecret;


        public Builder(ConfigBuilderTag tag) {
        }

        public Builder() {
        }


        public Builder ossUrl(String ossUrl) {
            this.ossUrl = ossUrl;
            return this;
        }

        public Builder bucketName(String bucketName) {
            this.bucketName = bucketName;
            return this;
        }


        public Builder accessKeyId(String accessKeyId) {
            this.accessKeyId = accessKeyId;
            return this;
        }

        public Builder accessKeySecret(String accessKeySecret) {
            this.accessKeySecret = accessKeySecret;
            return this;
        }


        public AliyunOssConfig build() {
            return new AliyunOssConfig(this, null);
        }


    }
}
