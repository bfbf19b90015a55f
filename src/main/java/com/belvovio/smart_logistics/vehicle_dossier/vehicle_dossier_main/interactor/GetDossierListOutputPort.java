/*
 * Callbacks the list use case runs on its UI executor: startRequesting first, then succeed with a
 * page or failed with a message.
 */
package com.belvovio.smart_logistics.vehicle_dossier.vehicle_dossier_main.interactor;

import com.belvovio.smart_logistics.vehicle_dossier.vehicle_dossier_main.dto.VehicleDossierDtos;

public interface GetDossierListOutputPort {
  void startRequesting();
  void succeed(VehicleDossierDtos data);
  void failed(String error);
}
