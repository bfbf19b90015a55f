/*
 * Immutable settings for one call, in which each field may be unset. merge layers configs so a
 * request's config overrides the tool's only where it sets a value, and the getters turn what is
 * still unset into 0 for times and -1 for the length. The log and sensitive-field getters here
 * always answer false or an empty list.
 */
package com.melvenex.canteen.http.request;

import java.util.Collections;
import java.util.List;

/**
 * Per-request settings. A value left unset (null) takes the one of the config it is merged into.
 * Times are in milliseconds; timeout bounds the whole call. A negative maxResponseLength keeps
 * the whole body. No config turns on the request log (JsonHttpLogger).
 */
public class HttpRequestConfig {

    private final Long connectTimeout;
    private final Long timeout;
    private final Integer maxResponseLength;

    private HttpRequestConfig(Long connectTimeout, Long timeout, Integer maxResponseLength) {
        this.connectTimeout = connectTimeout;
        this.timeout = timeout;
        this.maxResponseLength = maxResponseLength;
    }

    public static Builder create() {
        return new Builder();
    }

    /**
     * The defaults: 10 s to connect, 30 s per call, the whole body.
     */
    public static HttpRequestConfig defaults() {
        // -1 for maxResponseLength means the whole body, since readBody reads everything for any
        // negative limit.
        return new HttpRequestConfig(10000L, 30000L, -1);
    }

    /**
     * A new config: this one with the values other sets.
     */
    public HttpRequestConfig merge(HttpRequestConfig other) {
        // null changes nothing, so this same object is returned.
        if (other == null) {
            return this;
        }
        // Field by field, the other config's value wins when it is set: a config with timeout
        // 30000 merged with one that sets only timeout 5000 gives timeout 5000 and keeps the first
        // config's connectTimeout and maxResponseLength.
        return new HttpRequestConfig(
                other.connectTimeout != null ? other.connectTimeout : connectTimeout,
                other.timeout != null ? other.timeout : timeout,
                other.maxResponseLength != null ? other.maxResponseLength : maxResponseLength);
    }

    public long getConnectTimeout() {
        // Unset gives 0, which OkHttp takes as no connect timeout; getTimeout does the same for
        // the call timeouts.
        return connectTimeout != null ? connectTimeout : 0;
    }

    public long getTimeout() {
        return timeout != null ? timeout : 0;
    }

    public int getMaxResponseLength() {
        // Unset gives -1, so the whole body is kept.
        return maxResponseLength != null ? maxResponseLength : -1;
    }

    public boolean isLog() {
        return false;
    }

    public boolean isDatabaseLog() {
        return false;
    }

    public boolean getPrintContent() {
        return false;
    }

    public List<String> getSensitiveResponse() {
        return Collections.emptyList();
    }

    public List<String> getSensitiveParam() {
        return Collections.emptyList();
    }

    public List<String> getSensitiveHeader() {
        return Collections.emptyList();
    }

    public static class Builder {

        private Long connectTimeout;
        private Long timeout;
        private Integer maxResponseLength;

        /**
         * The setters box their values, so a value set to 0 counts as set and overrides in merge,
         * unlike one left unset.
         */
        public Builder connectTimeout(long connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        public Builder timeout(long timeout) {
            this.timeout = timeout;
            return this;
        }

        public Builder maxResponseLength(int maxResponseLength) {
            this.maxResponseLength = maxResponseLength;
            return this;
        }

        public HttpRequestConfig build() {
            return new HttpRequestConfig(connectTimeout, timeout, maxResponseLength);
        }
    }
}
