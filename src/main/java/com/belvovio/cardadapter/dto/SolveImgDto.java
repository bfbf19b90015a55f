/*
 * Same fields as RepairImgDto; RepairWorkOrderDto keeps these in solveImgVoList.
 */
package com.belvovio.cardadapter.dto;

public class SolveImgDto {
    public String imgUrl;
    public Integer imgType;      //图片类型
    public String directory;
    public String orderId;
    public Integer orderImgId;
}
