/*
 * Int tab codes kept in source only; each code matches the position of its tab and page on the
 * main washing screen.
 */
package com.belvovio.smart_logistics.washing_user.washing_user_main.entity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface WashingUserTabType {
    int Receive = 0;  //预订洗衣
    int Myorder = 1;  //我的订单
}
