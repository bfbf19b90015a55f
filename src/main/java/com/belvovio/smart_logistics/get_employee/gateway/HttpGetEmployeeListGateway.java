/*
 * Loads employees by posting a key/value map to one relative endpoint through the shared HttpTools
 * instance, then parsing the reply into EmployeeDto objects with ZysApiUtil. Both overloads send
 * the same fixed filters, and only the first adds orgId. Each folds the parsed reply into a
 * GetEmployeeListResponse that carries either the list or the error text. The calls wait for the
 * network, so GetEmployeeListUseCase runs them on its task executor.
 */
package com.belvovio.smart_logistics.get_employee.gateway;

import com.belvovio.smart_logistics.get_employee.gateway.dto.EmployeeDto;
import com.belvovio.smart_logistics.get_employee.interactor.GetEmployeeListResponse;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HttpGetEmployeeListGateway implements GetEmployeeListGateway {
    /**
     * Relative endpoint path, assigned in the instance initializer; both overloads post to it.
     */
    private String API;
    {
        API = "hqbase/api/v2/supplierUser/listByActions";
    }

    @Override
    public GetEmployeeListResponse getEmployee(String organId) {

        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("orgId", organId);
        // Fixed filter values, identical in both overloads.
        queryMap.put("userStatus", "1");
        queryMap.put("actionIds", "51");

        StringResponse response = HttpTools.getInstance().post(API, queryMap);
        ZysHttpResponse<List<EmployeeDto>> httpResponse = ZysApiUtil.parseResponseToList(response, EmployeeDto.class);

        GetEmployeeListResponse getEmployeeListResponse = new GetEmployeeListResponse();
        // Success needs both the server flag and non-null data, so a reply marked successful but
        // carrying no data is reported as a failure with whatever errorMessage the parsed reply
        // holds.
        getEmployeeListResponse.success = httpResponse.success && (httpResponse.data != null);
        if(getEmployeeListResponse.success){
            getEmployeeListResponse.employeeList = httpResponse.data;
        }else{
            getEmployeeListResponse.errorMessage = httpResponse.errorMessage;
        }

        return  getEmployeeListResponse;
    }

    @Override
    public GetEmployeeListResponse getEmployee() {
        // Same request as above, but the orgId key is left out entirely.
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("userStatus", "1");
        queryMap.put("actionIds", "51");

        StringResponse response = HttpTools.getInstance().post(API, queryMap);
        ZysHttpResponse<List<EmployeeDto>> httpResponse = ZysApiUtil.parseResponseToList(response, EmployeeDto.class);

        GetEmployeeListResponse getEmployeeListResponse = new GetEmployeeListResponse();
        getEmployeeListResponse.success = httpResponse.success && (httpResponse.data != null);
        if(getEmployeeListResponse.success){
            getEmployeeListResponse.employeeList = httpResponse.data;
        }else{
            getEmployeeListResponse.errorMessage = httpResponse.errorMessage;
        }

        return  getEmployeeListResponse;
    }

}
