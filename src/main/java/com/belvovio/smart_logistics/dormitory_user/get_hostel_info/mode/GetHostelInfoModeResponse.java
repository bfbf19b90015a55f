package com.belvovio.smart_logistics.dormitory_user.get_hostel_info.mode;

/**
 * needConfirmState stays false when the request fails or when no key "3" entry is returned.
 */
public class GetHostelInfoModeResponse {

    public boolean success;

    public String errorMessage;

    //  true 需要进行确认入住
    // false 不需要进行确认入住
    //   默认 false
    public boolean needConfirmState;

}
