/*
 * Posts to the current-environment endpoint through the shared HTTP tool and reduces the parsed
 * reply to the success flag that GetVPNPingUseCase reports.
 */
package com.belvovio.smart_logistics.vpn_ping.gateway;

import com.belvovio.smart_logistics.vpn_ping.interactor.GetVPNPingResponse;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

public class HttpVPNPingGateway {
    private static String API = "hqbase/api/v1/currentEnv";

    public GetVPNPingResponse startVPNPing() {
        StringResponse response = HttpTools
                .getInstance()
                .getHttpTool()
                .post(API);
        ZysHttpResponse httpResponse = ZysApiUtil.parseResponse(response);
        GetVPNPingResponse pingResponse = new GetVPNPingResponse();
        // Only success is copied across; errorMessage is left unset on the returned object.
        pingResponse.success = httpResponse.success;
        return pingResponse;
    }
}
