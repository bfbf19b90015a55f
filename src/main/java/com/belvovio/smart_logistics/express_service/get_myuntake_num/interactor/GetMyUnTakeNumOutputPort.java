/*
 * Callbacks the use case posts to its UI executor: start first, then success with data or failure
 * with a message.
 */
package com.belvovio.smart_logistics.express_service.get_myuntake_num.interactor;

public interface GetMyUnTakeNumOutputPort {

    void startRequesting();

    void succeed(String data);

    void failed(String errorMessage);
}
