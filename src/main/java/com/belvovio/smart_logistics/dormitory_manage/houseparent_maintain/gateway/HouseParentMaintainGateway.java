package com.belvovio.smart_logistics.dormitory_manage.houseparent_maintain.gateway;

import com.belvovio.smart_logistics.dormitory_manage.houseparent_maintain.dto.HouseParentMaintainResponse;

/**
 * Loads the house parent list; the call takes no page arguments, and a null name searches none.
 */
public interface HouseParentMaintainGateway {

    HouseParentMaintainResponse getParentMaintainList(String userName);
}
