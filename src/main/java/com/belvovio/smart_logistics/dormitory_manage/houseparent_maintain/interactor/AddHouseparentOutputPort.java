/*
 * Callbacks for the add flow: request started, succeeded, or failed with a message.
 */
package com.belvovio.smart_logistics.dormitory_manage.houseparent_maintain.interactor;

public interface AddHouseparentOutputPort {
        void succeed();

        void failed(String errorMessage);

        void startRequesting();
    }
