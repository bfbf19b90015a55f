// Stand-in for the TakePhoto library's TakePhotoOptions (not served here): only the members this app calls.
// withOwnGallery is kept as given: the system picker is always used here.
package org.devio.takephoto.model;

public class TakePhotoOptions {

    private boolean withOwnGallery;
    private boolean correctImage;

    /**
     * Whether a photo is turned upright by its EXIF orientation when it is compressed.
     */
    public boolean isCorrectImage() {
        return correctImage;
    }

    public static class Builder {

        private final TakePhotoOptions options = new TakePhotoOptions();

        public Builder setWithOwnGallery(boolean withOwnGallery) {
            options.withOwnGallery = withOwnGallery;
            return this;
        }

        public Builder setCorrectImage(boolean correctImage) {
            options.correctImage = correctImage;
            return this;
        }

        public TakePhotoOptions create() {
            return options;
        }
    }
}
