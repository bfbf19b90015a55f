package com.belvovio.smart_logistics.appraise_manage.get_appraise_detail.dto;

/**
 * class Description: 评价回复的dto
 */

public class AppraiseReplyDto {
    /**
     * One entry of AppraiseDto.replyVoList; AppraiseDto also has its own single set of reply
     * fields beside this list.
     */
    public int replyId;                   // 评论回复id
    public int supplierId;                // 供应商id
    public int commentId;                 // 评论id
    public long replyTime;                // 回复时间
    public String replyContent;           // 回复内容
    public String replyUserId;            // 回复用户ID
    public String replyUserName;          // 回复用户名称
    public String faceImageUrl;           // 回复人头像地址
    public int replyOrgId;                // 回复人所属部门id
    public String replyOrgName;           // 回复人所属部门名称
    public int replyStatus;               // 回复状态
}
