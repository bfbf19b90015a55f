/*
 * Declares the data source for dormitory move-out applications: fetch one application's detail by
 * id, fetch one page of the list, and submit an approval decision, each returning a response
 * object.
 */
package com.belvovio.smart_logistics.dormitory_approval.approval_main.gateway;

import com.belvovio.smart_logistics.dormitory_approval.approval_main.entity.DormitoryReturnListResponse;
import com.belvovio.smart_logistics.dormitory_approval.approval_main.entity.DormitoryReturnResponse;

public interface DormitoryReturnGateway {
    DormitoryReturnResponse getDormitoryReturnDetail(String hostelApplyOutId);

    DormitoryReturnListResponse getDormitoryReturnList(int pageNum);

    DormitoryReturnResponse operation(String hostelApplyId, String id, String reson, int type, int hostelApplyOutInfoMode,String hostelHouseId, String bedInfoId);
}
