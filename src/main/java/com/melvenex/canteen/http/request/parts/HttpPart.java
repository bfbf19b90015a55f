/*
 * Holds one multipart file field, made only through the two factories because the constructor is
 * private. ofFile points at a file on disk and detects its content type; ofImage compresses a
 * bitmap into JPEG bytes held in memory. Exactly one of file and content is non-null, and getFile,
 * getContent and the LENGTH in toJsonObject depend on that.
 */
package com.melvenex.canteen.http.request.parts;

import android.graphics.Bitmap;

import com.google.gson.JsonObject;
import com.melvenex.canteen.http.AndroidMimeDetector;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * One file field of a multipart request: a file on disk, or a bitmap sent as a JPEG.
 */
public class HttpPart {

    /**
     * JPEG quality passed to Bitmap.compress, on its 0 to 100 scale.
     */
    private static final int JPEG_QUALITY = 90;

    private final String name;
    private final String fileName;
    private final String contentType;
    private final File file;
    private final byte[] content;

    private HttpPart(String name, String fileName, String contentType, File file, byte[] content) {
        this.name = name;
        this.fileName = fileName;
        this.contentType = contentType;
        this.file = file;
        this.content = content;
    }

    public static HttpPart ofFile(String name, File file) {
        // The part takes the file's own name as its file name. A null file throws
        // NullPointerException here.
        return new HttpPart(name, file.getName(), new AndroidMimeDetector().detect(file), file, null);
    }

    public static HttpPart ofImage(String name, Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
        // The file name is the field name plus .jpg, so "avatar" gives "avatar.jpg". The whole
        // compressed image stays in memory.
        return new HttpPart(name, name + ".jpg", "image/jpeg", null, out.toByteArray());
    }

    public String getName() {
        return name;
    }

    public String getFileName() {
        return fileName;
    }

    public String getContentType() {
        return contentType;
    }

    /**
     * The file to send, or null when the part holds bytes.
     */
    public File getFile() {
        return file;
    }

    public byte[] getContent() {
        return content;
    }

    public JsonObject toJsonObject() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("NAME", name);
        jsonObject.addProperty("FILE_NAME", fileName);
        jsonObject.addProperty("CONTENT_TYPE", contentType);
        // For a file this is its size on disk at the moment of the call (File.length gives 0 for a
        // missing file). For an image it is the JPEG byte count.
        jsonObject.addProperty("LENGTH", file != null ? file.length() : content.length);
        return jsonObject;
    }
}
