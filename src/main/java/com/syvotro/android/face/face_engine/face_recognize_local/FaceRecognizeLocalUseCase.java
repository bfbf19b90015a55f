/*
 * Runs a local face search for one captured image and keeps its results for later selection.
 * recognize makes a fresh UI and posts the photo and a loading state through the ui executor. It
 * then searches in the background, stores the matches and posts them for display. chooseResult and
 * stopRecognize act on that stored list and UI.
 */
package com.syvotro.android.face.face_engine.face_recognize_local;

import android.graphics.Bitmap;

import com.syvotro.android.face.face_engine.singleton.FaceEngines;
import com.syvotro.android.face.face_engine.verify_result.VerifyResult;
import com.syvotro.android.face.repository.storage.face_detail.FaceDetailUseCase;
import com.melvenex.canteen.executor.singleton.Executors;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地人脸抓拍业务用例
 */
public class FaceRecognizeLocalUseCase {

    private FaceRecognizeLocalUi ui;

    private final List<VerifyResult> results = new ArrayList<>();

    private static FaceRecognizeLocalUseCase instance;
    /**
     * Created lazily on first call and shared with the UI, which calls back into this instance.
     */
    public static FaceRecognizeLocalUseCase getInstance() {
        if (instance == null) {
            instance = new FaceRecognizeLocalUseCase();
        }
        return instance;
    }

    public void recognize(Bitmap bitmap) {
        // Each call replaces the UI, so stopRecognize removes only the latest one.
        ui = new DefaultFaceRecognizeLocalUi();
        Executors.getInstance().ui(new Runnable() {
            @Override
            public void run() {
                ui.show(bitmap);
                ui.showLoading("搜索中");
            }
        });
        Executors.getInstance().background(new Runnable() {
            @Override
            public void run() {
                List<VerifyResult> results = FaceEngines.getInstance().search(bitmap);
                // A null search result posts nothing, so the loading state stays until
                // stopRecognize.
                if (results != null) {
                    FaceRecognizeLocalUseCase.this.results.clear();
                    FaceRecognizeLocalUseCase.this.results.addAll(results);
                    Executors.getInstance().ui(new Runnable() {
                        @Override
                        public void run() {
                            ui.hideLoading();
                            ui.show(FaceRecognizeLocalUseCase.this.results);
                        }
                    });
                }
            }
        });
    }

    public void chooseResult(int position) {
        FaceDetailUseCase faceDetailUseCase = new FaceDetailUseCase();
        // The position indexes the stored results in the order they are shown.
        faceDetailUseCase.show(results.get(position).getFinalFace().getFace());
    }

    public void stopRecognize() {
        Executors.getInstance().ui(new Runnable() {
            @Override
            public void run() {
                ui.remove();
            }
        });
    }
}
