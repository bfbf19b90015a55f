/*
 * Posts the app package and a supplier code to the version endpoint and folds the parsed reply
 * into a CheckUpdateResponse. The call blocks, so it runs on the use case's network executor.
 * Anything thrown here, including from the supplier lookup, reaches CheckUpdateUseCase's catch and
 * becomes checkUpdateFailed.
 */
package com.belvovio.smart_logistics.main.child_piece.checkUpdate.gateway;

import android.text.TextUtils;

import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.main.child_piece.checkUpdate.dto.CheckUpdateDto;
import com.belvovio.smart_logistics.main.child_piece.checkUpdate.interactor.CheckUpdateResponse;
import com.belvovio.smart_logistics.util.UserInfoUtil;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

public class HttpCheckUpdateGateway implements CheckUpdateGateway {

    private String API = "http://cms.update-service.example:30020/getAppVersion";

    @Override
    public CheckUpdateResponse checkUpdate() {
        Map<String, String> param = new HashMap<>();
        CheckUpdateResponse response = new CheckUpdateResponse();
        param.put("appPackage", "com.belvovio.smart_logistics");
        String supplierCode;
        // Company info wins only when its meSupplierCode is non-empty; otherwise the integer
        // supplier code from stored user info is turned into a string, e.g. 1024 becomes "1024".
        if (AppContext.companyInfo != null
                && AppContext.companyInfo.getCompanyVoDto() != null
                && !TextUtils.isEmpty(AppContext.companyInfo.getCompanyVoDto().meSupplierCode)) {
            supplierCode = AppContext.companyInfo.getCompanyVoDto().meSupplierCode;
        } else {
            int code = UserInfoUtil.getUserInfo(AppContext.context).getZysSupplierUserVo().getSupplierCode();
            supplierCode = code + "";
        }
        param.put("supplierCode", supplierCode);
        StringResponse stringResponse = HttpTools.getInstance().getHttpTool().post(API, param);
        ZysHttpResponse<CheckUpdateDto> zysHttpResponse = ZysApiUtil.parseResponse(stringResponse, CheckUpdateDto.class);
        // Success comes from the outer envelope alone: if it is true but data is null,
        // errorMessage is copied yet success stays true, so the use case reports
        // checkUpdateSuccess(null).
        response.success = zysHttpResponse.success;
        if (zysHttpResponse.success && zysHttpResponse.data != null) {
            response.data = zysHttpResponse.data.data;
        } else {
            response.errorMessage = zysHttpResponse.errorMessage;
        }
        return response;
    }
}
