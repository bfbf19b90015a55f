/*
 * Uploads one image or file by multipart POST to one of nine service endpoints chosen by a numeric
 * type at construction. Each call adds the saved Authorization value, appends the chosen path to
 * the configured base URL, posts through the injected BaseHttp and parses the reply with
 * ZysApiUtil into a RepairImgUploadResponse. The post returns its response directly, so the call
 * blocks its thread, and RepairImgUploadUseCase runs it on a worker executor.
 */
package com.belvovio.smart_logistics.repair_manage.repair_img_upload.gateway;

import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.repair_manage.repair_img_upload.dto.RepairImgUploadDto;
import com.belvovio.smart_logistics.repair_manage.repair_img_upload.interactor.RepairImgUploadRequest;
import com.belvovio.smart_logistics.repair_manage.repair_img_upload.interactor.RepairImgUploadResponse;
import com.belvovio.smart_logistics.util.SpUtil;
import com.melvenex.canteen.http.BaseHttp;
import com.melvenex.canteen.http.request.HttpRequest;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;

public class HttpRepairImgUploadGateway implements RepairImgUploadGateway {
    private BaseHttp httpTool;
    /**
     * Relative endpoint path chosen in the constructor; it keeps its empty initial value when type
     * is outside 0 to 8.
     */
    private String API = "";
    private static final String API_REPAIR = "repair/api/v1/orderImg/upload";
    private static final String API_MEETING = "meeting/api/v1/roomImg/uploadImg";
    private static final String API_ASSETREPAIR = "asset/api/v1/operRecordRepair/uploadImg";
    private static final String API_CARPIC = "vehicle/api/v1/hqCarInfo/uploadCarInfoPic";
    private static final String API_DOSSIER = "dossier/api/v1/carDossier/uploadImg";
    private static final String API_SIGN = "hqbase/api/v1/supplierUser/signImgUpload";
    private static final String API_HOSTEL = "hostel/api/v1/hostelImg/upload";
    private static final String API_SERVICESUP = "interact/api/v1/uploadImg";
    private static final String API_HEADERPIC = "hqbase/api/v1/facePay/uploadPic";


    /**
     * 维修上传图片
     *
     * @param type 0 报修上传图片 1 会议室图片
     */
    public HttpRepairImgUploadGateway(BaseHttp httpTool, int type) {
        this.httpTool = httpTool;
        // Maps type to an endpoint: for example type 3 selects the vehicle picture path and type 8
        // the face-pay picture path; the javadoc names only 0 and 1.
        switch (type) {
            case 0:
                API = API_REPAIR;
                break;
            case 1:
                API = API_MEETING;
                break;
            case 2:
                API = API_ASSETREPAIR;
                break;
            case 3:
                API = API_CARPIC;
                break;
            case 4:
                API = API_DOSSIER;
                break;
            case 5:
                API = API_SIGN;
                break;
            case 6:
                API = API_HOSTEL;
                break;
            case 7:
                API = API_SERVICESUP;
                break;
            case 8:
                API = API_HEADERPIC;
                break;
        }
    }

    @Override
    public RepairImgUploadResponse repairImgUpload(RepairImgUploadRequest request) {
        HttpRequest httpRequest;
        // A non-null Bitmap takes priority, so when both are set the file is ignored; with image
        // null the file field is sent, under the same part name file.
        if (request.image != null) {
            httpRequest = HttpRequest.create()
                    .header("Authorization", SpUtil.getInstace().getString("Authorization", ""))
                    .image("file", request.image)
                    .url(AppContext.urlConfig.getUrl() + API)
                    .build();
        } else {
            httpRequest = HttpRequest.create()
                    .header("Authorization", SpUtil.getInstace().getString("Authorization", ""))
                    .file("file", request.file)
                    .url(AppContext.urlConfig.getUrl() + API)
                    .build();
        }

        StringResponse stringResponse = httpTool.post(httpRequest);
        ZysHttpResponse<RepairImgUploadDto> httpResponse = ZysApiUtil.parseResponse(stringResponse, RepairImgUploadDto.class);
        RepairImgUploadResponse response = new RepairImgUploadResponse();
        response.success = httpResponse.success;
        // success is copied as is, so a successful reply with no data still yields success true,
        // with data null and errorMessage taken from the parsed reply.
        if (httpResponse.success && httpResponse.data != null) {
            response.data = httpResponse.data;
        } else {
            response.errorMessage = httpResponse.errorMessage;
        }
        return response;
    }

}
