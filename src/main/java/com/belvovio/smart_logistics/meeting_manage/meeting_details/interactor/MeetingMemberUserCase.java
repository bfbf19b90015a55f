/*
 * Looks up meeting members in four ways: by a user ID string, by orgId and compId, by user name,
 * or with no filter through getMemberInfo. Each runs its gateway call on the task executor. All
 * four methods share one isWorking flag and one output port. While any lookup runs, a call to any
 * other is dropped silently, and every result arrives at the same succeed(List) or failed
 * callback. The port cannot tell which lookup produced a result, so a caller that mixes lookups
 * has to remember which one it started.
 */
package com.belvovio.smart_logistics.meeting_manage.meeting_details.interactor;

import com.belvovio.smart_logistics.meeting_manage.meeting_details.gateway.GetMeetingMemberGateway;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class MeetingMemberUserCase {
    private ExecutorService taskExecutor;
    private Executor responseHandler;
    private MeetingMemberOutputPort outputPort;
    private GetMeetingMemberGateway gateway;
    /**
     * One flag covers all four lookups, not one per method.
     */
    private volatile boolean isWorking = false;

    public MeetingMemberUserCase(GetMeetingMemberGateway gateway, ExecutorService taskExecutor,
                                 Executor responseHandler, MeetingMemberOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        this.taskExecutor = taskExecutor;
        this.responseHandler = responseHandler;
    }
    /**
     * userIds goes to the gateway as a single string; this class does no splitting or formatting.
     */
    public void getMeetingMemberDetailsByUserIds(String userIds) {
        // Returns with no callback when any of the four lookups is in flight.
        if (isWorking)
            return;
        isWorking = true;
        responseHandler.execute(() -> outputPort.startRequesting());
        taskExecutor.submit(()->{
            try {
                MeetingMemberResponse response = gateway.getMeetingMemberDetailsByUserIds(userIds);
                // Only success decides the branch; data is forwarded as is and may be null or
                // empty.
                if (response.success){
                    responseHandler.execute(() -> outputPort.succeed(response.data));
                }else {
                    responseHandler.execute(() -> outputPort.failed(response.errorMessage));
                }
                isWorking = false;
            }catch (Exception e){
                // Covers gateway exceptions and a null response, which throws when success is
                // read.
                responseHandler.execute(() -> outputPort.failed(e.getMessage()));
                isWorking = false;
            }
        });
    }
    /**
     * orgId and compId are passed through unchanged; no range check is made here.
     */
    public void getMeetingMemberDetailsByOrgId(int orgId, int compId ) {
        if (isWorking)
            return;
        isWorking = true;
        responseHandler.execute(() -> outputPort.startRequesting());
        taskExecutor.submit(()->{
            try {
                MeetingMemberResponse response = gateway.getMeetingMemberDetailsByOrgId(orgId, compId);
                if (response.success){
                    responseHandler.execute(() -> outputPort.succeed(response.data));
                }else {
                    responseHandler.execute(() -> outputPort.failed(response.errorMessage));
                }
                isWorking = false;
            }catch (Exception e){
                responseHandler.execute(() -> outputPort.failed(e.getMessage()));
                isWorking = false;
            }
        });
    }
    /**
     * userName is passed as given, including null or empty values.
     */
    public void getMeetingMemberDetailsByUserName(String userName) {
        if (isWorking)
            return;
        isWorking = true;
        responseHandler.execute(() -> outputPort.startRequesting());
        taskExecutor.submit(()->{
            try {
                MeetingMemberResponse response = gateway.getMeetingMemberDetailsByUserName(userName);
                if (response.success){
                    responseHandler.execute(() -> outputPort.succeed(response.data));
                }else {
                    responseHandler.execute(() -> outputPort.failed(response.errorMessage));
                }
                isWorking = false;
            }catch (Exception e){
                responseHandler.execute(() -> outputPort.failed(e.getMessage()));
                isWorking = false;
            }
        });
    }

    /**
     * The unfiltered lookup, which calls the gateway's getMemberInfo rather than one of its ByX
     * methods.
     */
    public void getMeetingMember( ) {
        if (isWorking)
            return;
        isWorking = true;
        responseHandler.execute(() -> outputPort.startRequesting());
        taskExecutor.submit(()->{
            try {
                MeetingMemberResponse response = gateway.getMemberInfo();
                if (response.success){
                    responseHandler.execute(() -> outputPort.succeed(response.data));
                }else {
                    responseHandler.execute(() -> outputPort.failed(response.errorMessage));
                }
                isWorking = false;
            }catch (Exception e){
                responseHandler.execute(() -> outputPort.failed(e.getMessage()));
                isWorking = false;
            }
        });
    }
}
