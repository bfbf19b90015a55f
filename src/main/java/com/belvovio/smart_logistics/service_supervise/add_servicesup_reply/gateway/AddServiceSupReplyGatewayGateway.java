/*
 * Declares the one call that sends a reply's integer id and content and returns a success result.
 */
package com.belvovio.smart_logistics.service_supervise.add_servicesup_reply.gateway;

import com.belvovio.smart_logistics.service_supervise.add_servicesup_reply.interactor.AddServiceSupReplyResponse;

public interface AddServiceSupReplyGatewayGateway {
    AddServiceSupReplyResponse addServiceSupReply(int id, String content);
}
