/*
 * Fetches one filtered page of vehicle dossiers for a request; HttpGetDossierListGateway
 * implements it, and GetDossierListUseCase calls it from its task executor.
 */
package com.belvovio.smart_logistics.vehicle_dossier.vehicle_dossier_main.gateway;

import com.belvovio.smart_logistics.vehicle_dossier.vehicle_dossier_main.interactor.GetDossierListRequest;
import com.belvovio.smart_logistics.vehicle_dossier.vehicle_dossier_main.interactor.GetDossierListResponse;

public interface GetDossierListGateway {
  GetDossierListResponse getDossierList(GetDossierListRequest request);
}
