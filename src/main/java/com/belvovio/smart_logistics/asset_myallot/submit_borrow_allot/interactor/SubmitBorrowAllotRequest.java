/*
 * Form fields for a borrow submission; all are strings except esReturnTime, a long the gateway
 * converts to text.
 */
package com.belvovio.smart_logistics.asset_myallot.submit_borrow_allot.interactor;

public class SubmitBorrowAllotRequest {
    public String borrowTime; //借用时间
    public long esReturnTime; //预计归还时间
    public String userId;
    public String userName;
    public String userCompId; //待入本的公司id
    public String userDeptId;
    public String assetIds;
    public String applyInfoId;//申请单id
    public String remark;//备注
}
