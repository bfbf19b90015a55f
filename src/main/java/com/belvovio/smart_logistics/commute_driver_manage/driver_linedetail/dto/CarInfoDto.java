package com.belvovio.smart_logistics.commute_driver_manage.driver_linedetail.dto;

import com.belvovio.smart_logistics.commute_user_manage.commute_shuttlebus.dto.CommuteRouteDto;

import java.util.List;

/**
 * Vehicle record from the car list request, with its commute routes attached. Date fields are Long
 * values.
 */
public class CarInfoDto {

    public Integer id;//记录id
    public String carNo;//车牌号
    public Integer carTypeId;//车辆类型id
    public String carTypeName;//车辆类型名称
    public String carTypeString;//车辆类型字符串
    public String vinNumber;//车架号
    public String engineNumber;//发动机号
    public Integer carStatus;//车辆状态
    public String carCommuteNum;//车辆通勤编码
    public Integer carUsing;//使用状态
    public String locatorId;//定位ID
    public Long nextInsureDate;//下次投保时间
    public String insureComp;//保险公司
    public Long nextInspectDateYear;//下次年检时间
    public Long nextInspectDateQuarter;//下次季检时间
    public Long nextMaintainDate;//下次维保时间
    public Integer seatNumber;//座位数
    public String color;//车辆颜色
    public Integer supplierId;//供应商id
    public Integer initMileage;//初始里程
    public String picUrl;//车辆图片链接
    public Long purchaseDate;//购买日期
    public Integer purchasePrice;//购入价格
    public Long registDate;//注册日期
    public String directory;
    public String brand;//品牌
    public String model;//车辆型号
    public String remark;//备注
    public Long createTime;//创建时间
    public Long updateTime;//修改时间
    public Integer createUserId;//创建人
    public Integer updateUserId;//修改人
    public String createUserName;//创建人名字
    public String updateUserName;//修改人名字
    public Integer carType;//车辆类型
    public Integer groupId;
    public List<CommuteRouteDto> commuteRouteVoList;//线路列表

    /**
     * Text form is the plate number alone, so a list of cars shows plates, and it reads null when
     * carNo is unset.
     */
    @Override
    public String toString() {
        return carNo;
    }

}
