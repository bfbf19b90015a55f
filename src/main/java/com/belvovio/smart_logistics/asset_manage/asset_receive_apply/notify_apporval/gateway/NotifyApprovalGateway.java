/*
 * The use case calls this contract to notify about one info id; HttpNotifyApprovalGateway
 * implements it.
 */
package com.belvovio.smart_logistics.asset_manage.asset_receive_apply.notify_apporval.gateway;

import com.belvovio.smart_logistics.asset_manage.asset_receive_apply.notify_apporval.interactor.NotifyApprovalResponse;

public interface NotifyApprovalGateway {

    NotifyApprovalResponse notifyApproval(String infoId);

}
