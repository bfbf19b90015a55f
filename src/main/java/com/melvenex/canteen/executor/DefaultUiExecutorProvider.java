/*
 * Hands out a new main-thread HandlerUiExecutor on each call.
 */
package com.melvenex.canteen.executor;

public class DefaultUiExecutorProvider implements UiExecutorProvider {

    @Override
    public UiExecutor provideUiExecutor() {
        return new HandlerUiExecutor();
    }
}
