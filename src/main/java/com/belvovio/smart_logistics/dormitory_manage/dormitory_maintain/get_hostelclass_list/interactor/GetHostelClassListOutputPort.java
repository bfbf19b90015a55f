/*
 * Callbacks the use case posts to its response executor: startRequesting before the fetch, then
 * succeed or failed with its outcome.
 */
package com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.get_hostelclass_list.interactor;

import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.get_hostelclass_list.dto.HostelClassDtos;

public interface GetHostelClassListOutputPort {
    void startRequesting();
    void succeed(HostelClassDtos data);
    void failed(String errorMessage);
}
