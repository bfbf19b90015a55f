/*
 * Gateway result: success mirrors the parsed reply, data is set only on success with a body, and
 * errorMessage otherwise.
 */
package com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.get_hostelclass_list.interactor;

import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.get_hostelclass_list.dto.HostelClassDtos;

public class GetHostelClassListResponse {
    public boolean success;
    public String errorMessage;
    public HostelClassDtos data;
}
