/*
 * Result of a two-hostel lookup; on success the use case passes data and exchangedData together to
 * the output port.
 */
package com.belvovio.smart_logistics.dormitory_user.get_hostel_info.interactor;

import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.dormitory_list.entity.DormitoryMaintainDto;

public class GetTwoHostelInfoResponse {
    public boolean success;
    public String errorMessage;
    public DormitoryMaintainDto data;
    public DormitoryMaintainDto exchangedData;
}
