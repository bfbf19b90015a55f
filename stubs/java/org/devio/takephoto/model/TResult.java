// Stand-in for the TakePhoto library's TResult (not served here): only the members this app calls.
package org.devio.takephoto.model;

import java.util.ArrayList;
import java.util.List;

public class TResult {

    private final List<TImage> images;

    public TResult(List<TImage> images) {
        this.images = images != null ? images : new ArrayList<>();
    }

    public List<TImage> getImages() {
        return images;
    }
}
