/*
 * Wraps a plain list of AssetInfoDto rows without paging; the list stays null until setList stores
 * the given reference.
 */
package com.belvovio.smart_logistics.asset_manage.asset_info.gateway.dto;

import java.util.List;

public class AssetInfoListDto {

    private List<AssetInfoDto> list;

    public List<AssetInfoDto> getList() {
        return list;
    }

    public void setList(List<AssetInfoDto> list) {
        this.list = list;
    }

}
