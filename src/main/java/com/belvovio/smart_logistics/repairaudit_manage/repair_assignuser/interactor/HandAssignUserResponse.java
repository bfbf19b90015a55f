/*
 * HttpHandAssignUserGateway fills errorMessage only when success is false.
 */
package com.belvovio.smart_logistics.repairaudit_manage.repair_assignuser.interactor;

public class HandAssignUserResponse {

    public boolean success;

    public String errorMessage;

}
