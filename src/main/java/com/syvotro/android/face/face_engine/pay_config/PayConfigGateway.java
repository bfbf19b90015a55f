/*
 * Contract for getting pay configuration for a request; some implementations ignore the request.
 */
package com.syvotro.android.face.face_engine.pay_config;

public interface PayConfigGateway {
    PayConfigResponse getPayConfig(PayConfigRequest request);
}
