/*
 * Fetches the user with one POST for supplier and shop ids plus a merchant code, then, only on
 * success, a second POST for the report time used as the upload time range. It never sets a
 * verification type or OSS flag, so these build as null and false. When the first call fails, the
 * response carries its error code and message with success false.
 */
package com.syvotro.android.face.face_engine.get_user.user_gateway;

import com.syvotro.android.face.face_engine.get_user.UserResponse;
import com.syvotro.android.face.face_engine.get_user.user_gateway.dto.UserDto;
import com.syvotro.android.face.face_engine.get_user.user_gateway.dto.ZysSupplierConfigDto;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

public class ZysUserGateway extends UserGateway {

    private static final String API_SUPPLIER_INFO = "/base/api/v1/auth/getUser";
    private static final String API_SUPPLIER_CONFIG = "/pay/api/v1/terminal/facepayConfig/query";

    @Override
    public UserResponse getUser() {
        StringResponse stringResponse = HttpTools.getInstance().post(API_SUPPLIER_INFO);
        ZysHttpResponse<UserDto> httpResponse = ZysApiUtil.parseResponse(stringResponse, UserDto.class);
        UserResponse.Builder userResponseBuilder = UserResponse.create();
        if (httpResponse.success) {
            userResponseBuilder
                    .supplierId(httpResponse.data.supplierId)
                    .shopId(httpResponse.data.shopId)
                    .merchantCode(httpResponse.data.zysSupplier != null ? httpResponse.data.zysSupplier.eSupplierCode : null)
                    .success(true);

            //上报时间段
            StringResponse supplierStringResponse = HttpTools.getInstance().post(API_SUPPLIER_CONFIG);
            ZysHttpResponse<ZysSupplierConfigDto> supplierResponse = ZysApiUtil.parseResponse(supplierStringResponse, ZysSupplierConfigDto.class);
            // A failed configuration call leaves the upload time range null but does not make the
            // whole response unsuccessful.
            if (supplierResponse.success) {
                userResponseBuilder.uploadTimeRange(supplierResponse.data.reportTime);
            }
            return userResponseBuilder.build();
        } else {
            userResponseBuilder
                    .errorCode(httpResponse.errorCode)
                    .errorMessage(httpResponse.errorMessage)
                    .success(false);
            return userResponseBuilder.build();
        }
    }
}
