/*
 * Outcome of one area lookup: either an AreaDto or an error message.
 */
package com.belvovio.smart_logistics.get_area.interactor;

import com.belvovio.smart_logistics.get_area.gateway.dto.AreaDto;

public class GetAreaResponse {

    public AreaDto area;

    public boolean success;

    public String errorMessage;
}
