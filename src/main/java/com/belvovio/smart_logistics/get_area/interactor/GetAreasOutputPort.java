/*
 * Receives the start, the area list or an error message of one list request.
 */
package com.belvovio.smart_logistics.get_area.interactor;

import com.belvovio.smart_logistics.get_area.gateway.dto.AreaDto;

import java.util.List;

public interface GetAreasOutputPort {

    void startRequesting();

    void succeed(List<AreaDto> areaList);

    void failed(String err);
}
