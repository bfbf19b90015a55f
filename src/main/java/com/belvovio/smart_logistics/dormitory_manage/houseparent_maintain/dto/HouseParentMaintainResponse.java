/*
 * Wraps a list of house-parent records with a success flag and error text; data starts as an empty
 * ArrayList rather than null.
 */
package com.belvovio.smart_logistics.dormitory_manage.houseparent_maintain.dto;

import java.util.ArrayList;
import java.util.List;

public class HouseParentMaintainResponse {
    public boolean success;
    public String errorMessage;
    public   List<HouseParentMaintainDto> data =new ArrayList<>();
}
