package com.belvovio.smart_logistics.service_supervise.get_servicesup_list.dto;

/**
 * One image attached to a supervise entry, linked by superviseId.
 */
public class ServiceSupImgDto {
    public int imgId;//	   	是	    int	  图片id
    public int superviseId;//	是	    int	  投诉id
    public int supplierId;//	是	    int	  供应商单位id
    public String imgUrl;//	  	是	    String	图片
}
