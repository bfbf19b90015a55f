/*
 * Lists the three operator tab types as ints 0, 1 and 2; SOURCE retention keeps the annotation out
 * of compiled classes.
 */
package com.belvovio.smart_logistics.washing_operator.washing_operator_main.entity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface WashingOperatorTabType {

    //待收衣
    int Receive = 0;
    //待送衣（取衣）
    int Send = 1;
    //已完成
    int Finished = 2;
}
