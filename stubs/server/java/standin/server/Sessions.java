// Part of the backend's stand-in (the company's logistics server can't be had): the tokens it has
// issued at login, each naming a user and lasting the seed's settings.tokenMinutes (720 when
// unset) from login or its last refresh. A token it never issued, logged out or expired is stale.
package standin.server;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Sessions {

    private static class Session {
        final String userId;
        long expiresAt;

        Session(String userId) {
            this.userId = userId;
        }
    }

    private final Map<String, Session> sessions = new HashMap<>();
    private final long lifetimeMillis;

    Sessions(long lifetimeMinutes) {
        this.lifetimeMillis = lifetimeMinutes * 60_000L;
    }

    public String issue(String userId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        Session session = new Session(userId);
        session.expiresAt = System.currentTimeMillis() + lifetimeMillis;
        sessions.put(token, session);
        return token;
    }

    /**
     * The user id the token stands for, or null when the token is stale.
     */
    public String userOf(String token) {
        Session session = token == null ? null : sessions.get(token);
        if (session == null) {
            return null;
        }
        if (session.expiresAt < System.currentTimeMillis()) {
            sessions.remove(token);
            return null;
        }
        return session.userId;
    }

    /**
     * Starts the token's lifetime again; false when it is stale.
     */
    public boolean refresh(String token) {
        if (userOf(token) == null) {
            return false;
        }
        sessions.get(token).expiresAt = System.currentTimeMillis() + lifetimeMillis;
        return true;
    }

    public void drop(String token) {
        if (token != null) {
            sessions.remove(token);
        }
    }
}
