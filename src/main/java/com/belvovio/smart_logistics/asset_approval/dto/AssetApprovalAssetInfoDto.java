package com.belvovio.smart_logistics.asset_approval.dto;

/**
 * Variables attached to an approval task. userName and applyContent feed the list row's title and
 * asset line.
 */
public class AssetApprovalAssetInfoDto {
    public String path;  //路径
    public String flowType; //类型
    public String userCompName; //申请人公司
    public String flowTitle; //流程标题
    public String userDeptName; //部门名称
    public String userName; //申请人名称
    public long applyTime; //申请时间
    public String url;  //路径
    public String applyContent; //申请内容详情
}
