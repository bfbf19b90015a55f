/*
 * Fetches the user through two POST calls: the first returns supplier and shop ids, and only when
 * it succeeds with data is a second call made for supplier configuration. The configuration sets
 * the verification type from a numeric code, an upload time range when device capture is on, and
 * the OSS flag. If the configuration call fails, those three stay null, null and false while the
 * response is still successful. A failed first call yields an unsuccessful response carrying its
 * error code and message.
 */
package com.syvotro.android.face.face_engine.get_user.user_gateway;

import com.syvotro.android.face.face_engine.get_user.UserResponse;
import com.syvotro.android.face.face_engine.get_user.user_gateway.dto.MkbSupplierConfigDto;
import com.syvotro.android.face.face_engine.get_user.user_gateway.dto.UserDto;
import com.syvotro.android.face.face_engine.verify_identity.VerifyIdentityType;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

/**
 * 密客宝用户获取方式
 */
public class MkbUserGateway extends UserGateway {

    private static final String API_SUPPLIER_INFO = "/base/api/v1/auth/getUser";
    private static final String API_SUPPLIER_CONFIG = "/base/api/v1/supplier/config/get";

    @Override
    public UserResponse getUser() {
        StringResponse stringResponse = HttpTools.getInstance().post(API_SUPPLIER_INFO);
        ZysHttpResponse<UserDto> httpResponse = ZysApiUtil.parseResponse(stringResponse, UserDto.class);
        UserResponse.Builder userResponseBuilder = UserResponse.create();
        // A success flag with null data is handled like a failure and takes the error fields from
        // the parsed response.
        if (httpResponse.success && httpResponse.data != null) {
            userResponseBuilder
                    .supplierId(httpResponse.data.supplierId)
                    .shopId(httpResponse.data.shopId)
                    .success(true);

            //人脸识别类型
            StringResponse supplierStringResponse = HttpTools.getInstance().post(API_SUPPLIER_CONFIG);
            ZysHttpResponse<MkbSupplierConfigDto> supplierResponse = ZysApiUtil.parseResponse(supplierStringResponse, MkbSupplierConfigDto.class);
            if (supplierResponse.success) {
                VerifyIdentityType verifyIdentityType = toVerifyIdentityType(supplierResponse.data != null ? supplierResponse.data.faceValidateType : null);
                userResponseBuilder.verifyIdentityType(verifyIdentityType);
                // deviceCapture is a boxed value, so it is checked for null before unboxing; for
                // example capture false with a time set still yields a null range.
                if (supplierResponse.data != null && supplierResponse.data.deviceCapture != null && supplierResponse.data.deviceCapture) {
                    userResponseBuilder.uploadTimeRange(supplierResponse.data.deviceUploadTime);
                } else {
                    userResponseBuilder.uploadTimeRange(null);
                }

                // A missing flag counts as disabled.
                if (supplierResponse.data != null && supplierResponse.data.deviceOssEnable != null) {
                    userResponseBuilder.mkbOssEnabled(supplierResponse.data.deviceOssEnable);
                } else {
                    userResponseBuilder.mkbOssEnabled(false);
                }
            }
        } else {
            userResponseBuilder
                    .errorCode(httpResponse.errorCode)
                    .errorMessage(httpResponse.errorMessage)
                    .success(false);
        }

        return userResponseBuilder.build();
    }

    /**
     * Maps "1" to emergency contact, "2" to phone, "3" to birthday and "4" to ID card digits; null
     * or any other text, such as "5", gives null.
     */
    private VerifyIdentityType toVerifyIdentityType(String verifyIdentityTypeString) {
        if (verifyIdentityTypeString != null) {
            if (verifyIdentityTypeString.contentEquals("1")) {
                return VerifyIdentityType.LastFourDigitOfEmergencyContact;
            } else if (verifyIdentityTypeString.contentEquals("2")) {
                return VerifyIdentityType.LastFourDigitOfPhone;
            } else if (verifyIdentityTypeString.contentEquals("3")) {
                return VerifyIdentityType.Birthday;
            } else if (verifyIdentityTypeString.contentEquals("4")) {
                return VerifyIdentityType.LastFourDigitOfIdCard;
            }
        }
        return null;
    }
}
