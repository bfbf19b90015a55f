/*
 * Base for the result of one call: public fields hold the status, a body of type K, timing,
 * headers and the request as it was finally sent. The errors list collects every message passed to
 * error. Subclasses fix K, decide how an error becomes the body, and render the body through
 * textToJson, while copyTo lets one response type be turned into another without losing metadata.
 */
package com.melvenex.canteen.http.response;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.melvenex.canteen.http.request.HttpRequest;
import com.melvenex.canteen.http.request.HttpRequestConfig;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * What one call gave. httpCode is the server's status; a call that reached no server has 400
 * (no connection) or 408 (timed out) and errorMessage set.
 */
public abstract class HttpResponse<K> {

    public HttpRequest request;
    public int httpCode;
    public K response;
    public String errorMessage;
    /**
     * Milliseconds from sending to the end of the body.
     */
    public long duration;
    public long contentLength;
    /**
     * When the response arrived.
     */
    public Date date;
    public Map<String, String> headers;
    public Map<String, String> finalRequestHeaders;
    public long finalRequestLength;
    public Date finalRequestDate;
    public HttpRequestConfig finalConfig;

    /**
     * Only ever appended to, never cleared. getErrors hands out this live list, not a copy.
     */
    private final List<String> errors = new ArrayList<>();

    public List<String> getErrors() {
        return errors;
    }

    /**
     * Records an error; subclasses also make it the response body.
     */
    public void error(String error) {
        errors.add(error);
    }

    public abstract JsonObject toJson();

    /**
     * Returns the parsed object when the text is a JSON object. Anything else, such as "[1,2]", a
     * bare word or null, comes back wrapped as {"TEXT": text}.
     */
    protected static JsonObject textToJson(String text) {
        if (text != null) {
            try {
                JsonElement element = JsonParser.parseString(text);
                if (element.isJsonObject()) {
                    return element.getAsJsonObject();
                }
            } catch (JsonParseException e) {
                // Not JSON: kept as text below.
            }
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("TEXT", text);
        return jsonObject;
    }

    /**
     * Copies every field except response, which the caller converts. The headers maps and the
     * request are shared by reference, and errors are appended to the target's own list.
     */
    protected void copyTo(HttpResponse<?> target) {
        target.request = request;
        target.httpCode = httpCode;
        target.errorMessage = errorMessage;
        target.duration = duration;
        target.contentLength = contentLength;
        target.date = date;
        target.headers = headers;
        target.finalRequestHeaders = finalRequestHeaders;
        target.finalRequestLength = finalRequestLength;
        target.finalRequestDate = finalRequestDate;
        target.finalConfig = finalConfig;
        target.errors.addAll(errors);
    }
}
