package com.belvovio.smart_logistics.inspection.worker.gateway;

import com.melvenex.canteen.http.zys.ZysHttpResponse;

/**
 * 异常工单分配接口
 */
public interface AllotInspectionExcepFormGateway {

    /**
     * 分配异常工单
     * @param handleUserId 处理人id
     * @param handleUserName 处理人名称
     * @param errorRecordId 异常工单流程id
     */
    ZysHttpResponse allotInspectionExcepForm(int errorRecordId,String handleUserId,String handleUserName,int typeFlag);

}
