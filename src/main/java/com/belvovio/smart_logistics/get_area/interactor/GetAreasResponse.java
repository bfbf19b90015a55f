/*
 * Outcome of one area list request: either the list or an error message.
 */
package com.belvovio.smart_logistics.get_area.interactor;

import com.belvovio.smart_logistics.get_area.gateway.dto.AreaDto;

import java.util.List;

public class GetAreasResponse {

    public List<AreaDto> areaList;

    public boolean success;

    public String errorMessage;
}
