// Part of the backend's stand-in (the company's logistics server can't be had): the records it
// serves, read from the seed file and changed in memory by what the app posts. The seed is one
// JSON object of named collections (arrays of records) and settings; "{server}" in any of its
// texts stands for the stand-in's own base URL. Paths use the helpers below to list, find, add,
// update and delete records of a collection by an id field of their choice.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Store {

    private final JsonObject root;

    Store(String seedPath, String baseUrl) throws IOException {
        String seed = new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8);
        root = JsonParser.parseString(seed.replace("{server}", baseUrl)).getAsJsonObject();
    }

    /**
     * The collection's records, live: an empty one is made when the seed has none.
     */
    public JsonArray list(String collection) {
        JsonElement records = root.get(collection);
        if (records == null || !records.isJsonArray()) {
            records = new JsonArray();
            root.add(collection, records);
        }
        return records.getAsJsonArray();
    }

    /**
     * A top-level seed value that is not a collection, e.g. "settings"; null when absent.
     */
    public JsonElement value(String name) {
        return root.get(name);
    }

    /**
     * The records whose field has the given value (compared as text).
     */
    public List<JsonObject> where(String collection, String field, String value) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement record : list(collection)) {
            if (value != null && value.equals(text(record.getAsJsonObject(), field))) {
                found.add(record.getAsJsonObject());
            }
        }
        return found;
    }

    /**
     * The first record whose field has the given value, or null.
     */
    public JsonObject find(String collection, String field, String value) {
        List<JsonObject> found = where(collection, field, value);
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * Like find, but a missing record is the error the app shows.
     */
    public JsonObject get(String collection, String idField, String id) throws ApiError {
        JsonObject record = find(collection, idField, id);
        if (record == null) {
            throw ApiError.fail("记录不存在：" + id);
        }
        return record;
    }

    /**
     * Stores the record; one without idField gets the next free number. Returns the stored record.
     */
    public JsonObject add(String collection, String idField, JsonObject record) {
        if (text(record, idField) == null || text(record, idField).isEmpty()) {
            long next = 1;
            for (JsonElement other : list(collection)) {
                try {
                    next = Math.max(next, Long.parseLong(text(other.getAsJsonObject(), idField)) + 1);
                } catch (NumberFormatException e) {
                    // Ids that are not numbers take no part in the numbering.
                }
            }
            record.addProperty(idField, next);
        }
        list(collection).add(record);
        return record;
    }

    /**
     * Sets the changed fields on the record named by changes' idField. Returns the updated record.
     */
    public JsonObject update(String collection, String idField, JsonObject changes) throws ApiError {
        JsonObject record = get(collection, idField, text(changes, idField));
        for (Map.Entry<String, JsonElement> change : changes.entrySet()) {
            record.add(change.getKey(), change.getValue());
        }
        return record;
    }

    /**
     * Removes the record with that id; a missing one is the error the app shows.
     */
    public void delete(String collection, String idField, String id) throws ApiError {
        Iterator<JsonElement> records = list(collection).iterator();
        while (records.hasNext()) {
            if (id != null && id.equals(text(records.next().getAsJsonObject(), idField))) {
                records.remove();
                return;
            }
        }
        throw ApiError.fail("记录不存在：" + id);
    }

    /**
     * The field as text (numbers too), or null when it is absent, null or not a plain value.
     */
    public static String text(JsonObject record, String field) {
        JsonElement value = record.get(field);
        return value != null && value.isJsonPrimitive() ? value.getAsString() : null;
    }
}
