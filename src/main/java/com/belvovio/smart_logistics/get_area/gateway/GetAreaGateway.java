/*
 * Contract for loading a single area by its numeric id.
 */
package com.belvovio.smart_logistics.get_area.gateway;

import com.belvovio.smart_logistics.get_area.interactor.GetAreaResponse;

public interface GetAreaGateway {

    GetAreaResponse getArea(int id);
}
