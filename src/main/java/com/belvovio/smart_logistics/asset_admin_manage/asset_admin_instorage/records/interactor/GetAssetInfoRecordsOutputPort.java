/*
 * Callbacks through which the records use case reports that a request started, then either its
 * record list or its error message.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_instorage.records.interactor;

import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_instorage.records.gateway.dto.AssetInfoRecordDto;

import java.util.List;

public interface GetAssetInfoRecordsOutputPort {

    void startRequesting();

    void succeed(List<AssetInfoRecordDto> infoExtList);

    void failed(String message);

}
