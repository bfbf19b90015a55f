/*
 * Paging and filter input for the list lookup, defaulting to page 1 of size 10.
 */
package com.belvovio.smart_logistics.appraise_manage.get_appraise_list.interactor;

public class GetAppraiseListRequest {
    public int start = 1;         // 页码
    public int limit = 10;        // 分页大小
    public int configType;        // 评价配置类型
    public String businessBatchId;// 业务id(多个)
}
