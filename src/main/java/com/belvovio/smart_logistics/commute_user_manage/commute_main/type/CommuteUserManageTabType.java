/*
 * Source-retained int constants that name the four commute user tabs by index, 0 through 3.
 */
package com.belvovio.smart_logistics.commute_user_manage.commute_main.type;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * @Description: 通勤用户端分页
 **/
@Retention(RetentionPolicy.SOURCE)
public @interface CommuteUserManageTabType {
    int shuttlebus = 0; // 班车
    int commonway = 1;
    int ticket = 2; // 车票
    int historytravel = 3; // 历史行程
}
