// Stand-in for the TakePhoto library's TImage (not served here): only the members this app calls.
package org.devio.takephoto.model;

public class TImage {

    private final String originalPath;
    private String compressPath;
    private boolean compressed;

    public TImage(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
        // Giving a path here also marks the image compressed, and null clears the mark;
        // TakePhoto's own TImage sets that flag only through its separate setCompressed.
        this.compressed = compressPath != null;
    }

    public boolean isCompressed() {
        return compressed;
    }
}
