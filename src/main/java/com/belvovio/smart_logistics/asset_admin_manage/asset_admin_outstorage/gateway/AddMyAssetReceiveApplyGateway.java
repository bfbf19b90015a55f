/*
 * Contract for sending one receive-apply request and returning its outcome as a response.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_outstorage.gateway;

public interface AddMyAssetReceiveApplyGateway {
   AddMyAssetReceiveApplyResponse addMyAssetReceiveApply(AddMyAssetReceiveApplyRequest request);
}
