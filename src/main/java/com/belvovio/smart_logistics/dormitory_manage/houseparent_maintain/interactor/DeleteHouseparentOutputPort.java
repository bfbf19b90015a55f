/*
 * Callbacks for the delete flow: request started, succeeded, or failed with a message.
 */
package com.belvovio.smart_logistics.dormitory_manage.houseparent_maintain.interactor;

public interface DeleteHouseparentOutputPort {
        void succeed();

        void failed(String errorMessage);

        void startRequesting();
    }
