/*
 * Station list query; start defaults to 1, limit to 10, and both ids to 0.
 */
package com.belvovio.smart_logistics.inspection.worker.interactor;

public class GetInspectionStationListRequest {

    public int orgId;
    public int destinEntityId;
    public int start = 1;
    public int limit = 10;
}
