/*
 * Input for a new transfer order: the handler, the source and target companies, an outgoing remark
 * and the asset ids.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_allot.submit;

public class AddNewAllotOrderRequest {
  public String handlerId;
  public String handlerName;
  public String outComppanyId;
  public String outComppanyName;
  public String inComppanyId;
  public String inComppanyName;
  public String outRemark;
  public String assetIds;
}
