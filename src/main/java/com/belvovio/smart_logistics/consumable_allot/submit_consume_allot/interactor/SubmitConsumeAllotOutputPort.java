/*
 * UI-side callbacks for a submit: a start notice, then either success or a failure message.
 */
package com.belvovio.smart_logistics.consumable_allot.submit_consume_allot.interactor;

/**
 * 领用提交输出接口
 */
public interface SubmitConsumeAllotOutputPort {
    void startRequesting();
    void succeed();
    void failed(String errorMessage);
}
