/*
 * Result of a work order submission; errorMessage is set only on failure.
 */
package com.belvovio.smart_logistics.repair_manage.repair_workorder_add.interactor;

public class RepairWorkorderAddResponse {
    public boolean success;
    public String errorMessage;
}
