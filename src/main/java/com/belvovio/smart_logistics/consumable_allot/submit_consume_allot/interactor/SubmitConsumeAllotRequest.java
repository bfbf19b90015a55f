/*
 * Data for one stock-out submission. The HTTP gateway sends each field as a form value, and each
 * materialList entry as a group of indexed materials fields.
 */
package com.belvovio.smart_logistics.consumable_allot.submit_consume_allot.interactor;

import com.belvovio.smart_logistics.consumable_allot.entity.SelectMaterialEntity;

import java.util.ArrayList;
import java.util.List;

public class SubmitConsumeAllotRequest {

    public int applyId;
    public int warehouseId;
    public String warehouseName;
    public String receiveUserId;
    public String receiveUserName;
    public long useDate;
    public List<SelectMaterialEntity> materialList = new ArrayList<>();
}
