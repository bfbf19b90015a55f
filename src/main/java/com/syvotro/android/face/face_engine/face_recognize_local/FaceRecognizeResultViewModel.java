/*
 * Display data for one search result row: the name, the image path, the score text and whether the
 * path is loaded through OSS or as a remote URL.
 */
package com.syvotro.android.face.face_engine.face_recognize_local;

public class FaceRecognizeResultViewModel {

    private String username;

    private String imagePath;

    private String score;

    /**
     * Makes the view holder call loadOss rather than loadRemote.
     */
    private boolean ossImage;

    public FaceRecognizeResultViewModel(String username, String imagePath, String score, boolean ossImage) {
        this.username = username;
        this.imagePath = imagePath;
        this.score = score;
        this.ossImage = ossImage;
    }

    public String getUsername() {
        return username;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getScore() {
        return score;
    }

    public boolean isOssImage() {
        return ossImage;
    }
}
