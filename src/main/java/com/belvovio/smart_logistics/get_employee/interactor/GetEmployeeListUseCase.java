/*
 * Runs an employee-list request off the calling thread and reports the outcome through the output
 * port. Each call posts startRequesting to the response executor and submits the gateway call to
 * the task executor. It then posts succeed or failed back through the response executor, and a
 * gateway exception becomes failed with the exception's message. A volatile isWorking flag shared
 * by both overloads drops new calls while a request is in flight.
 */
package com.belvovio.smart_logistics.get_employee.interactor;

import com.belvovio.smart_logistics.get_employee.gateway.GetEmployeeListGateway;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class GetEmployeeListUseCase {
    private GetEmployeeListGateway gateway;
    private GetEmployeeListOutputPort outputPort;
    private ExecutorService taskExecutor;
    private Executor responseHandler;
    /**
     * Set before the task is submitted and cleared at the end of the task on both paths, so a call
     * made in between returns silently with no callback.
     */
    private volatile boolean isWorking = false;

    public GetEmployeeListUseCase(
            GetEmployeeListGateway gateway,
            ExecutorService taskExecutor,
            Executor responseHandler,
            GetEmployeeListOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
        this.taskExecutor = taskExecutor;
        this.responseHandler = responseHandler;
    }

    /**
     * 获取员工信息
     * 网络操作，可以放在子线程
     * 返回结果，过度到UI线程
     */
    public void getEmployee(String organId){
        if (isWorking){
            return;
        }
        isWorking = true;
        // Posted before the task is submitted, so the loading callback is queued ahead of any
        // result callback.
        responseHandler.execute(()->outputPort.startRequesting());
        taskExecutor.submit(()->{
            try {
                GetEmployeeListResponse response = gateway.getEmployee(organId);

                if(response.success){
                    responseHandler.execute(()-> outputPort.succeed(response.employeeList));
                }else{
                    responseHandler.execute(()-> outputPort.failed(response.errorMessage));
                }
                // The flag is cleared after the result callback is posted, not after it runs, so a
                // new request can start before the previous result reaches the view.
                isWorking = false;
            } catch (Exception e) {
                responseHandler.execute(()-> outputPort.failed(e.getMessage()));
                isWorking = false;
            }
        });
    }

    /**
     * Same flow as the overload above, but using the gateway query without orgId.
     */
    public void getEmployee(){
        if (isWorking){
            return;
        }
        isWorking = true;
        responseHandler.execute(()->outputPort.startRequesting());
        taskExecutor.submit(()->{
            try {
                GetEmployeeListResponse response = gateway.getEmployee();

                if(response.success){
                    responseHandler.execute(()-> outputPort.succeed(response.employeeList));
                }else{
                    responseHandler.execute(()-> outputPort.failed(response.errorMessage));
                }
                isWorking = false;
            } catch (Exception e) {
                responseHandler.execute(()-> outputPort.failed(e.getMessage()));
                isWorking = false;
            }
        });
    }
}
