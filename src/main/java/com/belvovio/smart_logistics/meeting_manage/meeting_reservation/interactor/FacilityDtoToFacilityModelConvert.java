/*
 * Copies each FacilityDto from the gateway layer into a new FacilityModel for the facility
 * selection dialog, field by field, and keeps the input order.
 */
package com.belvovio.smart_logistics.meeting_manage.meeting_reservation.interactor;

import com.belvovio.select_facility_dialog.model.FacilityModel;
import com.belvovio.smart_logistics.meeting_manage.meeting_reservation.gateway.dto.FacilityDto;

import java.util.ArrayList;
import java.util.List;

public class FacilityDtoToFacilityModelConvert {
    public List<FacilityModel> convert(List<FacilityDto> facilityDtoList) {
        List<FacilityModel> result = new ArrayList<>();
        // A null input gives an empty list rather than null, so callers can loop over the result
        // without a check.
        if (facilityDtoList == null) {
            return result;
        }
        for (FacilityDto f: facilityDtoList) {
            // Null entries are skipped, so the result can be shorter than the input.
            if (f == null) continue;
            FacilityModel facilityModel = new FacilityModel();
            facilityModel.setDirectory(f.getDirectory());
            facilityModel.setResourceId(f.getResourceId());
            facilityModel.setResourceName(f.getResourceName());
            facilityModel.setResourceUrl(f.getResourceUrl());
            facilityModel.setSupplierId(f.getSupplierId());
            facilityModel.setSelected(f.isSelected());
            result.add(facilityModel);
        }
        return result;
    }
}
