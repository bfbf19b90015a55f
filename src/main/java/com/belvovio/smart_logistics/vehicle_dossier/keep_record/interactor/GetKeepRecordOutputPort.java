package com.belvovio.smart_logistics.vehicle_dossier.keep_record.interactor;

import com.belvovio.smart_logistics.vehicle_dossier.keep_record.dto.KeepRecordDtos;

/**
 * succeed may receive null data when the server reports success without a payload.
 */
public interface GetKeepRecordOutputPort {
    /**
     * 开始请求
     */
    void startRequesting();

    /**
     * 数据获取成功
     * @param data 响应数据
     */
    void succeed(KeepRecordDtos data);

    /**
     * 失败
     * @param errorMessage 错误信息
     */
    void failed(String errorMessage);
}
