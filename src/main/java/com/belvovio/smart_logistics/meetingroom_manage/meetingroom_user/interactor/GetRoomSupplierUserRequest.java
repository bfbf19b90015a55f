/*
 * Paging and filter inputs for the supplier user query; blank ids are left out of the HTTP call.
 */
package com.belvovio.smart_logistics.meetingroom_manage.meetingroom_user.interactor;

public class GetRoomSupplierUserRequest {
    public int start = 1;
    public int limit = 0;
    public String companyId;
    public String orgId;
}
