/*
 * Plain result holder filled by HttpVPNPingGateway and read by GetVPNPingUseCase.
 */
package com.belvovio.smart_logistics.vpn_ping.interactor;

public class GetVPNPingResponse {
    public boolean success;
    public String errorMessage;
}
