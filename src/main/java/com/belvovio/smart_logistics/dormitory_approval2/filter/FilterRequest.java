/*
 * Mutable filter criteria edited in place by DormitoryListFilterPiece; a time of 0 means no date.
 */
package com.belvovio.smart_logistics.dormitory_approval2.filter;

public class FilterRequest {
    public long time;
    public String userName;
    public String userCode;
}
