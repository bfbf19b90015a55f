/*
 * Holds one image tied to a repair order: URL, type code, directory and IDs.
 */
package com.belvovio.cardadapter.dto;

public class RepairImgDto {
    public String imgUrl;
    public Integer imgType;      //图片类型
    public String directory;
    public String orderId;
    public Integer orderImgId;
}
