/*
 * Plain result carrier: success flag, string data on success, error message otherwise.
 */
package com.belvovio.smart_logistics.express_service.get_myuntake_num.interactor;

public class GetMyUnTakeNumResponse {

    public String data;
    public boolean success;
    public String errorMessage;

}
