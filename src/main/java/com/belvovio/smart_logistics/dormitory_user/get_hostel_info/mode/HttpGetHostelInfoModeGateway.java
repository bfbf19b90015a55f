/*
 * Posts to the hostel config endpoint with no parameters, parses the reply as a list of ConfigDto,
 * and reduces it to one flag. On success only entries whose configKey is "3" matter: configValue
 * "1" sets needConfirmState true and any other value, null included, sets it false.
 */
package com.belvovio.smart_logistics.dormitory_user.get_hostel_info.mode;

import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.List;

public class HttpGetHostelInfoModeGateway implements GetHostelInfoModeGateway{

    private String API = "hostel/api/v2/hostelConfig/getHostelInfoMode";

    @Override
    public GetHostelInfoModeResponse getHostelInfoMode() {

            StringResponse post = HttpTools.getInstance().post(API);
            ZysHttpResponse<List<ConfigDto>> response = ZysApiUtil.parseResponseToList(post, ConfigDto.class);

            GetHostelInfoModeResponse getHostelInfoModeResponse = new GetHostelInfoModeResponse();
            getHostelInfoModeResponse.success = response.success;

            if (getHostelInfoModeResponse.success) {

                // The loop does not stop at a match, so if several entries carry key "3" the last
                // one decides; with none, needConfirmState keeps its default false.
                for (ConfigDto configDto: response.data){

                    if ("3".equals(configDto.configKey)){

                        if ("1".equals(configDto.configValue)){
                            getHostelInfoModeResponse.needConfirmState = true;
                        }else {
                            getHostelInfoModeResponse.needConfirmState = false;
                        }
                    }

                }

            } else {
                getHostelInfoModeResponse.errorMessage = response.errorMessage;
            }

            return getHostelInfoModeResponse;

    }
}
