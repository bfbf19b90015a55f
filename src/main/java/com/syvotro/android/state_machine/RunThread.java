/*
 * Runtime method annotation that StateMachine.executeAction reads to choose the thread on which an
 * action method runs.
 */
package com.syvotro.android.state_machine;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface RunThread {
    public enum Type {
        /**
         * 在UI线程中执行
         */
        UI,
        IO,//IO线程中执行
        ASYNC,//在异步线程中执行
        FACE,//在人脸线程中执行
    }

    Type value();
}
