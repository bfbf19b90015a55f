/*
 * Handles the permission result for voice recording on behalf of one adapter row. If access is
 * granted, it opens the recording piece in box 0 on the UI executor and hands the same item to a
 * RecordResultCallback. If access is denied, it shows a toast explaining that recording and
 * storage access are needed. A cancelled request does nothing.
 */
package com.belvovio.smart_logistics.inspection.user.adapter;

import com.syvotro.android.block.gui.singleton.Boxes;
import com.belvovio.smart_logistics.inspection.user.InspectionManageRecordingPiece;
import com.belvovio.smart_logistics.inspection.user.dto.InspectionItemDto;
import com.belvovio.smart_logistics.util.ToastUtil;
import com.melvenex.canteen.executor.singleton.Executors;
import com.melvenex.canteen.permission.PermissionResultReceiver;

class RecordPermissionReceiver implements PermissionResultReceiver {

    final InspectionManageStationItemAdapter adapter;

    final InspectionItemDto itemDto;

    RecordPermissionReceiver(InspectionManageStationItemAdapter adapter, InspectionItemDto itemDto) {
        this.adapter = adapter;
        this.itemDto = itemDto;
    }

    @Override
    public void onGranted(String[] strings) {
        Executors.getInstance().ui(() -> {
            // The callback reaches the adapter through this receiver's adapter field.
            Boxes.getInstance().getBox(0).add(new InspectionManageRecordingPiece(), new RecordResultCallback(this, itemDto));
        });
    }

    @Override
    public void onDenied(String[] strings) {
        ToastUtil.showNormalToast(adapter.getContext(), "录制语音需要开启录音和存储权限");
    }

    @Override
    public void onCanceled() {

    }
}
