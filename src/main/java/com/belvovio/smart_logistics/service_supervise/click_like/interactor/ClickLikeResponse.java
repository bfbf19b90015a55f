/*
 * Plain result holder; the HTTP gateway fills errorMessage only on failure.
 */
package com.belvovio.smart_logistics.service_supervise.click_like.interactor;

public class ClickLikeResponse {
    public boolean success;
    public String errorMessage;
}
