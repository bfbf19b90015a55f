/*
 * Declares the blocking call that fetches area regions, optionally narrowed by screen type, as one
 * response.
 */
package com.belvovio.smart_logistics.dormitory_manage.area_region.gateway;

import com.belvovio.smart_logistics.dormitory_manage.area_region.interactor.GetAreaRegionResponse;

public interface GetAreaRegionGateway {
    GetAreaRegionResponse getAreaRegionList(boolean screenType);
}
