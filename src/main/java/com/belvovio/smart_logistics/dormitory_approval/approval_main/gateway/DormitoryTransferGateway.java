/*
 * Declares the data source for dormitory transfer applications: a page of the list, one detail by
 * id, and an approval decision whose result comes back as a list response.
 */
package com.belvovio.smart_logistics.dormitory_approval.approval_main.gateway;

import com.belvovio.smart_logistics.dormitory_approval.approval_main.entity.DormitoryTransferListResponse;
import com.belvovio.smart_logistics.dormitory_approval.approval_main.entity.DormitoryTransferResponse;

public interface DormitoryTransferGateway {
    DormitoryTransferListResponse getDormitoryTransferList(int page);
    DormitoryTransferResponse getDormitoryTransferDetail(String id);

    DormitoryTransferListResponse operation(String hostelApplyId, String id, String reson, int type);
}
