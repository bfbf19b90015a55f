/*
 * One line of a washing order. HttpSubmitWashingOrderGateway sends its price, count, amount,
 * module, child module and clothes fields, but not detailId, orderId or supplierId.
 */
package com.belvovio.smart_logistics.washing_user.washing_user_reserve.submit_washing_order.dto;

public class WashingOrderDetailDto {
    public String detailId;
    public String orderId;
    public int supplierId;
    public int price; //价格
    public int num; //数量
    public int amount; //总金额
    public int moduleId;
    public String moduleName; //模块名称
    public int childModuleId;
    public String childModuleName; //子模块名称
    public int clothesId;
    public String clothesName; //衣服名称
}
