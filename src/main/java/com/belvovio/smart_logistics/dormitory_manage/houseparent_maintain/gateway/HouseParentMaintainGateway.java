package com.belvovio.smart_logistics.dormitory_manage.houseparent_maintain.gateway;

import com.belvovio.smart_logistics.dormitory_manage.houseparent_maintain.dto.HouseParentMaintainResponse;

/**
 * Loads the house parent list; the call takes no page or search arguments.
 */
public interface HouseParentMaintainGateway {

    HouseParentMaintainResponse getParentMaintainList();
}
