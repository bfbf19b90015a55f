/*
 * Plain result holder; the HTTP gateway sets errorMessage only when success is false.
 */
package com.belvovio.smart_logistics.service_supervise.add_servicesup_reply.interactor;

public class AddServiceSupReplyResponse {
    public boolean success;
    public String errorMessage;
}
