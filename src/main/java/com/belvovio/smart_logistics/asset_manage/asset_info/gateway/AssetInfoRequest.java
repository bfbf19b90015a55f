/*
 * Filter fields for the asset list query; the gateway posts each one as a form value, null ones
 * included.
 */
package com.belvovio.smart_logistics.asset_manage.asset_info.gateway;

public class AssetInfoRequest {
    public String status;
    public String ownerCompId;
    public String assetCode;
    public String assetName;
}
