// Part of the backend's stand-in (the company's logistics server can't be had): the paths of the web
// functions and the VPN. The meal-order and mall token (a new one for the caller at each request,
// the raw body being the token) and the environment probe the app calls to learn whether the server
// is reached without the VPN.
package standin.server;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

class WebVpnPaths {

    private final StandInServer server;
    private final SecureRandom random = new SecureRandom();

    WebVpnPaths(StandInServer server) {
        this.server = server;
        server.route("hqbase/api/v1/getMkbUserToken", this::mkbUserToken);
        server.openRoute("hqbase/api/v1/currentEnv", call -> "standin");
    }

    /**
     * Issues the caller a token for the web shops and keeps which user holds it.
     */
    private Object mkbUserToken(Call call) {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format("%02x", b));
        }
        JsonObject record = new JsonObject();
        record.addProperty("token", token.toString());
        record.addProperty("userId", Store.text(call.user, "userId"));
        server.store().list("mkbUserTokens").add(record);
        return token.toString().getBytes(StandardCharsets.UTF_8);
    }
}
