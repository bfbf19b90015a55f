/*
 * Receives the outcome of move-out requests: a start signal, a failure message, or a success
 * carrying a decided record, a list page or a single detail.
 */
package com.belvovio.smart_logistics.dormitory_approval.approval_main.gateway;

import com.belvovio.smart_logistics.dormitory_approval.approval_main.entity.DormitoryReturnDto;
import com.belvovio.smart_logistics.dormitory_approval.approval_main.entity.DormitoryReturnListResponse;

public interface DormitoryReturnOutputPort {
    void startRequesting();

    void failed(String message);

    void returnSucceed(DormitoryReturnDto dto);

    void listSucceed(DormitoryReturnListResponse listDto);

    void detailSucceed(DormitoryReturnDto dto);
}
