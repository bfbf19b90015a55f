/*
 * The current user's inspection role: linked inspection point ids and whether they lead a point;
 * the constructor starts the id list empty.
 */
package com.belvovio.smart_logistics.inspection.base.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 巡检人员信息
 */
public class InspectionUserInfo implements Serializable {
    public List<Integer> entityIdList;//巡检点id集合
    public boolean entityLeader;//是否是巡检点负责人

    public InspectionUserInfo() {
        entityIdList = new ArrayList<>();
    }
}
