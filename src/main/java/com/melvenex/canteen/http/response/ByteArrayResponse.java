/*
 * Response whose body is raw bytes: error text is stored as UTF-8 bytes so errors read like
 * bodies, and toStringResponse converts it into a StringResponse with the same metadata and
 * errors.
 */
package com.melvenex.canteen.http.response;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

public class ByteArrayResponse extends HttpResponse<byte[]> {

    @Override
    public void error(String error) {
        super.error(error);
        response = error == null ? null : error.getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public JsonObject toJson() {
        return textToJson(response == null ? null : new String(response, StandardCharsets.UTF_8));
    }

    /**
     * The same response with the body read as UTF-8 text.
     */
    public StringResponse toStringResponse() {
        StringResponse stringResponse = new StringResponse();
        copyTo(stringResponse);
        // copyTo leaves the body alone, so it is decoded here. Invalid UTF-8 sequences become
        // replacement characters.
        stringResponse.response = response == null ? null : new String(response, StandardCharsets.UTF_8);
        return stringResponse;
    }
}
