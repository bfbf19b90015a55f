/*
 * Carries one facility row with a selection flag. Being Serializable, it can be written whole by
 * Java serialization, which requires every field it holds to stay serializable.
 */
package com.belvovio.select_facility_dialog.model;

import java.io.Serializable;

/**
 * A meeting-room facility as the facility dialog shows it, with its selection state.
 */
public class FacilityModel implements Serializable {

    private String directory;
    private int resourceId;
    private String resourceName;
    private String resourceUrl;
    private int supplierId;
    /**
     * Starts false until setSelected is called.
     */
    private boolean selected;

    public void setDirectory(String directory) {
        this.directory = directory;
    }

    public int getResourceId() {
        return resourceId;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    public String getResourceName() {
        return resourceName;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public void setResourceUrl(String resourceUrl) {
        this.resourceUrl = resourceUrl;
    }

    public void setSupplierId(int supplierId) {
        this.supplierId = supplierId;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
