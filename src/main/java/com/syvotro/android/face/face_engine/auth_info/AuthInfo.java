/*
 * Holds an authorization string with its update time and a stale time set 36 hours later, and
 * derives the remaining validity and the elapsed age from the current clock.
 */
package com.syvotro.android.face.face_engine.auth_info;

import java.util.Date;

public class AuthInfo {

    /**
     * Placeholder for when nothing is stored: an empty string, both dates equal to now, and -1 for
     * both durations, so callers never reach the null fields left by the private constructor.
     */
    public static final AuthInfo EMPTY = new AuthInfo() {

        @Override
        public String getAuthInfo() {
            return "";
        }

        @Override
        public Date getUpdateTime() {
            return new Date();
        }

        @Override
        public Date getStaleTime() {
            return new Date();
        }

        @Override
        public long getValidTime() {
            return -1;
        }

        @Override
        public long getUpdatedTime() {
            return -1;
        }
    };

    /**
     * 1000*60*60*36 = 129,600,000 ms (36 hours), which fits in an int before widening to long.
     */
    private static final long DEFAULT_VALIDITY_PERIOD = 1000 * 60 * 60 * 36;
    private String authInfo;
    private Date updateTime;
    private Date staleTime;

    public AuthInfo(String authInfo, Date updateTime) {
        this.authInfo = authInfo;
        this.updateTime = updateTime;
        staleTime = new Date(updateTime.getTime() + DEFAULT_VALIDITY_PERIOD);
    }

    private AuthInfo() {
    }

    public String getAuthInfo() {
        return authInfo;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public Date getStaleTime() {
        return staleTime;
    }

    /**
     * Positive while still valid. For example, a record updated 30 hours ago has 6 hours left,
     * which is 21,600,000 ms.
     */
    public long getValidTime() {
        return staleTime.getTime() - new Date().getTime();
    }

    /**
     * Milliseconds since the update, so a one-hour-old record returns 3,600,000.
     */
    public long getUpdatedTime() {
        return new Date().getTime() - updateTime.getTime();
    }
}
