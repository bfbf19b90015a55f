/*
 * A picture address with a selection flag that starts unselected.
 */
package com.belvovio.smart_logistics.vehicle_dossier.insure_record.entity;

public class InsurePicEntity {
    public String url;
    public boolean selected = false;
}
