/*
 * Uploads one bitmap as the "file" image of a request to the asset picture endpoint, reusing the
 * Authorization header of the shared HTTP tool. The reply is parsed into a single
 * UploadAssetPictureDto and turned into an UploadAssetPictureResponse holding the stored path and
 * URL, or the error message.
 */
package com.belvovio.smart_logistics.asset_manage.asset_upload_picture.gateway;

import android.graphics.Bitmap;

import com.belvovio.smart_logistics.asset_manage.asset_upload_picture.gateway.dto.UploadAssetPictureDto;
import com.belvovio.smart_logistics.asset_manage.asset_upload_picture.interactor.UploadAssetPictureResponse;
import com.melvenex.canteen.http.request.HttpRequest;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

public class HttpUploadAssetPictureGateway implements UploadAssetPictureGateway {
    private String API = "asset/api/v1/hqAssetInfo/uploadAssetPic";
    @Override
    public UploadAssetPictureResponse uploadAssetPicture(Bitmap bitmap) {
        // The request is built separately rather than through the shared tool's map-based post, so
        // the Authorization value is copied from that tool's headers to keep the call
        // authenticated the same way.
        HttpRequest build = new HttpRequest.Builder()
                .header("Authorization",HttpTools.getInstance().getHttpTool().getHeaders().get("Authorization"))
                .image("file",bitmap)
                .url(API)
                .build();
        StringResponse stringResponse = HttpTools.getInstance().post(build);
        // parseResponse maps a single object here, unlike the list parsing used for asset types.
        ZysHttpResponse<UploadAssetPictureDto> httpResponse = ZysApiUtil.parseResponse(stringResponse, UploadAssetPictureDto.class);
        UploadAssetPictureResponse response =  new UploadAssetPictureResponse();
        // Success needs both the reply flag and a non-null DTO; otherwise only errorMessage is
        // filled, and it may be null.
        response.success = (httpResponse.success && httpResponse.data != null);
        if (response.success) {
            response.path =  httpResponse.data.path;
            response.url = httpResponse.data.url;
        } else {
            response.errorMessage = httpResponse.errorMessage;
        }
        return response;
    }
}
