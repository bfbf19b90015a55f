// Stand-in for the VPN SDK's SPLiteBundle (the SDK and its gateway can't be had here): only the members this app calls.
package com.garvira.sportal.entry;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Extra text parameters sent along with a login.
 */
public class SPLiteBundle implements Serializable {
    private final LinkedHashMap<String, String> values = new LinkedHashMap<>();

    public void put(String key, String value) {
        values.put(key, value);
    }

    public Map<String, String> asMap() {
        return values;
    }
}
