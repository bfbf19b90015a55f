package com.belvovio.smart_logistics.washing_operator.washing_operator_send.change_washingtime.gateway;

import com.belvovio.smart_logistics.washing_operator.washing_operator_send.change_washingtime.interactor.ChangeWashingTimeResponse;

/**
 * @Description 修改预计洗涤时间的网关层, 负责向服务器发送修改洗涤时间的请求
 */
public interface ChangeWashingTimeGateway {
    /**
     * 修改清洗时间
     * @param orderId
     * @param time 新的洗涤时间
     * @return
     */
    ChangeWashingTimeResponse changeWashingTime(String orderId, long time);
}
