/*
 * Uploads a Bitmap as an image part named "file" to a relative hostel image endpoint. The server's
 * reply is parsed into UploadPictureDto and reduced to an UploadPictureResponse holding path and
 * url on success, or errorMessage otherwise. The request is blocking, so callers are expected to
 * run it off the UI thread.
 */
package com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.upload_pic.asset_upload_picture.gateway;

import android.graphics.Bitmap;

import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.upload_pic.asset_upload_picture.gateway.dto.UploadPictureDto;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.upload_pic.asset_upload_picture.interactor.UploadPictureResponse;
import com.melvenex.canteen.http.request.HttpRequest;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

public class HttpUploadPictureGateway implements UploadPictureGateway {

    private String API = "hostel/api/v1/hostelImg/upload";

    @Override
    public UploadPictureResponse uploadPicture(Bitmap bitmap) {
        //构建request数据
        HttpRequest request = new HttpRequest.Builder()
                .header("Authorization", HttpTools.getInstance().getHttpTool().getHeaders().get("Authorization"))
                .image("file", bitmap)
                .url(API)
                .build();

        StringResponse stringResponse = HttpTools.getInstance().post(request);
        ZysHttpResponse<UploadPictureDto> httpResponse = ZysApiUtil.parseResponse(stringResponse, UploadPictureDto.class);

        UploadPictureResponse response = new UploadPictureResponse();
        // Success requires both the parsed success flag and non-null data. A reply marked
        // successful but with no data is treated as a failure and takes errorMessage from
        // httpResponse.
        response.success = httpResponse.success && httpResponse.data != null;
        if (response.success) {
            response.path = httpResponse.data.path;
            response.url = httpResponse.data.url;
        } else {
            response.errorMessage = httpResponse.errorMessage;
        }
        return response;
    }

}
