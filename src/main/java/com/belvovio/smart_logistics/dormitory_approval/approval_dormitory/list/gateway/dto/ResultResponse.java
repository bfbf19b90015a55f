/*
 * Gateway result flag with an error message for the failure case.
 */
package com.belvovio.smart_logistics.dormitory_approval.approval_dormitory.list.gateway.dto;

public class ResultResponse {
    public boolean success;
    public String errorMessage;
}
