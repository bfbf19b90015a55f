/*
 * Turns an HTTP request, or a finished request with its response, into a pretty-printed JSON
 * string for logging. Both write methods return null unless a config is given with isLog or
 * isDatabaseLog true. Names listed in the config's sensitive header, param and response lists are
 * replaced by "****"; params are also sorted, and error texts are flattened onto one line each.
 * getInstance hands out one shared instance holding one Gson, while dates go through a per-thread
 * SimpleDateFormat.
 */
package com.melvenex.canteen.http.log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.melvenex.canteen.http.request.HttpRequest;
import com.melvenex.canteen.http.request.HttpRequestConfig;
import com.melvenex.canteen.http.request.body.HttpBody;
import com.melvenex.canteen.http.request.params.Param;
import com.melvenex.canteen.http.request.parts.HttpPart;
import com.melvenex.canteen.http.response.HttpResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class JsonHttpLogger {
    public static final String HIDDEN_INFO = "****";
    private static final String DATE_FORMAT_STR = "yyyy-MM-dd HH:mm:ss.SSS";
    /**
     * SimpleDateFormat keeps mutable state while formatting, so each thread gets its own copy
     * rather than sharing one static instance.
     */
    private static final ThreadLocal<SimpleDateFormat> DATE_FORMAT = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat(DATE_FORMAT_STR, Locale.CHINA);
        }
    };
    private static JsonHttpLogger instance;
    private final Gson gson;

    private JsonHttpLogger() {
        GsonBuilder builder = new GsonBuilder();
        builder.setLenient().setPrettyPrinting();
        gson = builder.create();
    }

    /**
     * Takes the class lock on every call; the instance is created only on the first.
     */
    public static JsonHttpLogger getInstance() {
        synchronized (JsonHttpLogger.class) {
            if (instance == null) {
                instance = new JsonHttpLogger();
            }
        }
        return instance;
    }

    /**
     * Uses the headers and length as finally sent (finalRequestHeaders, finalRequestLength),
     * unlike the request-only overload, which reads the request's own headers. RESPONSE_BODY is
     * added only when getPrintContent is true, and ERROR expects getErrors to return a non-null
     * list.
     */
    public <K> String write(HttpResponse<K> httpResponse, HttpRequestConfig config) {
        if (config != null && (config.isLog() || config.isDatabaseLog())) {
            HttpRequest request = httpResponse.request;
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("ORIGIN_URL", request.getOriginUrl());
            jsonObject.addProperty("URL", request.getUrl());
            jsonObject.addProperty("HTTP_METHOD", request.getMethod().toString());
            // request
            jsonObject.add("REQUEST_HEADER", headers(config, httpResponse.finalRequestHeaders));
            // The true flag selects 1000-based units, so 1,500,000 bytes shows as "1.5 MB".
            jsonObject.addProperty("REQUEST_LENGTH",
                    humanReadableByteCount(httpResponse.finalRequestLength, true));
            if (request.getDate() != null) {
                jsonObject.addProperty("CREATE_TIME", DATE_FORMAT.get().format(request.getDate()));
            }
            if (httpResponse.finalRequestDate != null) {
                jsonObject.addProperty("REQUEST_TIME", DATE_FORMAT.get().format(httpResponse.finalRequestDate));
            }
            jsonObject.add("PARAMS", params(config, request.getParams()));
            jsonObject.add("PARTS", parts(request.getParts()));
            jsonObject.add("REQUEST_BODY", body(request.getBody()));
            // response
            jsonObject.addProperty("DURATION", httpResponse.duration + "ms");
            jsonObject.addProperty("HTTP_CODE", String.valueOf(httpResponse.httpCode));
            jsonObject.add("RESPONSE_HEADER", headers(config, httpResponse.headers));
            jsonObject.addProperty("RESPONSE_LENGTH",
                    humanReadableByteCount(httpResponse.contentLength, true));
            if (httpResponse.date != null) {
                jsonObject.addProperty("RESPONSE_TIME", DATE_FORMAT.get().format(httpResponse.date));
            }
            // 打印响应内容
            if (config.getPrintContent()) {
                jsonObject.add("RESPONSE_BODY", response(config, httpResponse));
            }
            jsonObject.add("ERROR", error(httpResponse.getErrors()));
            return gson.toJson(jsonObject);
        } else {
            return null;
        }
    }

    /**
     * Request-only variant: no final headers, length, request time or any response field, since
     * nothing has been sent yet.
     */
    public String write(HttpRequest request, HttpRequestConfig config) {
        if (config != null && (config.isLog() || config.isDatabaseLog())) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("ORIGIN_URL", request.getOriginUrl());
            jsonObject.addProperty("URL", request.getUrl());
            jsonObject.addProperty("HTTP_METHOD", request.getMethod().toString());
            // request
            jsonObject.add("REQUEST_HEADER", headers(config, request.getHeaders()));
            if (request.getDate() != null) {
                jsonObject.addProperty("CREATE_TIME", DATE_FORMAT.get().format(request.getDate()));
            }
            jsonObject.add("PARAMS", params(config, request.getParams()));
            jsonObject.add("PARTS", parts(request.getParts()));
            jsonObject.add("REQUEST_BODY", body(request.getBody()));
            return gson.toJson(jsonObject);
        } else {
            return null;
        }
    }

    /**
     * Returns an empty object for a missing body so REQUEST_BODY is always present in the output.
     */
    private JsonObject body(HttpBody body) {
        JsonObject jsonObject = new JsonObject();
        if (body != null) {
            jsonObject = body.toJsonObject();
        }
        return jsonObject;
    }

    /**
     * getSensitiveResponse must return a non-null list because size() is called on it. A null
     * response yields an empty object; the cast holds because censorResponse returns a new
     * JsonObject when given one.
     */
    public <K> JsonObject response(HttpRequestConfig config, HttpResponse<K> response) {
        JsonObject censoredJson = new JsonObject();
        List<String> sensitiveResponse = config.getSensitiveResponse();
        if (response != null) {
            JsonObject jsonObject = response.toJson();
            if (sensitiveResponse.size() > 0) {
                censoredJson = (JsonObject) censorResponse(sensitiveResponse, jsonObject);
            } else {
                censoredJson = jsonObject;
            }
        }
        return censoredJson;
    }

    /**
     * Rebuilds objects and arrays recursively; a key in sensitiveNames has its whole value, even a
     * nested object, replaced. With ["token"], {"a":{"token":"x"},"b":[{"token":"y"}]} becomes
     * {"a":{"token":"****"},"b":[{"token":"****"}]}. Matching is exact and case-sensitive, and
     * primitives, JSON null and null pass through unchanged.
     */
    private JsonElement censorResponse(List<String> sensitiveNames, JsonElement originData) {
        if (originData != null) {
            if (originData.isJsonObject()) {
                JsonObject jsonObject = originData.getAsJsonObject();
                JsonObject censoredJson = new JsonObject();
                Set<String> keySet = jsonObject.keySet();
                for (String key : keySet) {
                    if (sensitiveNames.contains(key)) {
                        censoredJson.addProperty(key, HIDDEN_INFO);
                    } else {
                        censoredJson.add(key, censorResponse(sensitiveNames, jsonObject.get(key)));
                    }
                }
                return censoredJson;
            } else if (originData.isJsonArray()) {
                JsonArray jsonArray = originData.getAsJsonArray();
                JsonArray censoredJson = new JsonArray();
                for (int i = 0; i < jsonArray.size(); i++) {
                    censoredJson.add(censorResponse(sensitiveNames, jsonArray.get(i)));
                }
                return censoredJson;
            }
        }
        return originData;
    }

    /**
     * Masks listed names, lets each Param add itself otherwise, then returns a copy with keys in
     * case-insensitive order: "b", "A", "c" come out as "A", "b", "c".
     */
    private JsonObject params(HttpRequestConfig config, Map<String, Param> params) {
        JsonObject jsonObject = new JsonObject();
        List<String> sensitiveParams = config.getSensitiveParam();
        if (params != null && params.size() > 0) {
            for (Map.Entry<String, Param> entry : params.entrySet()) {
                String name = entry.getKey();
                Param value = entry.getValue();
                if (sensitiveParams.contains(name)) {
                    jsonObject.addProperty(name, HIDDEN_INFO);
                } else {
                    value.addToJson(jsonObject, name);
                }
            }
        }
        // Gson's JsonObject keeps insertion order, so inserting into a fresh object in sorted
        // order is what sorts the output.
        List<String> list = new ArrayList<>(jsonObject.keySet());
        Collections.sort(list, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return o1.compareToIgnoreCase(o2);
            }
        });
        JsonObject copy = new JsonObject();
        for (String key : list) {
            copy.add(key, jsonObject.get(key));
        }
        return copy;
    }

    private JsonArray parts(List<HttpPart> parts) {
        JsonArray jsonObject = new JsonArray();
        if (parts != null && parts.size() > 0) {
            for (HttpPart part : parts) {
                jsonObject.add(part.toJsonObject());
            }
        }
        return jsonObject;
    }

    /**
     * Matching uses List.contains, so it is exact and case-sensitive: a listed "Authorization"
     * does not mask an "authorization" header.
     */
    private JsonObject headers(HttpRequestConfig config, Map<String, String> headers) {
        JsonObject jsonObject = new JsonObject();
        List<String> sensitiveHeaders = config.getSensitiveHeader();
        if (headers != null && headers.size() > 0) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                String name = entry.getKey();
                String value = entry.getValue();
                if (sensitiveHeaders.contains(name)) {
                    jsonObject.addProperty(name, HIDDEN_INFO);
                } else {
                    jsonObject.addProperty(name, value);
                }
            }
        }
        return jsonObject;
    }

    /**
     * Skips null and empty entries and puts each remaining error on one line.
     */
    private JsonArray error(List<String> errors) {
        JsonArray jsonElements = new JsonArray();
        for (int i = 0; i < errors.size(); i++) {
            String error = errors.get(i);
            if (error != null && error.length() > 0) {
                error = removeNewLineSymbol(error);
                jsonElements.add(error);
            }
        }
        return jsonElements;
    }

    /**
     * exp is the floor of the base-unit logarithm and picks the prefix letter. Binary mode adds
     * "i": 2048 gives exp 1, "K" plus "i", so "2.0 KiB". Anything below one unit, including
     * negatives, prints as plain bytes, such as "999 B".
     */
    private String humanReadableByteCount(long bytes, boolean si) {
        int unit = si ? 1000 : 1024;
        if (bytes < unit) return bytes + " B";
        int exp = (int) (Math.log(bytes) / Math.log(unit));
        String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + (si ? "" : "i");
        return String.format(Locale.CHINA, "%.1f %sB", bytes / Math.pow(unit, exp), pre);
    }

    /**
     * Cuts the text to maxLength characters when it is non-null and not negative: "abcdef" with 3
     * gives "abc".
     */
    private String removeExtraLength(String response, Integer maxLength) {
        if(maxLength!=null && maxLength >= 0 ){
            if(response.length() > maxLength){
                response = response.substring(0,maxLength);
            }
        }
        return response;
    }

    /**
     * CRLF pairs are replaced before lone LF, so a pair becomes one "/r/n" rather than a CR
     * followed by "/n"; a lone CR is left as is.
     */
    private String removeNewLineSymbol(String response) {
        return response.replaceAll("\\r\\n", "/r/n")
                .replaceAll("\\n", "/n");
    }

}
