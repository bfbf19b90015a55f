/*
 * Display data for one candidate face in the choose list: an optional OSS key, image path, name,
 * organization and selected flag.
 */
package com.syvotro.android.face.face_engine.verify_identity.choose_face;

public class ChooseFaceViewModel {
    private String ossKey;
    private String imagePath;
    private String name;
    private String orgName;
    private boolean selected;

    /**
     * Leaves ossKey null, so the view holder falls back to the image path or the default avatar.
     */
    public ChooseFaceViewModel(String imagePath, String name, String orgName, boolean selected) {
        this.imagePath = imagePath;
        this.name = name;
        this.orgName = orgName;
        this.selected = selected;
    }

    public ChooseFaceViewModel(String ossKey, String imagePath, String name, String orgName, boolean selected) {
        this.ossKey = ossKey;
        this.imagePath = imagePath;
        this.name = name;
        this.orgName = orgName;
        this.selected = selected;
    }

    public String getOssKey() {
        return ossKey;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getName() {
        return name;
    }

    public String getOrgName() {
        return orgName;
    }

    public boolean isSelected() {
        return selected;
    }
}
