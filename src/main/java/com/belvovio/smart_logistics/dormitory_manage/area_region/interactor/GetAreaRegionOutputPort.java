/*
 * Callbacks the use case posts to the UI executor: startRequesting before the request, then
 * succeed or failed.
 */
package com.belvovio.smart_logistics.dormitory_manage.area_region.interactor;

import com.belvovio.smart_logistics.dormitory_manage.area_config.dto.AreaConfigDto;

import java.util.List;

public interface GetAreaRegionOutputPort {

    void startRequesting();

    void succeed(List<AreaConfigDto> data);

    void failed(String errorMessage);

}
