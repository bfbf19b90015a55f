/*
 * Fetches the hostel info mode as a GetHostelInfoModeResponse.
 */
package com.belvovio.smart_logistics.dormitory_user.get_hostel_info.mode;

public interface GetHostelInfoModeGateway {

    GetHostelInfoModeResponse getHostelInfoMode();

}
