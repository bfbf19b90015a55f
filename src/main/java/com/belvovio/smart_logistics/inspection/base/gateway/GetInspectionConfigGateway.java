/*
 * Abstracts fetching the inspection config, so use cases reach it only through this call.
 */
package com.belvovio.smart_logistics.inspection.base.gateway;

import com.melvenex.canteen.http.zys.ZysHttpResponse;

/**
 * 描述: 获取巡检配置信息网关
 * 当用例获取巡检配置信息需要跟外部交互的时候，需要通过网关进行
 */
public interface GetInspectionConfigGateway {
    ZysHttpResponse getInspectionConfig();
}
