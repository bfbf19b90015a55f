/*
 * Runs a ticket-status change off the calling thread and reports progress to an output port. The
 * caller's thread posts startRequesting, the task executor runs the blocking gateway call, and
 * each result callback is posted to the response executor. A volatile isWorking flag, shared
 * between the caller and the worker, lets only one request run at a time.
 */
package com.belvovio.smart_logistics.commute_user_manage.commute_ticket.interactor;

import com.belvovio.smart_logistics.commute_user_manage.commute_ticket.gateway.CommuteTicketStatusGateway;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

/**
 * Package:com.belvovio.smart_logistics.commute_user_manage.commute_ticket.interactor
 * Description： 出票或者改变车票状态用例
 */
public class CommuteTicketStatusUseCase
{
    private CommuteTicketStatusOutputPort outputPort;
    private CommuteTicketStatusGateway gateway;
    private ExecutorService taskExecutor;
    private Executor responseHandler;

    private volatile boolean isWorking = false;

    public CommuteTicketStatusUseCase(CommuteTicketStatusGateway gateway, ExecutorService taskExecutor, Executor responseHandler, CommuteTicketStatusOutputPort outputPort)
    {
        this.outputPort = outputPort;
        this.gateway = gateway;
        this.taskExecutor = taskExecutor;
        this.responseHandler = responseHandler;
    }

    // 出票或改变车票状态
    public void commuteTicketStatus(int commuteEnrollId, int commuteEnrollStatus)
    {
        // A call made while a request is still running is dropped without any callback.
        if (isWorking)
        {
            return;
        }
        isWorking = true;

        responseHandler.execute(() -> outputPort.startRequesting());

        taskExecutor.submit
                (
                        () ->
                        {
                            try
                            {
                                CommuteTicketStatusResponse response = gateway.commuteTicketStatus(commuteEnrollId, commuteEnrollStatus);

                                if (response.success)
                                {
                                    responseHandler.execute(() -> outputPort.succeed());
                                }
                                else
                                {
                                    responseHandler.execute(() -> outputPort.failed(response.errorMessage));
                                }

                                // The flag is cleared on both the success path and the exception
                                // path; if either reset were skipped, every later call would
                                // return at the guard.
                                isWorking = false;
                            }
                            catch (Exception exception)
                            {
                                // Exceptions, including one raised by a null gateway response,
                                // become failed with the exception's message, which may be null.
                                responseHandler.execute(() -> outputPort.failed(exception.getMessage()));
                                isWorking = false;
                            }
                        }
                );
    }
}
