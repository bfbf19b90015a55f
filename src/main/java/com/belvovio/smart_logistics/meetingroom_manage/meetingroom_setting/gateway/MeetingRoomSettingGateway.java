/*
 * Declares the blocking save call that MeetingRoomSettingUseCase makes on its worker thread; the
 * response's success flag picks succeed or failed.
 */
package com.belvovio.smart_logistics.meetingroom_manage.meetingroom_setting.gateway;

import com.belvovio.smart_logistics.meetingroom_manage.meetingroom_setting.interactor.MeetingRoomSettingRequest;
import com.belvovio.smart_logistics.meetingroom_manage.meetingroom_setting.interactor.MeetingRoomSettingResponse;

public interface MeetingRoomSettingGateway {
    MeetingRoomSettingResponse meetingRoomSetting(MeetingRoomSettingRequest request);
}
