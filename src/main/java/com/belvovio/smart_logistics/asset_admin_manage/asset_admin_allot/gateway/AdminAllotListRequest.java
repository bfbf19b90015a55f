package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_allot.gateway;

public class AdminAllotListRequest {
  /**
   * Paging starts at page 1, ten rows per page by default.
   */
  public int start = 1;// 当前页

  public int limit = 10;// 每页多少条数据


  public String status;//状态
  public String name;//资产名称
  public String useName;
  public String handleName;//经手人
  public String startTime;//开始时间
  public String endTime;//结束时间

}
