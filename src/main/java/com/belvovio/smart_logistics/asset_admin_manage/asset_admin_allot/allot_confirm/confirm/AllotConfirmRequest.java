/*
 * Payload for confirming a transfer record: the record id, the transfer-in company id and name, a
 * remark, and the asset details that are sent with it.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_allot.allot_confirm.confirm;

import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_allot.detail.gateway.AdminAllotDetailDto;

import java.util.ArrayList;
import java.util.List;

public class AllotConfirmRequest {
    public String recordId;
    public String transInCompId;
    public String transInCompName;
    public String transInRemark;
    public List<AdminAllotDetailDto> transferDetailList = new ArrayList<>();
}
