/*
 * Turns a StringResponse into a ZysHttpResponse. Every public method funnels into parse with a
 * target Type. parse settles failures from the status and the error body, then reads a 200 body
 * with readData. The single Gson instance is thread-safe, so these static helpers may run on any
 * thread.
 */
package com.melvenex.canteen.http.zys;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.melvenex.canteen.http.response.StringResponse;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Reads the backend's replies. HTTP 200 is success and its whole body is the data: a JSON object
 * or value for parseResponse, a JSON array for parseResponseToList, any text for a String. Any
 * other status is a failure whose body is {"errCode": "...", "errMsg": "..."}: errorCode is errCode,
 * errorMessage is errMsg, else the response's own errorMessage (no connection, timeout, or set by
 * an interceptor), else "请求失败(status)".
 */
public class ZysApiUtil {

    private static final Gson GSON = new Gson();

    private ZysApiUtil() {
    }

    /**
     * data is the body as text (a JSON string is unquoted).
     */
    @SuppressWarnings("unchecked")
    public static <T> ZysHttpResponse<T> parseResponse(StringResponse response) {
        // T is really String here and the cast is unchecked. A caller that picks any other T gets
        // a ClassCastException when it reads data.
        return (ZysHttpResponse<T>) parseResponse(response, String.class);
    }

    public static <T> ZysHttpResponse<T> parseResponse(StringResponse response, Class<T> clazz) {
        return parse(response, clazz);
    }

    public static <T> ZysHttpResponse<List<T>> parseResponseToList(StringResponse response, Class<T> clazz) {
        // Builds the runtime type List<clazz>, so Gson creates elements of clazz instead of
        // generic maps.
        return parse(response, TypeToken.getParameterized(List.class, clazz).getType());
    }

    private static <T> ZysHttpResponse<T> parse(StringResponse response, Type type) {
        ZysHttpResponse<T> result = new ZysHttpResponse<>();
        String body = response.response;
        result.rawResponse = body;
        if (response.httpCode != 200) {
            result.success = false;
            // errCode is taken even when errMsg is missing. For example, status 500 with
            // {"errCode":"100"} gives errorCode "100", and the message falls back to the
            // response's own errorMessage or to the fixed text with 500.
            JsonObject error = errorBody(body);
            String errMsg = text(error, "errMsg");
            result.errorCode = text(error, "errCode");
            if (errMsg != null && !errMsg.isEmpty()) {
                result.errorMessage = errMsg;
            } else if (response.errorMessage != null && !response.errorMessage.isEmpty()) {
                result.errorMessage = response.errorMessage;
            } else {
                result.errorMessage = "请求失败(" + response.httpCode + ")";
            }
            return result;
        }
        // A body of only whitespace counts as empty and gives success with data null. The
        // untrimmed body is what readData receives.
        if (body == null || body.trim().isEmpty()) {
            result.success = true;
            return result;
        }
        try {
            result.data = readData(body, type);
            result.success = true;
        } catch (JsonParseException | IllegalStateException e) {
            result.success = false;
            result.errorMessage = "数据解析失败：" + e.getMessage();
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    private static <T> T readData(String body, Type type) {
        // Example: a body that is "abc" in JSON quotes gives abc without the quotes. Bodies such
        // as 123 or {"a":1} are not JSON strings, so they come back as the raw text.
        if (type == String.class) {
            try {
                JsonElement element = JsonParser.parseString(body);
                if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()) {
                    return (T) element.getAsString();
                }
            } catch (JsonParseException e) {
                // Plain text: kept as it is.
            }
            return (T) body;
        }
        return GSON.fromJson(body, type);
    }

    /**
     * The body as a JSON object, or null when it is none (an HTML error page, say).
     */
    private static JsonObject errorBody(String body) {
        if (body != null) {
            try {
                JsonElement element = JsonParser.parseString(body);
                if (element.isJsonObject()) {
                    return element.getAsJsonObject();
                }
            } catch (JsonParseException e) {
                // Not JSON.
            }
        }
        return null;
    }

    private static String text(JsonObject object, String name) {
        if (object != null) {
            JsonElement value = object.get(name);
            // Objects and arrays give null. A numeric errCode such as 100 comes back as the string
            // "100".
            if (value != null && value.isJsonPrimitive()) {
                return value.getAsString();
            }
        }
        return null;
    }
}
