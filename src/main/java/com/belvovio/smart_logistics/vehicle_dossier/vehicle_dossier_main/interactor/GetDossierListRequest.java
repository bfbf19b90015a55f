/*
 * Filter and paging input for the list query; the defaults ask for start 1, limit 10 and no car
 * type filter.
 */
package com.belvovio.smart_logistics.vehicle_dossier.vehicle_dossier_main.interactor;

public class GetDossierListRequest {
  public String brand;
  public String carNo;
  public int carType = -1;
  public int start = 1;
  public int limit = 10;
  public int reviewStatus = 0;
  public int insurStatus = 0;
}
