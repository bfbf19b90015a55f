/*
 * Input that HttpApplyConsumeGateway turns into three form parameters.
 */
package com.belvovio.smart_logistics.consumable_receive.apply_consume.interactor;

public class ApplyConsumeRequest {
    public long applyTime;
    public String handlerId;
    public String applyContent;
}
