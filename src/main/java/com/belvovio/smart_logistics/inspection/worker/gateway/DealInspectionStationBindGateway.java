package com.belvovio.smart_logistics.inspection.worker.gateway;

/**
 * 巡检点绑定接口
 */
public interface DealInspectionStationBindGateway {

    /**
     * 绑定巡检点，成功返回null，失败返回错误信息
     */
    String bindInspectionStation(int destinId, String destinRqCode);

    /**
     * 解绑巡检点，成功返回null，失败返回错误信息
     */
    String unbindInspectionStation(int destinId);

}
