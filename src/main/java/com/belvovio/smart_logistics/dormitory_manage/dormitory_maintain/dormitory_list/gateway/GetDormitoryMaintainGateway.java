/*
 * Declares the two hostel-list queries the list use case calls on its network thread; the HTTP
 * implementation posts both to the same list endpoint and returns a response holding data on
 * success or an error message otherwise.
 */
package com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.dormitory_list.gateway;

import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.dormitory_list.entity.GetDormitoryMaintainResponse;

public interface GetDormitoryMaintainGateway {


    GetDormitoryMaintainResponse getCommuteTicketList(int pageNum, int hostelApplyInfoMode, String hostelAreaId,  boolean screenType,
                                                      String stationId,
                                                      String stationName,
                                                      String classId,
                                                      String className,
                                                      String hostelInfoRoomNo);

    /**
     * Paging query: pageNum and pageSize become the start and limit parameters in the HTTP
     * implementation.
     */
    GetDormitoryMaintainResponse getCommuteTicketList(int pageNum, int pageSize,
                                                String userName,
                                                String ticketTypeStr,
                                                boolean screenType);

}
