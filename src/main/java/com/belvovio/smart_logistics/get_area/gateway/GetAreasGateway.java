/*
 * Contract for loading the complete list of areas in one call.
 */
package com.belvovio.smart_logistics.get_area.gateway;

import com.belvovio.smart_logistics.get_area.interactor.GetAreasResponse;

public interface GetAreasGateway {

    GetAreasResponse getAreas();
}
