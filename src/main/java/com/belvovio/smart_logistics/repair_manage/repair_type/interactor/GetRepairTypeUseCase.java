/*
 * Runs the repair-type fetch off the caller's thread and reports progress through the output port.
 * getRepairTypeList posts startRequesting to responseHandler, then submits a task to taskExecutor
 * that blocks on the gateway and posts succeed or failed back through responseHandler. The
 * isWorking flag, shared between the calling and worker threads, causes calls to be ignored while
 * a fetch is running.
 */
package com.belvovio.smart_logistics.repair_manage.repair_type.interactor;

import com.belvovio.smart_logistics.repair_manage.repair_type.gateway.GetRepairTypeGateway;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class GetRepairTypeUseCase {

    private ExecutorService taskExecutor;
    private Executor responseHandler;
    private GetRepairTypeGateway gateway;
    private GetRepairTypeOutputPort outputPort;
    /**
     * Volatile so that the worker thread's reset is seen by later callers on other threads.
     */
    private volatile boolean isWorking = false;

    public GetRepairTypeUseCase(GetRepairTypeGateway gateway,
                                ExecutorService taskExecutor,
                                Executor responseHandler,
                                GetRepairTypeOutputPort outputPort){
        this.outputPort = outputPort;
        this.gateway = gateway;
        this.taskExecutor = taskExecutor;
        this.responseHandler = responseHandler;
    }

    public void getRepairTypeList() {
        // A second call while a fetch is in progress returns silently and produces no callbacks.
        if (isWorking) {
            return;
        }

        isWorking = true;

        //执行前提示用户正在加载
        responseHandler.execute(new Runnable() {
            @Override
            public void run() {
                outputPort.startRequesting();
            }
        });

        taskExecutor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    //这里会Block, 直到获得gateway的响应
                    final GetRepairTypeResponse response = gateway.getRepairTypeList();

                    //根据响应的结果, 通知UI提示用户操作成功还是失败
                    if (response.success) {
                        // A success with null data, which the HTTP gateway can return, passes null
                        // to succeed.
                        responseHandler.execute(new Runnable() {
                            @Override
                            public void run() {
                                outputPort.succeed(response.data);
                            }
                        });
                    } else {
                        responseHandler.execute(new Runnable() {
                            @Override
                            public void run() {
                                outputPort.failed(response.errorMessage);
                            }
                        });
                    }

                    //切换标志位状态为不在工作
                    isWorking = false;

                } catch (Exception ex) {
                    //通知UI提示用户失败
                    responseHandler.execute(new Runnable() {
                        // Any exception from the gateway lands here; resetting the flag below is
                        // what keeps later calls from being ignored from then on.
                        @Override
                        public void run() {
                            outputPort.failed(ex.getMessage());
                        }
                    });

                    //切换标志位状态为不在工作
                    isWorking = false;
                }
            }
        });
    }
}
