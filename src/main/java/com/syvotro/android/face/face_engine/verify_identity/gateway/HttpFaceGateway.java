/*
 * Looks up faces through a remote terminal users endpoint. The identity type selects the request
 * parameter name, the input is posted, and each returned user record is converted into a Face. An
 * unsuccessful reply, or one without data or users, yields an empty response.
 */
package com.syvotro.android.face.face_engine.verify_identity.gateway;

import com.syvotro.android.face.face_engine.entity.FaceState;
import com.syvotro.android.face.face_engine.verify_identity.gateway.dto.UserInfoDto;
import com.syvotro.android.face.face_engine.verify_identity.gateway.dto.UserInfoListDto;
import com.syvotro.android.face.repository.entity.Face;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

public class HttpFaceGateway implements FaceGateway {
    private static final String API = "/base/api/v1/terminal/users";

    /**
     * The image URL is the directory concatenated directly with the file path, so "img/" plus
     * "a.jpg" gives "img/a.jpg"; no separator is added.
     */
    private Face userInfoConversion(UserInfoDto userInfoDto) {
        return Face.create()
                .faceId(userInfoDto.userId)
                .username(userInfoDto.userName)
                .orgName(userInfoDto.orgName)
                .faceImageUrl(userInfoDto.directory + userInfoDto.faceImageUrl)
                .phone(userInfoDto.faceLinkmanMobile)
                .state(FaceState.of(userInfoDto.userStatus))
                .build();
    }

    @Override
    public FaceResponse getFace(FaceRequest request) {
        Map<String, String> param = new HashMap<>();
        // Each handled type maps to one parameter key. Other types, such as LastFourDigitOfIdCard
        // and Birthday, leave the map empty, and the post is still sent.
        switch (request.getType()) {
            case Phone:
                param.put("mobile", request.getInput());
                break;
            case LastFourDigitOfPhone:
                param.put("lastFourMobile", request.getInput());
                break;
            case JobNumber:
                param.put("userNumber", request.getInput());
                break;
            case IdCard:
                param.put("idCard", request.getInput());
                break;
            case EmergencyContact:
                param.put("contact", request.getInput());
                break;
            case LastFourDigitOfEmergencyContact:
                param.put("lastFourContact", request.getInput());
                break;
            default:
                break;
        }
        FaceResponse response = new FaceResponse();
        StringResponse stringResponse = HttpTools.getInstance().post(API, param);
        ZysHttpResponse<UserInfoListDto> httpResponse = ZysApiUtil.parseResponse(stringResponse, UserInfoListDto.class);
        // Users are read only when the call succeeded and both data and its users list are
        // present.
        if (httpResponse.success && httpResponse.data != null && httpResponse.data.users != null) {
            UserInfoListDto userInfoListDto = httpResponse.data;
            for (UserInfoDto userInfoDto : userInfoListDto.users) {
                // addFace drops users that convert to an equal Face, so duplicates in the reply
                // appear only once.
                response.addFace(userInfoConversion(userInfoDto));
            }
        }

        return response;
    }
}
