/*
 * Paging values for the class list; the no-argument constructor keeps start 1 and limit 10, and
 * both are sent unchanged.
 */
package com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.get_hostelclass_list.interactor;

public class GetHostelClassListRequest {
    public int start = 1;
    public int limit = 10;

    public GetHostelClassListRequest() {}

    public GetHostelClassListRequest(int start, int limit) {
        this.start = start;
        this.limit = limit;
    }
}
