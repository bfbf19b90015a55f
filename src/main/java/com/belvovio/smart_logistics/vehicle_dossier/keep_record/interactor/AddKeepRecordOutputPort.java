package com.belvovio.smart_logistics.vehicle_dossier.keep_record.interactor;

/**
 * The use case posts these through its response executor: startRequesting first, then exactly one
 * of succeed or failed.
 */
public interface AddKeepRecordOutputPort {
    /**
     * 开始请求
     */
    void startRequesting();

    /**
     * 成功
     */
    void succeed();

    /**
     * 失败
     * @param errorMessage 错误信息
     */
    void failed(String errorMessage);
}
