/*
 * Callbacks for the list fetch: request started, failed with a message, or succeeded with the
 * mapped house parent DTOs.
 */
package com.belvovio.smart_logistics.dormitory_manage.houseparent_maintain.interactor;

import com.belvovio.smart_logistics.dormitory_manage.houseparent_maintain.dto.HouseParentMaintainDto;

import java.util.List;

public interface GetHouseParentMaintainOutputPort {
        /**
         * 获取管家列表
         */
        void succeed(List<HouseParentMaintainDto> houseParentMaintainDtos);

        void failed(String errorMessage);

        void startRequesting();
    }
