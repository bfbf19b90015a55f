/*
 * Response with a text body: error stores the message as the body itself, and toJson passes that
 * body through textToJson.
 */
package com.melvenex.canteen.http.response;

import com.google.gson.JsonObject;

public class StringResponse extends HttpResponse<String> {

    @Override
    public void error(String error) {
        super.error(error);
        response = error;
    }

    @Override
    public JsonObject toJson() {
        return textToJson(response);
    }
}
