/*
 * Holds one facility as a reply delivers it: its ids, name, directory, link and owning supplier,
 * plus the selected flag. Only getters are declared, so no method of this class changes a field
 * once it is filled.
 */
package com.belvovio.smart_logistics.meeting_manage.meeting_reservation.gateway.dto;

/**
 * A meeting facility (resource) a room can offer; selected marks one already chosen.
 */
public class FacilityDto {
    private String directory;
    private int resourceId;
    private String resourceName;
    private String resourceUrl;
    private int supplierId;
    private boolean selected;

    public String getDirectory() {
        return directory;
    }

    public int getResourceId() {
        return resourceId;
    }

    public String getResourceName() {
        return resourceName;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }

    public int getSupplierId() {
        return supplierId;
    }

    public boolean isSelected() {
        return selected;
    }
}
