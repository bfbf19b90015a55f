/*
 * Callbacks the settings use case posts: startRequesting, then succeed or failed.
 */
package com.belvovio.smart_logistics.meetingroom_manage.meetingroom_setting.interactor;

public interface MeetingRoomSettingOutputPort {
    void startRequesting();

    void succeed();

    void failed(String msg);
}
