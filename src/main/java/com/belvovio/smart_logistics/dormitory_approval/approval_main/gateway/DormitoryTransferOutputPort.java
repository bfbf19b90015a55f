/*
 * Receives the outcome of transfer requests: a start signal, a failure message, or a success
 * carrying either a list page or a single application's detail.
 */
package com.belvovio.smart_logistics.dormitory_approval.approval_main.gateway;

import com.belvovio.smart_logistics.dormitory_approval.approval_main.entity.DormitoryTransferListResponse;
import com.belvovio.smart_logistics.dormitory_approval.approval_main.entity.DormitoryTransferResponse;

public interface DormitoryTransferOutputPort {
    void startRequesting();

    void failed(String message);

    void succeed(DormitoryTransferListResponse listDto);

    void succeedDetail(DormitoryTransferResponse response);

}
