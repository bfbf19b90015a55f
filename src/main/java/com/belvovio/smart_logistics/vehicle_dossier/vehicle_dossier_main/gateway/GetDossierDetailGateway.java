/*
 * Fetches one vehicle dossier by id; HttpGetDossierDetailGateway implements it for the detail use
 * case.
 */
package com.belvovio.smart_logistics.vehicle_dossier.vehicle_dossier_main.gateway;

import com.belvovio.smart_logistics.vehicle_dossier.vehicle_dossier_main.interactor.GetDossierDetailResponse;

public interface GetDossierDetailGateway {
  GetDossierDetailResponse getDossierDetail(int carId);
}
