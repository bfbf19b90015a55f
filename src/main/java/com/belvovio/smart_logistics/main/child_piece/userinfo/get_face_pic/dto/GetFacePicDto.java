package com.belvovio.smart_logistics.main.child_piece.userinfo.get_face_pic.dto;

/**
 * Description: 获取人脸图片的返回结构
 */
public class GetFacePicDto {
    /**
     * 人脸图片地址
     */
    public String userPic;
    /**
     * 审批状态，没有返回数据时为 -1
     */
    public int flowStatus;
}
