/*
 * Plain result holder; the HTTP gateway sets errorMessage only when success is false.
 */
package com.belvovio.smart_logistics.service_supervise.cancel_click_like.interactor;

public class CancelClickLikeResponse {
    public boolean success;
    public String errorMessage;
}
