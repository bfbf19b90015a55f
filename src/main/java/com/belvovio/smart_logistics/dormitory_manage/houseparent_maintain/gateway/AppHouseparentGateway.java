/*
 * Contract for submitting a new house parent from a DTO and getting back the server's reply as a
 * StringResponse.
 */
package com.belvovio.smart_logistics.dormitory_manage.houseparent_maintain.gateway;

import com.belvovio.smart_logistics.dormitory_manage.houseparent_maintain.dto.HouseParentMaintainDto;
import com.melvenex.canteen.http.response.StringResponse;

/**
     * 添加管家
     */
    public interface AppHouseparentGateway {
    StringResponse addHouseparent(HouseParentMaintainDto houseParentMaintainDto);

}
