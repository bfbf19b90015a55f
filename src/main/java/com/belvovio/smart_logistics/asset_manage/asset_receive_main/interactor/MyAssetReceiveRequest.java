/*
 * Parameters for one page request: start is the page number, beginning at 1, and limit is the page
 * size.
 */
package com.belvovio.smart_logistics.asset_manage.asset_receive_main.interactor;

public class MyAssetReceiveRequest {
    public int start = 1;

    public int limit = 10;

    /***
     * 领用还是出借
     * */
    public int applyType;

    /**
     * 审批状态
     * */
    public int flowStatus;

    public String flowComment;
    
}
