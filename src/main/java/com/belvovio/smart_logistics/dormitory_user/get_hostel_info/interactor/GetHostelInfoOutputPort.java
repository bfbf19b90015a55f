/*
 * Callbacks a hostel lookup reports through: a start notice, a failure message, or success with
 * one hostel or two.
 */
package com.belvovio.smart_logistics.dormitory_user.get_hostel_info.interactor;

import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.dormitory_list.entity.DormitoryMaintainDto;

public interface GetHostelInfoOutputPort {

    void startRequesting();

    void failed(String message);

    void succeed(DormitoryMaintainDto hostelInfo);

    void succeed(DormitoryMaintainDto hostelInfo, DormitoryMaintainDto exchangeHostelInfo);
}
