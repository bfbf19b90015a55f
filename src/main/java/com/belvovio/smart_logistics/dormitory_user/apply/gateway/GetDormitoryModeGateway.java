/*
 * Contract for fetching the available dormitory modes as a list of key/value entries inside a
 * response envelope.
 */
package com.belvovio.smart_logistics.dormitory_user.apply.gateway;

import com.belvovio.smart_logistics.dormitory_user.apply.gateway.dto.DormitoryInfoMode;
import com.melvenex.canteen.http.zys.ZysHttpResponse;

import java.util.List;

public interface GetDormitoryModeGateway {
    ZysHttpResponse<List<DormitoryInfoMode>> getDormitoryMode();
}
