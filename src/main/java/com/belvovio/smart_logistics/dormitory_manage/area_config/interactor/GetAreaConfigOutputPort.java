/*
 * Callbacks for the area list query: its start, success with the fetched page as AreaConfigDtos,
 * or a failure message.
 */
package com.belvovio.smart_logistics.dormitory_manage.area_config.interactor;

import com.belvovio.smart_logistics.dormitory_manage.area_config.dto.AreaConfigDtos;

public interface GetAreaConfigOutputPort {
    void startRequesting();
    void succeed(AreaConfigDtos data);
    void failed(String errMsg);
}
