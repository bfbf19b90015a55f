package com.belvovio.smart_logistics.inspection.user.dto;

import java.io.Serializable;

/**
 * Header fields shared by inspection forms and repair records.
 */
public class InspectionFormBaseDto implements Serializable {
    public int formId;//表单id
    public String formName;//表名称
    public String formNumber;//单号
    public int formTimeLimit;//紧急程度:1简单2一般3重要4紧急
    public String createUserName;//创建人
    public String createUserId;//创建人id
    public long createTime;//创建时间
    public int supplierId;//供应商id
}
