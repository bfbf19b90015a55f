/*
 * UI callbacks for a borrow submission, posted on the UI executor: startRequesting first, then
 * succeed or failed.
 */
package com.belvovio.smart_logistics.asset_myallot.submit_borrow_allot.interactor;

public interface SubmitBorrowAllotOutputPort {
    /**
     * 通知界面调配借用提交开始
     */
    void startRequesting();

    /**
     * 调配借用提交成功响应
     */
    void succeed();

    /**
     * 调配借用提交失败响应
     *
     * @param errMsg
     */
    void failed(String errMsg);
}
