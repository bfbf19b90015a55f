package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_outstorage.gateway;

/**
 * Paging starts at 1. The gateway sends useName as userName and handleName as handlerName.
 */
public class AssetAdminOutstorageListRequest {
    //-	"userName": "",	//申请人名称（模糊查询），可为“”
    public String useName;
    //-	"handlerName": "",	//处理人名称（模糊查询），可为“”
    public String handleName;
    //  "startTime": "",	//开始时间
    public String startTime;
    //  "endTime": "",	//结束时间
    public String endTime;
    //  "operType": ""	//记录类型（编码表），可为“”
    public String type;
    //分页查询-起始序号
    public int start = 1;
    //分页查询-每页显示数
    public int limit=10;
    public String name;
}
