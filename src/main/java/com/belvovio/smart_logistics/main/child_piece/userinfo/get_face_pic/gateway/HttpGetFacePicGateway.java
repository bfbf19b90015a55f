/*
 * Posts to the face-picture endpoint, parses the reply into a GetFacePicDto through ZysApiUtil and
 * wraps the outcome in a GetFacePicResponse. A successful reply always carries non-null data,
 * because a missing payload is replaced by a placeholder whose flowStatus is -1. On failure only
 * errorMessage is copied and data stays null.
 */
package com.belvovio.smart_logistics.main.child_piece.userinfo.get_face_pic.gateway;

import com.belvovio.smart_logistics.main.child_piece.userinfo.get_face_pic.dto.GetFacePicDto;
import com.belvovio.smart_logistics.main.child_piece.userinfo.get_face_pic.interactor.GetFacePicResponse;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

public class HttpGetFacePicGateway implements GetFacePicGateway {

    private static final String API = "hqbase/api/v1/hqUserPic/myApplyInfo";

    @Override
    public GetFacePicResponse getFacePic() {
        StringResponse stringResponse = HttpTools.getInstance().getHttpTool().post(API);
        ZysHttpResponse<GetFacePicDto> httpResponse = ZysApiUtil.parseResponse(stringResponse, GetFacePicDto.class);

        GetFacePicResponse response = new GetFacePicResponse();
        response.success = httpResponse.success;
        if (response.success) {
            if (httpResponse.data != null) {
                response.data = httpResponse.data;
            } else {
                GetFacePicDto facePicDto = new GetFacePicDto();
                facePicDto.flowStatus = -1;
                response.data = facePicDto;
            }

        } else {
            response.errorMessage = httpResponse.errorMessage;
        }

        return response;
    }
}
