package com.belvovio.smart_logistics.inspection.worker.gateway;

import com.melvenex.canteen.http.zys.ZysHttpResponse;

/**
 * 巡检记录评价接口
 */
public interface AppraiseInspectionFormGateway {

    /**
     * 评价巡检记录
     * @param describe 评价内容
     * @param score 评价分数
     * @param formId 巡检记录id
     */
    ZysHttpResponse appraiseInspectionForm(int formId, int score, String describe);

}
