/*
 * Runs hostel-list queries off the UI thread. Each call posts startRequesting to the UI executor,
 * runs the gateway on the network executor, then posts succeed with the data or failed with a
 * message. Both overloads check one shared volatile flag, so while any list request is in flight,
 * a further call of either kind is dropped without a callback. Executors are looked up from
 * ExecutorProvider on each use rather than kept in fields.
 */
package com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.dormitory_list.usecase;

import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.dormitory_list.entity.GetDormitoryMaintainResponse;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.dormitory_list.gateway.GetDormitoryMaintainGateway;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.dormitory_list.interactor.GetDormitoryMaintainOutputPort;
import com.melvenex.canteen.executor.ExecutorProvider;

public class GetDormitoryMaintainUseCase {
    private GetDormitoryMaintainOutputPort outputPort;
    private GetDormitoryMaintainGateway gateway;

    private volatile boolean isWorking = false;

    public GetDormitoryMaintainUseCase(GetDormitoryMaintainGateway gateway,
                                       GetDormitoryMaintainOutputPort outputPort) {

        this.outputPort = outputPort;
        this.gateway = gateway;

    }



    /**
     * Paging variant: isManager is passed as screenType, so true adds screenType=1 in the HTTP
     * gateway, and userName is sent as the room number.
     */
    public void getCommuteTicketList(int pageNum,
                                     int pageSize,
                                     String userName,
                                     String status, boolean isManager) {

        if (isWorking)
            return;

        isWorking = true;

        ExecutorProvider.getInstance().uiExecutor().execute(() -> outputPort.startRequesting());


        ExecutorProvider.getInstance().networkExecutor().submit(() -> {
            try {

                GetDormitoryMaintainResponse response = gateway.getCommuteTicketList(pageNum, pageSize, userName, status, isManager);

                // success can be true with null data, in which case succeed receives null.
                if (response.success) {
                    ExecutorProvider.getInstance().uiExecutor().execute(() -> {
                        outputPort.succeed(response.data);
                    });


                } else {
                    ExecutorProvider.getInstance().uiExecutor().execute(() -> {
                        outputPort.failed(response.errorMessage);
                    });


                }

                // Cleared after the callback is queued, so a new request may start before the UI
                // has handled this one.
                isWorking = false;
            } catch (Exception exception) {

                ExecutorProvider.getInstance().uiExecutor().execute(() -> {
                    outputPort.failed(exception.getMessage());
                });

                isWorking = false;
            }
        });
    }

    /**
     * Filtered variant: the HTTP gateway uses a fixed page size of 10 and adds area, station,
     * class and room filters only when they are set.
     */
    public void getCommuteTicketList(int pageNum, int hostelApplyInfoMode, String hostelAreaId,  boolean screenType,
                                                             String stationId,
                                                             String stationName,
                                                             String classId,
                                                             String className,
                                                             String hostelInfoRoomNo) {
        if (isWorking)
            return;

        isWorking = true;

        ExecutorProvider.getInstance().uiExecutor().execute(() -> outputPort.startRequesting());


        ExecutorProvider.getInstance().networkExecutor().submit(() -> {
            try {

                GetDormitoryMaintainResponse response = gateway.getCommuteTicketList(
                pageNum, hostelApplyInfoMode, hostelAreaId, screenType, stationId, stationName, classId,
                className, hostelInfoRoomNo);

                if (response.success) {
                    ExecutorProvider.getInstance().uiExecutor().execute(() -> {
                        outputPort.succeed(response.data);
                    });


                } else {
                    ExecutorProvider.getInstance().uiExecutor().execute(() -> {
                        outputPort.failed(response.errorMessage);
                    });


                }

                isWorking = false;
            } catch (Exception exception) {

                ExecutorProvider.getInstance().uiExecutor().execute(() -> {
                    outputPort.failed(exception.getMessage());
                });

                isWorking = false;
            }
        });
    }
}
