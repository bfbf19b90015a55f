/*
 * Returns a fixed successful config holding only an ISV id, with no network call and no use of the
 * request.
 */
package com.syvotro.android.face.face_engine.pay_config;

public class MkbDefaultCollegePayConfigGateway implements PayConfigGateway {

    @Override
    public PayConfigResponse getPayConfig(PayConfigRequest request) {
        return PayConfigResponse.create().success(true).isvId("YOUR_COLLEGE_ISV_ID").build();
    }
}
