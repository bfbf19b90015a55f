/*
 * Posts to the config-list endpoint, parses the reply into InspectionConfigDto rows and folds them
 * into one InspectionConfigEntity. The entity goes to InspectionSPUtil.saveConfig only when the
 * call succeeded with data. The parsed response is returned either way, so callers check success
 * themselves.
 */
package com.belvovio.smart_logistics.inspection.base.gateway;

import com.belvovio.smart_logistics.inspection.base.InspectionSPUtil;
import com.belvovio.smart_logistics.inspection.base.dto.InspectionConfigDto;
import com.belvovio.smart_logistics.inspection.base.dto.InspectionConfigEntity;
import com.melvenex.canteen.http.response.StringResponse;
import com.melvenex.canteen.http.zys.ZysApiUtil;
import com.melvenex.canteen.http.zys.ZysHttpResponse;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.List;

/**
 * 描述:通过HTTP实现GetInspectionConfigGateway
 */
public class HttpGetInspectionConfigGateway implements GetInspectionConfigGateway {

    private String API = "hqpatrol/api/v1/HqPatrolConfig/getConfigList";

    @Override
    public ZysHttpResponse getInspectionConfig() {
        StringResponse stringResponse = HttpTools.getInstance().post(API);
        ZysHttpResponse<List<InspectionConfigDto>> httpResponse = ZysApiUtil.parseResponseToList(stringResponse, InspectionConfigDto.class);
        // If the call failed or data is null, no entity is built and nothing is saved.
        if (httpResponse.success && httpResponse.data != null) {
            InspectionConfigEntity configEntity = new InspectionConfigEntity();
            for (InspectionConfigDto configDto : httpResponse.data) {
                // Each known key sets one field. A flag is true only for the exact value "1", so
                // "0", "true" or anything else gives false. Unknown keys are ignored, and keys
                // missing from the list leave the entity's defaults in place.
                if (configDto.configKey.equals("FORM_REVIEW")) {
                    configEntity.isReview = configDto.configVal.equals("1");
                } else if (configDto.configKey.equals("FORM_APPRAISE")) {
                    configEntity.isAppraise = configDto.configVal.equals("1");
                } else if (configDto.configKey.equals("APPRAISE_OUTTIME_DAY")) {
                    // Numeric keys go through Integer.parseInt, so a non-numeric value throws
                    // NumberFormatException out of this method before saveConfig runs; the use
                    // case then reports it through failed.
                    configEntity.APPRAISE_OUTTIME_DAY = Integer.parseInt(configDto.configVal);
                } else if (configDto.configKey.equals("APPRAISE_OUTTIME_SCORE")) {
                    configEntity.APPRAISE_OUTTIME_SCORE = Integer.parseInt(configDto.configVal);
                } else if (configDto.configKey.equals("ANOMALY_CLOSE_REVIEW")) {
                    configEntity.isAnomalyCloseReview = configDto.configVal.equals("1");
                } else if (configDto.configKey.equals("NORMAL_CLOSE_REVIEW")) {
                    configEntity.isNormalCloseReview = configDto.configVal.equals("1");
                } else if (configDto.configKey.equals("PERSON_CHANGEUSER")) {
                    configEntity.isTransfer = configDto.configVal.equals("1");
                } else if (configDto.configKey.equals("APPRAISE_CAN_DAYS")) {
                    configEntity.appraise_can_days = Integer.parseInt(configDto.configVal);
                }
            }
            InspectionSPUtil.saveConfig(configEntity);
        }
        return httpResponse;
    }
}
