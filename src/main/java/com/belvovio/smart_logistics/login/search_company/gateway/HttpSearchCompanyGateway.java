/*
 * Looks up a company by its supplier code with an HTTP POST and parses the reply into a
 * CompanyVoDto. If the network is down or the reply carries an error message, it returns null and
 * keeps the reason for getmErrorMessage. On success, a non-empty vpnCompany is passed through
 * VpnCpmpanyFormat before the data is returned.
 */
package com.belvovio.smart_logistics.login.search_company.gateway;

import android.text.TextUtils;

import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.login.search_company.dto.CompanyVoDto;
import com.belvovio.smart_logistics.login.search_company.utils.VpnCpmpanyFormat;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.belvovio.smart_logistics.util.ToastUtil;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

public class HttpSearchCompanyGateway implements SearchCompanyGateway{

    private String API_SEARCH_COMPANY ="https://cms.platform.example/base/api/v1/ImsOpenMerchant/getBySupplier";

    /**
     * Updated only on failure and never reset by a successful search, so after a success it can
     * still hold an older message.
     */
    private String mErrorMessage;

    @Override
    public CompanyVoDto toSearchCompany(String companyNum) {
        // When offline, the method shows a toast, records the same message and returns before
        // sending any request.
        if (!CommonUtil.isNetworkConnected(AppContext.context)) {
            ToastUtil.showNormalToast(AppContext.context, "网络已断开");
            mErrorMessage = "网络已断开";
            return null;
        }

        Map<String,String> params = new HashMap<>();
        params.put("supplierCode", companyNum);

        StringResponse response = HttpTools.getInstance().post(API_SEARCH_COMPANY, params);
        ZysHttpResponse<CompanyVoDto> companyDto = ZysApiUtil.parseResponse(response,CompanyVoDto.class);
        // An empty error message counts as success, yet data can still be null, and that null is
        // returned with no message recorded.
        if (TextUtils.isEmpty(companyDto.errorMessage)) {
            if (companyDto.data != null && !TextUtils.isEmpty(companyDto.data.implemetnAddress)) {
                companyDto.data.implemetnAddress.endsWith("/");
            }
            if (companyDto.data != null && !TextUtils.isEmpty(companyDto.data.vpnCompany)) {
                // Formatting happens in place on the returned object, so callers only ever see the
                // reformatted vpnCompany.
                companyDto.data.vpnCompany = new VpnCpmpanyFormat().format(companyDto.data.vpnCompany);
            }
            return companyDto.data;
        } else {
            mErrorMessage = companyDto.errorMessage;
            return null;
        }

    }

    /**
     * Callers tell failures apart from a successful null result by reading this after
     * toSearchCompany returns null.
     */
    public String getmErrorMessage() {
        return mErrorMessage;
    }

}
