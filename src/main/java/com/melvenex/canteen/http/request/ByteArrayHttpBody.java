/*
 * A request body of fixed bytes with a given content type; when that type is null, the type comes
 * from AndroidMimeDetector sniffing the bytes, which falls back to application/octet-stream.
 */
package com.melvenex.canteen.http.request;

import com.melvenex.canteen.http.AndroidMimeDetector;

public class ByteArrayHttpBody extends HttpBody {

    private final byte[] content;
    private final String contentType;

    public ByteArrayHttpBody(byte[] content, String contentType) {
        // The array is kept as given, so changes made to it later reach requests built with this
        // body.
        this.content = content;
        this.contentType = contentType;
    }

    @Override
    public byte[] getContent() {
        return content;
    }

    @Override
    public String getContentType(AndroidMimeDetector detector) {
        return contentType != null ? contentType : super.getContentType(detector);
    }
}
