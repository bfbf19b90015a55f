/*
 * Receives the start, result or error message of one area lookup.
 */
package com.belvovio.smart_logistics.get_area.interactor;

import com.belvovio.smart_logistics.get_area.gateway.dto.AreaDto;

public interface GetAreaOutputPort {

    void startRequesting();

    void succeed(AreaDto areaDto);

    void failed(String err);
}
