/*
 * Mutable form fields for a new supervision record, read by HttpSubmitServiceSupGateway.
 */
package com.belvovio.smart_logistics.service_supervise.submit_servicesup.interactor;

import java.util.ArrayList;
import java.util.List;

public class SubmitServiceSupRequest {
    public int configId;
    public int businessType;
    public String businessId;
    public String businessName;
    public String superviseContent;
    public String dutyUserId;
    public String dutyUserName;
    /**
     * -1 marks no organization; the gateway then omits dutyOrgId.
     */
    public int dutyOrgId = -1;
    public String dutyOrgName;
    public String faceImageUrl;
    public boolean anonymityEnable;

    /**
     * Image URLs in order; each becomes one indexed imgUrl parameter.
     */
    public List<String> imgVoList = new ArrayList<>();
}
