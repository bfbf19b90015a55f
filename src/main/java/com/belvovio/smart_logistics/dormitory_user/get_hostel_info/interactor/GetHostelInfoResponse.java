/*
 * Plain result of a single-hostel lookup; the use case reads data when success is true and
 * errorMessage otherwise.
 */
package com.belvovio.smart_logistics.dormitory_user.get_hostel_info.interactor;

import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.dormitory_list.entity.DormitoryMaintainDto;

public class GetHostelInfoResponse {
    public boolean success;
    public String errorMessage;
    public DormitoryMaintainDto data;
}
