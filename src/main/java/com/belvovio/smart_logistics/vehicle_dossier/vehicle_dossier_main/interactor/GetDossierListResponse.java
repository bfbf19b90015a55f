/*
 * Gateway result for a dossier page: a success flag plus either the page data or an error message.
 */
package com.belvovio.smart_logistics.vehicle_dossier.vehicle_dossier_main.interactor;

import com.belvovio.smart_logistics.vehicle_dossier.vehicle_dossier_main.dto.VehicleDossierDtos;

public class GetDossierListResponse {
  public boolean success;
  public VehicleDossierDtos data;
  public String errorMessage;
}
