/*
 * A factory that ExecutorProvider calls lazily to obtain its UI executor.
 */
package com.melvenex.canteen.executor;

public interface UiExecutorProvider {

    UiExecutor provideUiExecutor();

}
