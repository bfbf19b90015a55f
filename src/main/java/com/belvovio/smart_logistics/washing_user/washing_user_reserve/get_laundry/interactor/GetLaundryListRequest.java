/*
 * Request defaults are start 1, limit 10 and status true, which the HTTP gateway sends as "1".
 */
package com.belvovio.smart_logistics.washing_user.washing_user_reserve.get_laundry.interactor;

public class GetLaundryListRequest {
    public boolean status = true;
    public int start = 1;
    public int limit = 10;
}
