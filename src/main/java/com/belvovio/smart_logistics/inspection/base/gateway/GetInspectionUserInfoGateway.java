/*
 * Abstracts fetching the current user's inspection info behind one call that returns the raw
 * response.
 */
package com.belvovio.smart_logistics.inspection.base.gateway;

import com.melvenex.canteen.http.zys.ZysHttpResponse;

/**
 * 描述: 获取用户信息网关
 * 当用例需要获取用户信息的时候，需要通过网关进行
 */
public interface GetInspectionUserInfoGateway {
    ZysHttpResponse getInspectionUserInfo();
}
