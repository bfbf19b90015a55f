/*
 * Contract for loading hostel details: either one record by Integer id, or a record together with
 * an optional second record, both named by String ids. Each result carries a success flag plus
 * either data or an error message.
 */
package com.belvovio.smart_logistics.dormitory_user.get_hostel_info.gateway;

import com.belvovio.smart_logistics.dormitory_user.get_hostel_info.interactor.GetHostelInfoResponse;
import com.belvovio.smart_logistics.dormitory_user.get_hostel_info.interactor.GetTwoHostelInfoResponse;

public interface GetHostelInfoGateway {

    GetHostelInfoResponse getHostelInfo(Integer hostelInfoId);

    /**
     * 获取宿舍信息，如果交换宿舍为空就只获取hostelInfoId 否则同时获取交换宿舍的信息
     */
    GetTwoHostelInfoResponse getTwoHostelInfo(String hostelInfoId,String exchangedHostelInfoId);
}
