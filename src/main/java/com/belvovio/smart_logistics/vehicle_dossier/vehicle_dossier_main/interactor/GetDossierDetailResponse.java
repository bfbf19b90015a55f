/*
 * Gateway result for one dossier; the HTTP gateway sets data on a success reply with a body, and
 * errorMessage otherwise.
 */
package com.belvovio.smart_logistics.vehicle_dossier.vehicle_dossier_main.interactor;

import com.belvovio.smart_logistics.vehicle_dossier.vehicle_dossier_main.dto.VehicleDossierDto;

public class GetDossierDetailResponse {
  public boolean success;
  public VehicleDossierDto data;
  public String errorMessage;
}
