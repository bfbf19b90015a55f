/*
 * Result holder: a success flag plus an error message for failures.
 */
package com.belvovio.smart_logistics.dormitory_user.apply.interactor;

public class ApplyDormitoryResponse {

    public boolean success;
    public String errorMessage;
}
