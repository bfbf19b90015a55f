/*
 * Uploads one file or bitmap as a multipart POST to the upload path under the configured base URL,
 * then maps the parsed reply to an upload response. The Authorization header is read from shared
 * preferences and is empty when none is stored.
 */
package com.belvovio.smart_logistics.inspection.file.gateway;

import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.inspection.file.dto.InspectionFileUploadDto;
import com.belvovio.smart_logistics.inspection.file.interactor.InspectionFileUploadRequest;
import com.belvovio.smart_logistics.inspection.file.interactor.InspectionFileUploadResponse;
import com.belvovio.smart_logistics.util.SpUtil;
import com.melvenex.canteen.http.request.HttpRequest;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

public class HttpInspectionFileUploadGateway implements InspectionFileUploadGateway {
	private String API = "hqpatrol/api/v1/HqPatrolDataFile/uploadFile";

	@Override
	public InspectionFileUploadResponse inpectionFileUpload(InspectionFileUploadRequest request) {
		HttpRequest httpRequest;
		// A video, or a request with no bitmap, sends the File; only a non-video request that has
		// a bitmap sends the image, even when file is also set.
		if (request.image == null || request.isVideo) {
			httpRequest = HttpRequest.create()
					.header("Authorization", SpUtil.getInstace().getString("Authorization", ""))
					.file("file", request.file)
					.url(AppContext.urlConfig.getUrl() + API)
					.build();
		} else {
			httpRequest = HttpRequest.create()
					.header("Authorization", SpUtil.getInstace().getString("Authorization", ""))
					.image("file", request.image)
					.url(AppContext.urlConfig.getUrl() + API)
					.build();
		}
		StringResponse stringResponse = HttpTools.getInstance().post(httpRequest);
		ZysHttpResponse<InspectionFileUploadDto> httpResponse = ZysApiUtil.parseResponse(stringResponse, InspectionFileUploadDto.class);
		InspectionFileUploadResponse response = new InspectionFileUploadResponse();
		response.success = httpResponse.success;
		// success is copied unchanged, so a successful reply with null data yields success true,
		// null data and the reply's error message.
		if (httpResponse.success && httpResponse.data != null) {
			response.data = httpResponse.data;
		} else {
			response.errorMessage = httpResponse.errorMessage;
		}
		return response;
	}
}
