/*
 * Carries the body and the bucket-relative object path of one upload. AliyunOssClient.upload reads
 * the body's bytes and content type, and appends the path after the bucket name in both the signed
 * resource and the URL.
 */
package com.syvotro.android.aliyun_oss_client;

import com.syvotro.android.aliyun_oss_client.internal.RequestBuilderTag;
import com.melvenex.canteen.http.request.HttpBody;

public class AliyunOssRequest {
    public HttpBody content;

    //对象在bucket中的路径，以 / 开头
    public String objectPath;

    /**
     * Copies the builder's references without checks; a null content makes upload fail when it
     * reads the bytes.
     */
    public AliyunOssRequest(Builder builder, RequestBuilderTag tag) {
        this.content = builder.content;
        this.objectPath = builder.objectPath;
    }


    /**
     * Shallow copy: the new builder shares the same HttpBody object as request.
     */
    public static Builder newBuilder(AliyunOssRequest request) {
        return new Builder(null)
                .content(request.getContent())
                .objectPath(request.getObjectPath());
    }

    public static Builder newBuilder() {
        return new Builder(null);
    }

    public HttpBody getContent() {
        return content;
    }

    public String getObjectPath() {
        return objectPath;
    }


    public static final class Builder {
        public HttpBody content;
        public String objectPath;

        public Builder(RequestBuilderTag tag) {
        }

        public Builder() {
        }

        public Builder content(HttpBody content) {
            this.content = content;
            return this;
        }

        public Builder objectPath(String objectPath) {
            this.objectPath = objectPath;
            return this;
        }

        public AliyunOssRequest build() {
            return new AliyunOssRequest(this, null);
        }


    }


}
