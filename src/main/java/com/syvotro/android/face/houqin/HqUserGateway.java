/*
 * Fetches the current supplier user with two HTTP posts and folds both replies into one
 * UserResponse. The user call decides success, and on failure its error code and message are
 * copied. The config call is made only after the user call succeeds; its reply sets the identity
 * check type, the upload time range and the OSS flag, and a failed config call leaves those unset
 * while still reporting success.
 */
package com.syvotro.android.face.houqin;

import com.syvotro.android.face.face_engine.get_user.UserResponse;
import com.syvotro.android.face.face_engine.get_user.user_gateway.UserGateway;
import com.syvotro.android.face.face_engine.get_user.user_gateway.dto.MkbSupplierConfigDto;
import com.syvotro.android.face.face_engine.verify_identity.VerifyIdentityType;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

public class HqUserGateway extends UserGateway {
    private static final String API_SUPPLIER_INFO = "/hqbase/api/v1/auth/getUser";
    private static final String API_SUPPLIER_CONFIG = "/hqbase/api/v1/supplier/config/get";

    @Override
    public UserResponse getUser() {
        HttpTools httpTools = HttpTools.getInstance();
        StringResponse httpResponse = httpTools.post(API_SUPPLIER_INFO);

        ZysHttpResponse<HqUserDto> zysHttpResponse = ZysApiUtil.parseResponse(httpResponse, HqUserDto.class);
        UserResponse.Builder builder = UserResponse.create();
        // A successful reply that has no data also takes the failure branch and copies whatever
        // error fields it carries.
        if (zysHttpResponse.success && zysHttpResponse.data != null) {
            builder.supplierId(zysHttpResponse.data.supplierId)
                    .shopId(zysHttpResponse.data.shopId)
                    .success(true);

            StringResponse httpConfigResponse = httpTools.post(API_SUPPLIER_CONFIG);
            ZysHttpResponse<MkbSupplierConfigDto> zysHttpConfigResponse = ZysApiUtil.parseResponse(httpConfigResponse, MkbSupplierConfigDto.class);

            // A failed config call is not an error for the caller: success stays true and only the
            // ids are filled.
            if (zysHttpConfigResponse.success) {
                // Null config data passes null here, which maps to a null identity type.
                builder.verifyIdentityType(toVerifyIdentityType(
                        zysHttpConfigResponse.data != null ? zysHttpConfigResponse.data.faceValidateType : null));

                // deviceCapture is a Boolean, so null counts as off; the time range is passed only
                // when it is true, so deviceCapture=false gives a null range.
                if (zysHttpConfigResponse.data != null && zysHttpConfigResponse.data.deviceCapture != null && zysHttpConfigResponse.data.deviceCapture) {
                    builder.uploadTimeRange(zysHttpConfigResponse.data.deviceUploadTime);
                } else {
                    builder.uploadTimeRange(null);
                }

                // A missing flag, or missing data, sets the OSS flag to false.
                if (zysHttpConfigResponse.data != null && zysHttpConfigResponse.data.deviceOssEnable != null) {
                    builder.mkbOssEnabled(zysHttpConfigResponse.data.deviceOssEnable);
                } else {
                    builder.mkbOssEnabled(false);
                }

            }
        } else {
            builder.errorCode(zysHttpResponse.errorCode)
                    .errorMessage(zysHttpResponse.errorMessage)
                    .success(false);
        }

        return builder.build();
    }

    /**
     * Matches the codes 1 to 4 exactly; "3" gives Birthday, while null, "5" or " 3" give null.
     */
    private VerifyIdentityType toVerifyIdentityType(String verifyIdentityTypeString) {
        if (verifyIdentityTypeString != null) {
            if (verifyIdentityTypeString.contentEquals("1")) {
                return VerifyIdentityType.LastFourDigitOfEmergencyContact;
            }
            if (verifyIdentityTypeString.contentEquals("2")) {
                return VerifyIdentityType.LastFourDigitOfPhone;
            }
            if (verifyIdentityTypeString.contentEquals("3")) {
                return VerifyIdentityType.Birthday;
            }
            if (verifyIdentityTypeString.contentEquals("4")) {
                return VerifyIdentityType.LastFourDigitOfIdCard;
            }
        }
        return null;
    }
}
