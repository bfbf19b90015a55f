/*
 * Callbacks through which an edit request reports its start, its success or a failure message.
 */
package com.belvovio.smart_logistics.dormitory_manage.area_config.interactor;

public interface AreaEditOutputPort {
    void startRequesting();
    void succeed();
    void failed(String errMsg);
}
