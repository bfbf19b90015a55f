/*
 * One approval task record as bound by the list adapter, which reads flowStatus, createTime,
 * completeTime, category and vars; the two times are passed to TimeUtil for display.
 */
package com.belvovio.smart_logistics.asset_approval.dto;

public class AssetApprovalDto {
    public String status;
    public String taskName;
    public String processInsName;
    public String assigneeName;
    public String categoryName;
    public String processDefId;
    public String businessKey;
    public String taskDefKey;
    public String processInsId;
    public String owner;
    public long processCreateime;
    public String startUserId;
    public String assignee;
    /**
     * Compared with AssetApproveStatusEnum indexes.
     */
    public int flowStatus;
    public String startUserName;
    public long createTime;
    public String category;
    public long completeTime;
    public AssetApprovalAssetInfoDto vars;
    public String formKey;
    public String taskId;
    public String processIsFinished;
}
