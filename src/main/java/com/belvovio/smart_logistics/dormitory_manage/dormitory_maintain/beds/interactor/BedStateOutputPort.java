/*
 * Callbacks a bed state change reports through: start, success or failure text.
 */
package com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.beds.interactor;

public interface BedStateOutputPort {
    void startRequesting();
    void changeStateSucceed();
    void failed(String error);
}
