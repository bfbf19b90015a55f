package standin.server;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * The backend stand-in's own rules: a path other than the open ones needs the token login
 * issued, a stale one (logged out) gets 401, and an unknown path 404.
 */
public class StandInServerTest {

    private final StandInServer server = new StandInServer();

    @Before
    public void start() throws IOException {
        server.start(0, StandInServer.DEFAULT_SEED);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void tokenIsCheckedUntilLogoutAndUnknownPathsAre404() throws IOException {
        assertEquals(401, post("hqbase/api/v1/auth/getUser", "", null).status);

        Reply login = post("hqauth/api/v1/loginAllUserByMobile", "mobile=13800000002&password=staff123", null);
        assertEquals(200, login.status);
        String token = JsonParser.parseString(login.body).getAsJsonObject().get("jwtToken").getAsString();

        Reply user = post("hqbase/api/v1/auth/getUser", "", token);
        assertEquals(200, user.status);
        JsonObject userInfo = JsonParser.parseString(user.body).getAsJsonObject();
        assertEquals("李员工", userInfo.get("userName").getAsString());
        assertEquals(false, userInfo.has("password"));

        assertEquals(404, post("hqbase/api/v1/no/such/path", "", token).status);

        assertEquals(200, post("hqauth/api/v1/loginOut", "token=" + token, token).status);
        Reply stale = post("hqbase/api/v1/auth/getUser", "", token);
        assertEquals(401, stale.status);
        assertEquals("401", JsonParser.parseString(stale.body).getAsJsonObject().get("errCode").getAsString());
    }

    private static class Reply {
        int status;
        String body;
    }

    private Reply post(String path, String form, String token) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        if (token != null) {
            connection.setRequestProperty("Authorization", token);
        }
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        Reply reply = new Reply();
        reply.status = connection.getResponseCode();
        try (InputStream in = reply.status == 200 ? connection.getInputStream() : connection.getErrorStream()) {
            reply.body = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        return reply;
    }
}
