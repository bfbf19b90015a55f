/*
 * Contract for updating an existing house parent from a DTO and getting back the server's reply as
 * a StringResponse.
 */
package com.belvovio.smart_logistics.dormitory_manage.houseparent_maintain.gateway;

import com.belvovio.smart_logistics.dormitory_manage.houseparent_maintain.dto.HouseParentMaintainDto;
import com.melvenex.canteen.http.response.StringResponse;

/**
     * 编辑管家
     */
    public interface EditHouseparentGateway {
    StringResponse editHouseparent(HouseParentMaintainDto houseParentMaintainDto);

}
