/*
 * Contract for fetching one page of laundry rooms: the caller passes the paging request and waits
 * for a GetLaundryListResponse, so GetLaundryListUseCase runs it on its network executor.
 */
package com.belvovio.smart_logistics.washing_user.washing_user_reserve.get_laundry.gateway;

import com.belvovio.smart_logistics.washing_user.washing_user_reserve.get_laundry.interactor.GetLaundryListRequest;
import com.belvovio.smart_logistics.washing_user.washing_user_reserve.get_laundry.interactor.GetLaundryListResponse;

public interface GetLaundryListGateway {
    GetLaundryListResponse getLaundryList(GetLaundryListRequest requestData);
}
