/*
 * Uploads one attachment file as a multipart post to the meeting service and returns the stored
 * file's details. The request carries the saved Authorization token and an absolute URL, and the
 * reply is parsed into an UploadFileDto before being copied into an UploadFileResponse.
 */
package com.belvovio.smart_logistics.meeting_manage.meeting_reservation_edit.gateway;

import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.meeting_manage.meeting_reservation_edit.gateway.dto.UploadFileDto;
import com.belvovio.smart_logistics.meeting_manage.meeting_reservation_edit.interactor.UploadFileResponse;
import com.belvovio.smart_logistics.util.SpUtil;
import com.melvenex.canteen.http.BaseHttp;
import com.melvenex.canteen.http.request.HttpRequest;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;

import java.io.File;

/**
 * 上传附件
 */
public class HttpUploadFileGateway
        implements UploadFileGateway {

    /**
     * Relative path of the upload endpoint, joined to the configured base URL when the request is
     * built.
     */
    private static final String API = "meeting/api/v1/meeting/uploadFile";

    private BaseHttp httpTool;

    public HttpUploadFileGateway(BaseHttp httpTool) {
        this.httpTool = httpTool;
    }

    @Override
    public UploadFileResponse uploadFile(File file) {
        // The token is read from SpUtil under Authorization, with an empty string when none is
        // stored; the file goes out as the part named file, and the URL is the configured base URL
        // plus API, whereas the reservation gateway hands relative paths to httpTool.
        HttpRequest httpRequest = HttpRequest
                .create()
                .header("Authorization",
                        SpUtil
                                .getInstace()
                                .getString("Authorization",
                                        ""))
                .file("file",
                        file)
                .url(AppContext.urlConfig.getUrl() +
                             API)
                .build();

        StringResponse response = httpTool
                .post(httpRequest);

        ZysHttpResponse<UploadFileDto> httpResponse = ZysApiUtil.parseResponse(response,
                UploadFileDto.class);

        UploadFileResponse rsp = new UploadFileResponse();
        rsp.success = httpResponse.success;
        // success is copied as-is, so a successful reply without data yields success true with no
        // data and the server's errorMessage; callers need to check data as well.
        if (!httpResponse.success ||
                httpResponse.data == null) {
            rsp.errorMessage = httpResponse.errorMessage;
        } else {
            rsp.data = httpResponse.data;
        }

        return rsp;
    }
}
