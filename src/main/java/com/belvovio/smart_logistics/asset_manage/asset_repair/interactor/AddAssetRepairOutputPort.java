/*
 * Callbacks for one repair submission: start, success, or failure with a message.
 */
package com.belvovio.smart_logistics.asset_manage.asset_repair.interactor;

public interface AddAssetRepairOutputPort {

    void startRequesting();

    void succeed();

    void failed(String message);
}
