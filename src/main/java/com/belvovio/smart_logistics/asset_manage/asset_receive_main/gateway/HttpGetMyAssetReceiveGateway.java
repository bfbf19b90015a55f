/*
 * Fetches one page of asset applications by posting a form to the myApply endpoint, then maps the
 * reply into a MyAssetReceiveResponse. The call runs synchronously on the caller's thread;
 * MyAssetReceiveUseCase runs it on its task executor. The form is built from the request and
 * leaves out filters that hold their empty value. ZysApiUtil.parseResponse turns the raw
 * StringResponse into a typed ZysHttpResponse.
 */
package com.belvovio.smart_logistics.asset_manage.asset_receive_main.gateway;

import android.text.TextUtils;

import com.belvovio.smart_logistics.asset_manage.asset_receive_main.gateway.dto.MyAssetReceiveDtos;
import com.belvovio.smart_logistics.asset_manage.asset_receive_main.interactor.MyAssetReceiveRequest;
import com.belvovio.smart_logistics.asset_manage.asset_receive_main.interactor.MyAssetReceiveResponse;
import com.melvenex.canteen.http.BaseHttp;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;

import java.util.HashMap;
import java.util.Map;

public class HttpGetMyAssetReceiveGateway implements GetMyAssetReceiveGateway{
    private static final String API = "asset/api/v1/hqAssetReceiveApply/myApply";

    private BaseHttp httpTool;

    public HttpGetMyAssetReceiveGateway(BaseHttp httpTool) {
        this.httpTool = httpTool;
    }

    @Override
    public MyAssetReceiveResponse getMyAssetReceiveList(MyAssetReceiveRequest myAssetReceiveRequest) {
        Map<String, String> form = new HashMap<>();
        form.put("applyType", myAssetReceiveRequest.applyType + "");
        // A flowStatus of 0 counts as no status filter, so the key is not sent.
        if (myAssetReceiveRequest.flowStatus != 0 ){
            form.put("flowStatus", myAssetReceiveRequest.flowStatus + "");
        }

        // An empty or null flowComment is likewise left out of the form.
        if (!TextUtils.isEmpty(myAssetReceiveRequest.flowComment)) {
            form.put("flowComment", myAssetReceiveRequest.flowComment );
        }
        // The paging keys are always sent; with the request defaults they are start=1 and
        // limit=10.
        form.put("start", "" + myAssetReceiveRequest.start);
        form.put("limit", "" + myAssetReceiveRequest.limit);
        StringResponse response = httpTool.post(API, form);
        ZysHttpResponse<MyAssetReceiveDtos> myAssetReceiveDtosZysHttpResponse = ZysApiUtil.parseResponse(response, MyAssetReceiveDtos.class);
        MyAssetReceiveResponse myAssetReceiveResponse = new MyAssetReceiveResponse();
        // success is copied as is. A successful reply with null data therefore yields success
        // true, data null and the parsed errorMessage, and the screen's output port handles that
        // null data.
        myAssetReceiveResponse.success = myAssetReceiveDtosZysHttpResponse.success;
        if (myAssetReceiveDtosZysHttpResponse.success && myAssetReceiveDtosZysHttpResponse.data != null) {
            myAssetReceiveResponse.data = myAssetReceiveDtosZysHttpResponse.data;
        } else {
            myAssetReceiveResponse.errorMessage = myAssetReceiveDtosZysHttpResponse.errorMessage;
        }
        return myAssetReceiveResponse;
    }
}
