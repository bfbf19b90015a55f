/*
 * Declares what a screen implements to show or hide a loading message and to receive the fetched
 * area configs or an error message.
 */
package com.belvovio.smart_logistics.dormitory_manage.area_config.ui;

import com.belvovio.smart_logistics.dormitory_manage.area_config.dto.AreaConfigDtos;

public interface GetAreaConfigView {
    void showLoading(String message);
    void hideLoading();
    void getAreaConfigSucceed(AreaConfigDtos modelDtos);
    void getAreaConfigFailed(String message);
}
