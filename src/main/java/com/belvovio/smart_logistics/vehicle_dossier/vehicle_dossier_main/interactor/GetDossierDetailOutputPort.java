/*
 * Callbacks the detail use case runs on its UI executor: startRequesting first, then succeed with
 * the dossier or failed with a message.
 */
package com.belvovio.smart_logistics.vehicle_dossier.vehicle_dossier_main.interactor;

import com.belvovio.smart_logistics.vehicle_dossier.vehicle_dossier_main.dto.VehicleDossierDto;

public interface GetDossierDetailOutputPort {
  void startRequesting();
  void succeed(VehicleDossierDto data);
  void failed(String error);
}
