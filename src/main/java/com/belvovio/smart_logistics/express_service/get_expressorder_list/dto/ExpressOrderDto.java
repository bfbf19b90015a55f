/*
 * Holds one express order as received from the server. The detail lookup returns it, and it is
 * also the element type of the paged lists. Its fields cover the order's status, times and offline
 * data; the storing and taking organisations, grid and supplier; the cabinet; and the storing,
 * taking and managing users.
 */
package com.belvovio.smart_logistics.express_service.get_expressorder_list.dto;

public class ExpressOrderDto {

    public String orderId;
    public int deliveryStatus;
    public String deviceSn;
    public long orderCreateTime;
    public long takeTime;
    public long storeTime;
    public boolean takeByManager;
    public long deadlineTime;
    public boolean offline;
    public String offlineId;

    public int storeOrgId;
    public String storeOrgName;
    public String storeOrgFullCode;
    public int takeOrgId;
    public String takeOrgName;
    public String takeOrgFullCode;
    public String gridCode;
    public String gridName;
    public int supplierId;

    public int showStatus;
    public int cabinetId;
    public String cabinetName;

    public String storeUserId;
    public String storeUserName;
    public String storeUserMobile;
    public String takeUserId;
    public String takeUserName;
    public String takeUserMobile;
    public String manageUserId;
    public String manageUserName;
    public String manageUserMobile;
}
