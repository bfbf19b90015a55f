/*
 * Abstract request body: subclasses supply the bytes and a content type, and toJsonObject reports
 * them as CONTENT_TYPE and CONTENT_LENGTH.
 */
package com.melvenex.canteen.http.request.body;

import com.google.gson.JsonObject;
import com.melvenex.canteen.http.AndroidMimeDetector;

/**
 * A request body sent as it is, with its content type.
 */
public abstract class HttpBody {

    public abstract byte[] getContent();

    public abstract String getContentType(AndroidMimeDetector detector);

    public JsonObject toJsonObject() {
        JsonObject jsonObject = new JsonObject();
        byte[] content = getContent();
        // A new AndroidMimeDetector is made on every call. The content is read once above, so the
        // reported length is taken from those same bytes.
        jsonObject.addProperty("CONTENT_TYPE", getContentType(new AndroidMimeDetector()));
        // A null body reports length 0 instead of failing.
        jsonObject.addProperty("CONTENT_LENGTH", content == null ? 0 : content.length);
        return jsonObject;
    }
}
