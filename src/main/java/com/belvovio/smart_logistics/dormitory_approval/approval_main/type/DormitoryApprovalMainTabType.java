/*
 * Lists the four int values allowed for tab types on the approval main screen; with SOURCE
 * retention, @IntDef is checked only at build time.
 */
package com.belvovio.smart_logistics.dormitory_approval.approval_main.type;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@IntDef({DormitoryApprovalMainTabType.approval_dormitory, DormitoryApprovalMainTabType.approval_transfer, DormitoryApprovalMainTabType.approval_checkout,
        DormitoryApprovalMainTabType.approval_confirm})

public @interface DormitoryApprovalMainTabType {
    public int approval_dormitory = 0;    //申请宿舍
    public int approval_transfer = 1; //调宿申请
    public int approval_checkout = 2; //退宿申请
    // Allowed here, but DormitoryApprovalMainPiece builds tabs for values 0 to 2 only.
    public int approval_confirm = 3; //入住确认
}
