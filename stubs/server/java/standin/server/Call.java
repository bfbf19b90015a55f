// Part of the backend's stand-in (the company's logistics server can't be had): one request as a
// path reads it. Parameters are read the way the app's HTTP tool sends them: the query of any
// request, a form body, the text fields of a multipart body (its files go to files), and a JSON
// body (json).
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Call {

    private static final Pattern NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");
    private static final Pattern FILE_NAME = Pattern.compile("filename=\"([^\"]*)\"");

    /**
     * The path without its leading slash, e.g. "hqauth/api/v1/loginAllUserByMobile".
     */
    public final String path;
    public final String method;
    public final Map<String, String> params = new LinkedHashMap<>();
    public final Map<String, Upload> files = new LinkedHashMap<>();
    /**
     * The body when it is JSON, else null.
     */
    public JsonElement json;
    /**
     * The Authorization header as sent (the bare token), or null.
     */
    public final String token;
    /**
     * The caller's user record, set for every path that is not open.
     */
    public JsonObject user;

    /**
     * A file part of a multipart body.
     */
    public static class Upload {
        public final String fileName;
        public final String contentType;
        public final byte[] content;

        Upload(String fileName, String contentType, byte[] content) {
            this.fileName = fileName;
            this.contentType = contentType;
            this.content = content;
        }
    }

    Call(HttpExchange exchange) throws IOException {
        String rawPath = exchange.getRequestURI().getPath();
        path = rawPath.startsWith("/") ? rawPath.substring(1) : rawPath;
        method = exchange.getRequestMethod();
        token = exchange.getRequestHeaders().getFirst("Authorization");
        readForm(exchange.getRequestURI().getRawQuery());
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (body.length == 0 || type == null) {
            return;
        }
        String lowerType = type.toLowerCase();
        if (lowerType.startsWith("application/x-www-form-urlencoded")) {
            readForm(new String(body, StandardCharsets.UTF_8));
        } else if (lowerType.startsWith("multipart/form-data")) {
            readMultipart(body, type.substring(type.indexOf("boundary=") + "boundary=".length()));
        } else if (lowerType.contains("json")) {
            json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
        }
    }

    /**
     * The parameter, or the error the app shows when a required one is missing or empty.
     */
    public String require(String name) throws ApiError {
        String value = params.get(name);
        if (value == null || value.isEmpty()) {
            throw ApiError.fail("缺少参数：" + name);
        }
        return value;
    }

    /**
     * The parameters as a record (all values as text), or the JSON body when it is an object: what
     * an add or update path stores.
     */
    public JsonObject record() {
        if (json != null && json.isJsonObject()) {
            return json.getAsJsonObject().deepCopy();
        }
        JsonObject record = new JsonObject();
        for (Map.Entry<String, String> param : params.entrySet()) {
            record.addProperty(param.getKey(), param.getValue());
        }
        return record;
    }

    private void readForm(String form) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private void readMultipart(byte[] body, String boundary) {
        if (boundary.startsWith("\"")) {
            boundary = boundary.substring(1, boundary.length() - 1);
        }
        // ISO-8859-1 maps each byte to one char, so indexes in the text are indexes in the bytes.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        int start = text.indexOf(delimiter);
        while (start >= 0) {
            int headersStart = start + delimiter.length();
            if (text.startsWith("--", headersStart)) {
                break;
            }
            headersStart += 2;
            int headersEnd = text.indexOf("\r\n\r\n", headersStart);
            int next = text.indexOf("\r\n" + delimiter, headersEnd);
            if (headersEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headersEnd + 4, next);
            Matcher name = NAME.matcher(headers);
            Matcher fileName = FILE_NAME.matcher(headers);
            if (name.find()) {
                if (fileName.find()) {
                    files.put(name.group(1), new Upload(fileName.group(1), headerValue(headers, "content-type"), content));
                } else {
                    params.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                }
            }
            start = next + 2;
        }
    }

    private static String headerValue(String headers, String name) {
        for (String line : headers.split("\r\n")) {
            int colon = line.indexOf(':');
            if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase(name)) {
                return line.substring(colon + 1).trim();
            }
        }
        return null;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }
}
