package com.belvovio.smart_logistics.appraise_manage.get_appraise_detail.dto;

/**
 * class Description:  评价配置项的dto
 */

public class AppraiseItemDto {
    /**
     * One scored item of a comment; itemGrade is an int, so it holds no fractional score.
     */
    public int itemsId;                     // 配置选项id
    public int supplierId;                  // 供应商id
    public int commentId;                   // 评论id
    public int itemGrade;                   // 项目评分
    public String itemName;                 // 评分项名称
    public int commentStatus;               // 评分状态
}
