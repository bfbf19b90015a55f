package com.belvovio.smart_logistics.appraise_manage.get_appraise_detail.dto;

/**
 * class Description: 评价图片的dto
 */

public class AppraiseImgDto {
    /**
     * One image on a comment; commentId links it to its AppraiseDto.
     */
    public int imgId;                           // 图片id
    public int supplierId;                      // 供应商id
    public int commentId;                       // 评论id
    public String imgUrl;                       // 图片地址
}
