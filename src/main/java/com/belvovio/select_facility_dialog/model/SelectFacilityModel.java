/*
 * Holds a facility's sort position, id and name, with equality decided by id alone and ordering by
 * position.
 */
package com.belvovio.select_facility_dialog.model;

import androidx.annotation.Nullable;

public class SelectFacilityModel implements Comparable{
    private int position;//排序位置

    private int resourceId;//设施id

    private String resourceName;//设施名称

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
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

    public SelectFacilityModel(int position, int resourceId, String resourceName) {
        this.position = position;
        this.resourceId = resourceId;
        this.resourceName = resourceName;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        // Only resourceId counts, so (1, 7, "A") equals (5, 7, "B") even though position and name
        // differ.
        if (obj instanceof SelectFacilityModel){
            SelectFacilityModel selectFacilityModel = (SelectFacilityModel) obj;
            if (this.resourceId == selectFacilityModel.resourceId){
                return true;
            }else {
                return false;
            }
        }else {
            return false;
        }
    }

    @Override
    public int compareTo(Object o) {
        // An argument that is not a SelectFacilityModel throws ClassCastException here.
        SelectFacilityModel selectFacilityModel = (SelectFacilityModel) o;
        // Sorting puts smaller positions first: position 2 against 5 gives -1, and equal positions
        // give 0 even when the ids differ.
        if (this.position < selectFacilityModel.position){
            return -1;//升序
        }else if (this.position > selectFacilityModel.position){
            return 1;
        }else {
            return 0;
        }
    }
}
