/*
 * Fetches a page of ticket records from the server and, on success, derives a return-trip station
 * list for each ticket's route before handing the data back. The request map carries the paging
 * window and the status filter. The reply is parsed into CommuteTicketDtos, and each route's
 * stationList is copied in reverse order into returnStationList. The call blocks, so
 * GetCommuteTicketUseCase runs it on its task executor.
 */
package com.belvovio.smart_logistics.commute_user_manage.commute_ticket.gateway;

import android.text.TextUtils;

import com.belvovio.smart_logistics.commute_user_manage.commute_shuttlebus.dto.StationDto;
import com.belvovio.smart_logistics.commute_user_manage.commute_ticket.dto.CommuteTicketDto;
import com.belvovio.smart_logistics.commute_user_manage.commute_ticket.dto.CommuteTicketDtos;
import com.belvovio.smart_logistics.commute_user_manage.commute_ticket.interactor.GetCommuteTicketResponse;
import com.melvenex.canteen.http.BaseHttp;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Package:com.belvovio.smart_logistics.commute_user_manage.commute_ticket.gateway
 */
public class HttpGetCommuteTicketGateway implements GetCommuteTicketGateway {
    private static String API = "vehicle/api/v1/commuteEnroll/enrollList";
    private BaseHttp httpTool;

    public HttpGetCommuteTicketGateway(BaseHttp httpTool) {
        this.httpTool = httpTool;
    }

    @Override
    public GetCommuteTicketResponse getCommuteTicketList(int start, int limit, String statusStr,String commuteRouteName)
    {
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("start", "" + start);
        queryMap.put("limit", "" + limit);
        // statusStr is put even when it is null or empty, unlike commuteRouteName below.
        queryMap.put("statusStr", statusStr);
        // TextUtils.isEmpty treats null and "" alike, so either one leaves the route filter out of
        // the request.
        if(!TextUtils.isEmpty(commuteRouteName)){
            queryMap.put("commuteRouteName", commuteRouteName);
        }

        StringResponse stringResponse = httpTool.post(API, queryMap);
        ZysHttpResponse<CommuteTicketDtos> httpResponse = ZysApiUtil.parseResponse(stringResponse, CommuteTicketDtos.class);
        GetCommuteTicketResponse response = new GetCommuteTicketResponse();
        response.success = httpResponse.success;

        // When success is true but data is null, the else branch runs: success stays true, data
        // stays null and errorMessage takes whatever the reply held.
        if (httpResponse.success && httpResponse.data != null)
        {
        	for (CommuteTicketDto dto : httpResponse.data.list) 
        	{
        		// 回程站点为去程站点的倒序，序号重新编排
        		if(dto.hqCarCommuteRouteVo != null && dto.hqCarCommuteRouteVo.stationList != null)
				{
					// Each pass builds a fresh list and new StationDto copies, so renumbering
					// never changes the outbound stations' own stationSeq.
					dto.hqCarCommuteRouteVo.returnStationList = new ArrayList<>();
					for(int i=dto.hqCarCommuteRouteVo.stationList.size() - 1;i >= 0;i--)
					{
						StationDto oldStationDto = dto.hqCarCommuteRouteVo.stationList.get(i);
						StationDto stationDto = new StationDto();
						stationDto.commuteStationId = oldStationDto.commuteStationId;
						stationDto.commuteRouteId = oldStationDto.commuteRouteId;
						stationDto.stationMode = oldStationDto.stationMode;
						// The list size before adding gives the new sequence number; for stations
						// A, B, C the result is C=1, B=2, A=3.
						stationDto.stationSeq = dto.hqCarCommuteRouteVo.returnStationList.size() + 1;
						stationDto.stationName = oldStationDto.stationName;
						stationDto.stationLongitude = oldStationDto.stationLongitude;
						stationDto.stationLatitude = oldStationDto.stationLatitude;
						stationDto.stationAddress = oldStationDto.stationAddress;
						stationDto.supplierId = oldStationDto.supplierId;
						dto.hqCarCommuteRouteVo.returnStationList.add(stationDto);
					}
				}
			}
            response.data = httpResponse.data;
        }
        else
        {
            response.errorMessage = httpResponse.errorMessage;
        }

        return response;
    }
}
