/*
 * Holds the paging and the entity id for the transfer-person query.
 */
package com.belvovio.smart_logistics.inspection.user.interactor;

public class GetInspectionTransferPersonRequest {

    public int entityId;

    public int start;
    public int limit;

    /**
     * Defaults are start 1 and limit 0, and entityId stays 0 until it is set.
     */
    public GetInspectionTransferPersonRequest() {
        start = 1;//从第几条开始
        limit = 0;
    }
}
