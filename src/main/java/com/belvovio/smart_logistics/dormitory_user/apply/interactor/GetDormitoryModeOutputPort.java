/*
 * Callbacks for loading dormitory modes: a start notice, then either the loaded list or an error
 * message.
 */
package com.belvovio.smart_logistics.dormitory_user.apply.interactor;

import com.belvovio.smart_logistics.dormitory_user.apply.gateway.dto.DormitoryInfoMode;

import java.util.List;

public interface GetDormitoryModeOutputPort {
    public void startRequesting();
    public void succeed(List<DormitoryInfoMode> dormitoryInfoModes);
    public void failed(String errorMessage);
}
