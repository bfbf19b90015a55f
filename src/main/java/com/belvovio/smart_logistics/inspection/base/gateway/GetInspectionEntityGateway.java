/*
 * Abstracts loading the inspection point list; implementations return a
 * GetInspectionEntityResponse with success, error text and points.
 */
package com.belvovio.smart_logistics.inspection.base.gateway;

import com.belvovio.smart_logistics.inspection.base.interactor.GetInspectionEntityResponse;

/**
 * 描述: 获取巡检点数据网关
 * 当用例需要获取巡检点数据的时候，需要通过网关进行
 */
public interface GetInspectionEntityGateway {
    GetInspectionEntityResponse getInspectionEntityList();
}
