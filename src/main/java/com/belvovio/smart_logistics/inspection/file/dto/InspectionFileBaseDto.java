/*
 * Holds the fields shared by inspection file attachments: local path, thumbnail, audio playing
 * state, duration and supplier id.
 */
package com.belvovio.smart_logistics.inspection.file.dto;

import java.io.Serializable;

public class InspectionFileBaseDto implements Serializable {

    public String localFileUrl;
    public String videoThumbUrl;
    public boolean isPlayingAudio = false;
    public int duration;
	public int supplierId;

    public boolean isLocalAdd() {
        return true;
    }
}
