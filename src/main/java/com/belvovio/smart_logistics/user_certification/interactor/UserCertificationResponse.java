/*
 * Gateway result: a success flag, plus an error message used when it fails.
 */
package com.belvovio.smart_logistics.user_certification.interactor;

public class UserCertificationResponse {
    public boolean success;
    public String errorMessage;
}
