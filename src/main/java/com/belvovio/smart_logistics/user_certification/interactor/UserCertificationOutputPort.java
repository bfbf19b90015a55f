/*
 * Callbacks a certification request reports through: start, then success or failure with a
 * message.
 */
package com.belvovio.smart_logistics.user_certification.interactor;

public interface UserCertificationOutputPort {
    void startRequesting();
    void succeed();
    void failed(String errorMessage);
}
