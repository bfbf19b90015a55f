/*
 * An Executor that can also run a task after a delay.
 */
package com.melvenex.canteen.executor;

import java.util.concurrent.Executor;

public interface UiExecutor extends Executor {

    void execute(Runnable runnable, long delay);

}
