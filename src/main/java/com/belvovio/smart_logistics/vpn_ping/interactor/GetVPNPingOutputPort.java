/*
 * Callbacks that GetVPNPingUseCase posts to the UI executor during one ping.
 */
package com.belvovio.smart_logistics.vpn_ping.interactor;

public interface GetVPNPingOutputPort {
    void startRequesting();
    void succeed();
    void failed(String errorMessage);
}
