/*
 * Callbacks for bed lookups: request start, then success as a bed list, as a pair of beds or as a
 * single bed, or failure with a message.
 */
package com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.beds.interactor;

import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.beds.entity.BedDto;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.beds.entity.BedDtos;

public interface GetBedOutputPort {
    void startRequesting();
    void getBedListSucceed(BedDtos bedDtos);
    void getTwoBedSucceed(BedDto bedDto1,BedDto bedDto2);
    void getBedSucceed(BedDto bedDto);
    void failed(String msg);
}
