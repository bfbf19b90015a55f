/*
 * Wraps one text value with no name of its own. The name is supplied only when addToJson writes
 * the value into a JSON object, so one Param can be stored under any key.
 */
package com.melvenex.canteen.http.request.params;

import com.google.gson.JsonObject;

/**
 * One named text parameter of a request.
 */
public class Param {

    private final String value;

    public Param(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void addToJson(JsonObject jsonObject, String name) {
        jsonObject.addProperty(name, value);
    }
}
