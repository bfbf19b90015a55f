package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_main.type;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/*
 *
 * 综合管理-资产-主Tab类型
 *
 * */
@Retention(RetentionPolicy.SOURCE)
public @interface AssetAdminMainTabType {
    /*
     * 档案
     *
     * */
    int archives = 0;
    /*
     *
     * 入库
     *
     * */
    int instorage = 1;


    /*
     *
     * 出库
     *
     * */
    int outstorage = 2;


    /*
     *
     * 调拨
     *
     * */
    int allot = 3;


    /*
     *
     * 盘点
     *
     * */
    int checkstock = 4;

}
