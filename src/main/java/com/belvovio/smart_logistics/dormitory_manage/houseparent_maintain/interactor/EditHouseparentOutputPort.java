/*
 * Callbacks for the edit flow: request started, succeeded, or failed with a message.
 */
package com.belvovio.smart_logistics.dormitory_manage.houseparent_maintain.interactor;

public interface EditHouseparentOutputPort {
        void succeed();

        void failed(String errorMessage);

        void startRequesting();
    }
