package com.belvovio.smart_logistics.service_supervise.get_servicesup_list.interactor;

/**
 * Paging starts at start = 1 with 10 rows per request unless the caller changes them.
 */
public class GetServiceSupListRequest {


    public int businessType;	         //是	     int	       业务类型
    public String businessId;	         //是	     String	      业务id
    public int configType;	         //是	     int	  配置类型 1-监督类目 2-提交人员 3-发布时反显人员
    public int start = 1;
    public int limit = 10;

}
