package com.syvotro.android.http_vpn;

/**
 * A VPN account login. The port is 443 and the authentication server the gateway's default
 * (empty).
 */
public class HttpVpnLoginRequest {

    private final String host;
    private final String username;
    private final String password;

    private HttpVpnLoginRequest(Builder builder) {
        this.host = builder.host;
        this.username = builder.username;
        this.password = builder.password;
    }

    public static Builder createBuilder() {
        return new Builder();
    }

    public String getHost() {
        return host;
    }

    public String getPort() {
        return "443";
    }

    public String getLoginType() {
        return "";
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public static class Builder {
        private String host = "";
        private String username = "";
        private String password = "";

        public Builder host(String host) {
            this.host = host;
            return this;
        }

        public Builder username(String username) {
            this.username = username;
            return this;
        }

        public Builder password(String password) {
            this.password = password;
            return this;
        }

        public HttpVpnLoginRequest build() {
            return new HttpVpnLoginRequest(this);
        }
    }
}
