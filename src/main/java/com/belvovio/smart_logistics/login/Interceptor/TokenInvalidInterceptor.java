/*
 * HTTP interceptor that runs the request first and then rewrites or reacts to the response by
 * status code. A 401 tells AppContext.userTokenInvalidInputPort that the login is invalid. A 400
 * or 404 gets a fixed error message. Other non-200 bodies are parsed as API JSON to detect the
 * USER_DEL_EXCEPTION error. A 200 response passes through unchanged.
 */
package com.belvovio.smart_logistics.login.Interceptor;

import android.text.TextUtils;

import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.login.gateway.dto.ResponseJsonDto;
import com.melvenex.canteen.http.interceptor.Interceptor;
import com.melvenex.canteen.http.request.HttpRequest;
import com.melvenex.canteen.http.request.HttpRequestConfig;
import com.melvenex.canteen.http.response.ByteArrayResponse;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.canteen.log.singleton.Logs;

public class TokenInvalidInterceptor implements Interceptor{
    @Override
    public ByteArrayResponse intercept(Executor executor, HttpRequest request, HttpRequestConfig config) {
        ByteArrayResponse httpResponse = executor.execute(request, config);
        // A 401 only triggers the login-invalid callback; it does not return here, so control
        // falls through and the original response is returned unmodified.
        if (httpResponse.httpCode == 401) {
            AppContext.userTokenInvalidInputPort.loginInvalid();//用户token失效
        } else if(httpResponse.httpCode == 400){
            httpResponse.errorMessage="网络连接失败,请检查网络(400)";
            return httpResponse;
        }else if(httpResponse.httpCode == 404){
            httpResponse.errorMessage="服务器内部错误,请稍后(404)";
            return httpResponse;
        } else if (httpResponse.httpCode != 200) {//错误或异常
            if (httpResponse.response != null) {

                // The bytes are decoded with the platform default charset. Empty bodies and bodies
                // containing "<html>" or "<Error>" are skipped, because they are error pages
                // rather than API JSON.
                String jsonStr = new String(httpResponse.response);
                // 跳过HTML与XML格式的错误页面
                if (!TextUtils.isEmpty(jsonStr) &&
                        !jsonStr.contains("<html>") &&
                        !jsonStr.contains("<Error>")) {
                    try {
                        StringResponse stringResponse = new StringResponse();
                        stringResponse.response = jsonStr;
                        // The raw text is wrapped in a StringResponse because
                        // ZysApiUtil.parseResponse takes that type; the parsed errorMessage
                        // carries the API's error code text.
                        ZysHttpResponse<ResponseJsonDto> zysHttpResponse = ZysApiUtil.parseResponse(stringResponse, ResponseJsonDto.class);
                        if (zysHttpResponse.errorMessage != null &&
                                zysHttpResponse.errorMessage.length() > 0) {
                            // When the error is USER_DEL_EXCEPTION, this is handled like an
                            // expired login. The callback fires, and a new response with a fixed
                            // JSON error body and message replaces the server's.
                            if ("USER_DEL_EXCEPTION".equals(zysHttpResponse.errorMessage)) {
                                AppContext.userTokenInvalidInputPort.loginInvalid();
                                String errorJson = "{\"errCode\":\"\",\"errMsg\":\"您的登录状态已失效，请重新登录\"}";
                                // Status code, request, timing, length, dates, final headers and
                                // config are copied from the original, so callers still see the
                                // real request metadata.
                                ByteArrayResponse byteArrayResponse = new ByteArrayResponse();
                                byteArrayResponse.httpCode = httpResponse.httpCode;
                                byteArrayResponse.error(errorJson);
                                byteArrayResponse.errorMessage = "您的登录状态已失效，请重新登录";
                                byteArrayResponse.request = httpResponse.request;
                                byteArrayResponse.duration = httpResponse.duration;
                                byteArrayResponse.contentLength = httpResponse.contentLength;
                                byteArrayResponse.date = httpResponse.date;
                                byteArrayResponse.finalRequestHeaders = httpResponse.finalRequestHeaders;
                                byteArrayResponse.finalRequestLength = httpResponse.finalRequestLength;
                                byteArrayResponse.finalRequestDate = httpResponse.finalRequestDate;
                                byteArrayResponse.finalConfig = httpResponse.finalConfig;
                                return byteArrayResponse;
                            }
                        }
                    } catch (IllegalStateException e) {
                        Logs.get().e(e);
                    }
                }
            }
        }

        return httpResponse;
    }
}
