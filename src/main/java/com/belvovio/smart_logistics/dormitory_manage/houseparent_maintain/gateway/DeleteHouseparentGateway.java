/*
 * Contract for deleting a house parent described by a DTO and getting back the server's reply as a
 * StringResponse.
 */
package com.belvovio.smart_logistics.dormitory_manage.houseparent_maintain.gateway;

import com.belvovio.smart_logistics.dormitory_manage.houseparent_maintain.dto.HouseParentMaintainDto;
import com.melvenex.canteen.http.response.StringResponse;

/**
     * 删除管家
     */
    public interface DeleteHouseparentGateway {
    StringResponse deleteHouseparent(HouseParentMaintainDto houseParentMaintainDto);

}
