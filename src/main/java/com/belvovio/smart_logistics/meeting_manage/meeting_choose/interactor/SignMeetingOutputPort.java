/*
 * Callbacks the use case posts on its UI executor: a start notice, then success or failure.
 */
package com.belvovio.smart_logistics.meeting_manage.meeting_choose.interactor;

public interface SignMeetingOutputPort {

    void startRequesting();

    void succeed();

    void failed(String errorMessage);

}
