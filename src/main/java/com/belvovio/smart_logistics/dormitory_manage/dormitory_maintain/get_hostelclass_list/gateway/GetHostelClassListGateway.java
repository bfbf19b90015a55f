/*
 * Contract the use case calls to fetch one page of classes, so it depends only on this method and
 * not on how the request is sent.
 */
package com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.get_hostelclass_list.gateway;

import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.get_hostelclass_list.interactor.GetHostelClassListRequest;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.get_hostelclass_list.interactor.GetHostelClassListResponse;

public interface GetHostelClassListGateway {
    GetHostelClassListResponse getHostelClassList(GetHostelClassListRequest request);
}
