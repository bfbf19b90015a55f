/*
 * Runs one lock-binding request at a time off the UI thread and reports progress through
 * BindLockOutputPort. bindLock sets the isWorking flag, posts startRequesting to the UI executor,
 * then submits the gateway call to the network executor. The result, or any exception, goes back
 * to the UI executor as succeed or failed, and then the flag is cleared. Calls made while a
 * request is pending return without doing anything.
 */
package com.belvovio.smart_logistics.dormitory_manage.lock.bind_lock;

import com.melvenex.canteen.executor.ExecutorProvider;

public class BindLockUseCase {
    /**
     * Set on the caller's thread and cleared on a network thread; volatile makes the clear visible
     * to the next caller.
     */
    private volatile boolean isWorking = false;
    private BindLockOutputPort outputPort;
    private BindLockGateway gateway;

    public BindLockUseCase(BindLockGateway gateway, BindLockOutputPort outputPort) {
        this.outputPort = outputPort;
        this.gateway = gateway;
    }

    public void bindLock(int hostelInfoId, String lockCode, String gatewayCode, String gatewayName) {
        // 防止多次点击状态错乱
        if (isWorking) {
            return;
        }
        // 进入工作状态
        isWorking = true;
        // 通知开始请求
        ExecutorProvider.getInstance().uiExecutor().execute( () -> {
            outputPort.startRequesting();
        });
        // 请求网络
        ExecutorProvider.getInstance().networkExecutor().submit(() -> {
            try {
                BindLockRespone response = gateway.bindLock(hostelInfoId, lockCode, gatewayCode, gatewayName);
                if (response.success) {
                    ExecutorProvider.getInstance().uiExecutor().execute( () -> {
                        outputPort.succeed(response.data);
                    });
                } else {
                    ExecutorProvider.getInstance().uiExecutor().execute( () -> {
                        // 返回的数据有问题
                        outputPort.failed(response.errorMessage);
                    });
                }
                // Cleared after the callback is queued, so a new bind can start even before the UI
                // has handled this result.
                isWorking = false;
            } catch (Exception exception) {
                ExecutorProvider.getInstance().uiExecutor().execute( () -> {
                    // 错误处理，假设抛出异常
                    outputPort.failed(exception.getMessage());
                });
                isWorking = false;
            }
        } );
    }
}
