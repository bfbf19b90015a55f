/*
 * Holds the query filters and paging for the form list, and the gateway receives it unchanged.
 */
package com.belvovio.smart_logistics.inspection.user.interactor;

public class GetInspectionFormListRequest {

    public String userId;

    public int formReviewStatus;
    public String formName;
    public int type; //表单类型

    public long startTime;
    public long endTime;
    //默认显示全部
    public boolean showAll;

    public int formStatus;
    public String errorName;
    public String createUserId;
    public int formIsMiss;
    public int formIsDisorder;
    public int formIsTimeout;
    public int errorStatus;
    public int start;
    public int limit;

    /**
     * Paging starts at record 1 with 10 records; the four flag fields default to -1 instead of
     * Java's 0, and showAll defaults to true.
     */
    public GetInspectionFormListRequest() {
        start = 1;//从第几条开始
        limit = 10;//返回条数
        formIsMiss = -1;
        formIsDisorder = -1;
        formIsTimeout = -1;
        errorStatus = -1;
        showAll = true;
    }
}
