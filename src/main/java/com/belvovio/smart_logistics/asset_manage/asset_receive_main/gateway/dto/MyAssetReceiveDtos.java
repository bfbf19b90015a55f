/*
 * One page of applications plus CommonPagingInfo's paging fields, whose hasNextPage drives
 * load-more on the screen.
 */
package com.belvovio.smart_logistics.asset_manage.asset_receive_main.gateway.dto;

import com.belvovio.smart_logistics.widget.CommonPagingInfo;

import java.util.ArrayList;
import java.util.List;

public class MyAssetReceiveDtos extends CommonPagingInfo {
    public List<MyAssetReceiveDto> list = new ArrayList<>();
}
