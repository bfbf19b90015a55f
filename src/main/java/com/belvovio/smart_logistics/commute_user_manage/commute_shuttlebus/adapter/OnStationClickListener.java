/*
 * Callback receiving the StationDto of a tapped row in CommuteLineDetailAdapter.
 */
package com.belvovio.smart_logistics.commute_user_manage.commute_shuttlebus.adapter;

import com.belvovio.smart_logistics.commute_user_manage.commute_shuttlebus.dto.StationDto;

public interface OnStationClickListener {
    void onStationClick(StationDto dto);
}
