/*
 * Carries one transfer record between two companies: outgoing and incoming handler and company
 * fields, remarks, a status code, a supplier id, the asset detail rows and two timestamps. Code
 * sets and reads the public fields directly, and none of them are checked.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_allot.dto;

import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_allot.detail.gateway.AdminAllotDetailDto;

import java.util.ArrayList;
import java.util.List;

public class AdminAllotDto {

  public String recordId;
  public String transOutHandlerId;
  public String transOutHandlerName;
  public String transInHandlerId;
  public String transInHandlerName;
  public String transOutRemark;
  public String transInRemark;
  public Integer transStatus;
  public Integer supplierId;
  /**
   * Starts as an empty list rather than null, so code can loop over detailList even when no
   * details were filled in.
   */
  public List<AdminAllotDetailDto> detailList = new ArrayList<AdminAllotDetailDto>();//资产列表
  public String transOutCompCode;
  public String transOutCompName;
  public String transOutCompId;
  public String transInCompCode;
  public String transInCompId;
  public String transInCompName;
  public long createTime;
  public long updateTime;
}
