/*
 * Holds one page of vehicle dossier entries alongside the paging data inherited from
 * CommonPagingInfo.
 */
package com.belvovio.smart_logistics.vehicle_dossier.vehicle_dossier_main.dto;

import com.belvovio.smart_logistics.widget.CommonPagingInfo;

import java.util.List;

public class VehicleDossierDtos extends CommonPagingInfo {
  public List<VehicleDossierDto> list;
}
