/*
 * Base for the bodies in this package, extending the body package's class of the same name; by
 * default the content type comes from sniffing getContent, so null or unknown content gives
 * application/octet-stream.
 */
package com.melvenex.canteen.http.request;

import com.melvenex.canteen.http.AndroidMimeDetector;

/**
 * A body whose content type is found from its bytes unless a subclass names it.
 */
public abstract class HttpBody extends com.melvenex.canteen.http.request.body.HttpBody {

    @Override
    public String getContentType(AndroidMimeDetector detector) {
        return detector.detect(getContent());
    }
}
