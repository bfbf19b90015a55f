/*
 * Picks a MIME type for request bodies and files: bytes are sniffed by the JDK's stream guesser,
 * and files are matched by extension through Android's MimeTypeMap, with the JDK's name table as
 * fallback. Both methods return application/octet-stream when nothing matches, so callers never
 * get null.
 */
package com.melvenex.canteen.http;

import android.webkit.MimeTypeMap;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.Locale;

/**
 * Finds a content type from a file's extension or from the first bytes of the content.
 */
public class AndroidMimeDetector {

    public static final String DEFAULT_MIME = "application/octet-stream";

    public String detect(byte[] content) {
        String mime = null;
        if (content != null) {
            try {
                // ByteArrayInputStream supports mark/reset, which the guesser needs to peek at the
                // first bytes; it returns null for content it does not recognise.
                mime = URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(content));
            } catch (IOException e) {
                mime = null;
            }
        }
        return mime != null ? mime : DEFAULT_MIME;
    }

    public String detect(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String mime = null;
        // A name without a dot keeps the default; the last dot counts, so "a.tar.gz" looks up
        // "gz".
        if (dot >= 0) {
            // MimeTypeMap is keyed by lower-case extensions, so "PHOTO.JPG" looks up "jpg";
            // Locale.ROOT keeps the lowering independent of the device locale.
            String extension = name.substring(dot + 1).toLowerCase(Locale.ROOT);
            mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            if (mime == null) {
                // The fallback gets the full file name and can know extensions that Android's
                // table lacks.
                mime = URLConnection.guessContentTypeFromName(name);
            }
        }
        return mime != null ? mime : DEFAULT_MIME;
    }
}
