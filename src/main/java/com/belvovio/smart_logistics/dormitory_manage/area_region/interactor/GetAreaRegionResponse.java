/*
 * Holds one region request outcome: the success flag, plus either the region list or an error
 * message.
 */
package com.belvovio.smart_logistics.dormitory_manage.area_region.interactor;

import com.belvovio.smart_logistics.dormitory_manage.area_config.dto.AreaConfigDto;

import java.util.List;

public class GetAreaRegionResponse {

    public boolean success;
    public String errorMessage;
    public List<AreaConfigDto> data;

}
