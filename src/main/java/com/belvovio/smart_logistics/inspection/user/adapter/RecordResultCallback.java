/*
 * Receives the finished recording from the recording piece and starts its upload. It saves the
 * duration and file path on the adapter, builds a request for the item, hands it to the adapter's
 * upload use case and stores it in mRequest. When the upload succeeds, formAudioData reads those
 * fields. Failed, cancelled and deleted results do nothing.
 */
package com.belvovio.smart_logistics.inspection.user.adapter;

import com.syvotro.android.block.ResultDataCallback;
import com.belvovio.smart_logistics.inspection.file.interactor.InspectionFileUploadRequest;
import com.belvovio.smart_logistics.inspection.user.InspectionManageRecordingPiece;
import com.belvovio.smart_logistics.inspection.user.dto.InspectionItemDto;

import java.io.File;
import java.util.Map;

class RecordResultCallback extends ResultDataCallback<Map<String, String>> {

    final RecordPermissionReceiver receiver;

    final InspectionItemDto itemDto;

    RecordResultCallback(RecordPermissionReceiver receiver, InspectionItemDto itemDto) {
        this.receiver = receiver;
        this.itemDto = itemDto;
    }

    @Override
    public void onSucceed(Map<String, String> map) {
        // Both values are read by their key constants. The seconds text must parse as an int,
        // because formAudioData calls Integer.parseInt on it.
        receiver.adapter.audio_seconds = map.get(InspectionManageRecordingPiece.KEY_SECONDS);
        receiver.adapter.local_audio_url = map.get(InspectionManageRecordingPiece.KEY_FILEPATH);

        InspectionFileUploadRequest request = new InspectionFileUploadRequest();
        request.file = new File(receiver.adapter.local_audio_url);
        request.item = itemDto;

        receiver.adapter.mFileUploadUseCase.inspectionFileUpload(request);
        // formAudioData reads this request's item to decide which row receives the uploaded audio.
        receiver.adapter.mRequest = request;
    }

    @Override
    public void onFailed(Object failedMsg) {

    }

    @Override
    public void onCanceled() {

    }

    @Override
    public void onDeleted(Map<String, String> map) {

    }
}
