/*
 * Fetches one page of tickets off the calling thread and reports the outcome to
 * GetCommuteTicketOutputPort. It follows the same flow as the status use case: startRequesting is
 * posted first, the blocking gateway call runs on the task executor, and the result callback is
 * posted back through the response executor.
 */
package com.belvovio.smart_logistics.commute_user_manage.commute_ticket.interactor;

import com.belvovio.smart_logistics.commute_user_manage.commute_ticket.gateway.GetCommuteTicketGateway;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

/**
 * Package:com.belvovio.smart_logistics.commute_user_manage.commute_ticket.interactor
 */
public class GetCommuteTicketUseCase
{
    private GetCommuteTicketOutputPort outputPort;
    private GetCommuteTicketGateway gateway;
    private ExecutorService taskExecutor;
    private Executor responseHandler;

    private volatile boolean isWorking = false;

    public GetCommuteTicketUseCase(GetCommuteTicketGateway gateway, ExecutorService taskExecutor, Executor responseHandler, GetCommuteTicketOutputPort outputPort)
    {
        this.outputPort = outputPort;
        this.gateway = gateway;
        this.taskExecutor = taskExecutor;
        this.responseHandler = responseHandler;
    }

    public void getCommuteTicketList(int start, int limit, String statusStr,String commuteRouteName)
    {
        // While a fetch is running, further calls are ignored, so a page request made during a
        // refresh is lost rather than queued.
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
                                // start, limit and the filters pass through unchanged; the gateway
                                // turns them into request parameters and leaves out an empty route
                                // name.
                                GetCommuteTicketResponse response = gateway.getCommuteTicketList(start, limit, statusStr,commuteRouteName);

                                if (response.success)
                                {
                                    responseHandler.execute(() -> outputPort.succeed(response.data));
                                }
                                else
                                {
                                    responseHandler.execute(() -> outputPort.failed(response.errorMessage));
                                }

                                // The flag is cleared after the callback is posted, not after it
                                // runs, so a new fetch may start before the output port handles
                                // this result.
                                isWorking = false;
                            }
                            catch (Exception exception)
                            {
                                responseHandler.execute(() -> outputPort.failed(exception.getMessage()));
                                isWorking = false;
                            }
                        }
                );
    }
}
