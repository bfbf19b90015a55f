package com.syvotro.android.face.repository.storage.ui;

import com.syvotro.android.face.face_engine.entity.FaceEngineType;
import com.syvotro.android.face.repository.entity.Face;
import com.syvotro.android.face.repository.storage.FaceRepositoryOutputPort;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns use-case output into display values for a FaceRepositoryView. Null states become fixed
 * placeholder labels, Boolean flags become one of three fixed texts, and Face entities become
 * FaceRepositoryViewModel rows. The presenter keeps only the view reference, which setView can
 * replace, and forwards each callback to that view. onFaceData trims the list back to previousSize
 * before appending the new page, so the view shows the first previousSize rows followed by the new
 * faces.
 */
public class FaceRepositoryPresenter implements FaceRepositoryOutputPort {

    private FaceRepositoryView view;

    public FaceRepositoryPresenter(FaceRepositoryView view) {
        this.view = view;
    }

    public void setView(FaceRepositoryView view) {
        this.view = view;
    }

    @Override
    public void onUsernameChange(String username) {
        if (username == null) {
            view.showUsername("");
        } else {
            view.showUsername(username);
        }
    }

    @Override
    public void onVersionChange(String version) {
        if (version == null) {
            view.showFaceEngineVersion("请选择人脸版本");
        } else {
            view.showFaceEngineVersion(version);
        }
    }

    @Override
    public void onFaceEngineTypeChange(FaceEngineType type) {
        if (type == null) {
            view.showFaceEngineType("请选择人脸引擎");
        } else {
            view.showFaceEngineType(type.getName());
        }
    }

    @Override
    public void onFaceData(int previousSize, List<Face> faces) {
        // With 30 rows shown, previousSize 20 and 10 faces, rows 20 to 29 are removed and the 10
        // new rows are appended, giving 30 again. An empty list only trims.
        view.removeFaces(previousSize);
        if (faces.size() > 0) {
            List<FaceRepositoryViewModel> faceViewModels = makeViewModels(faces);
            view.showFaces(faceViewModels);
        }
    }

    @Override
    public void onFaceNumber(int totalFaceNumber) {
        view.showFaceNumber(totalFaceNumber);
    }

    @Override
    public void onHasPhotoChange(Boolean hasPhoto) {
        // Three states: null gives the neutral label, while true and false each give their own
        // fixed label.
        if (hasPhoto == null) {
            view.showHasPhoto("照片");
        } else {
            if (hasPhoto) {
                view.showHasPhoto("有照片");
            } else {
                view.showHasPhoto("无照片");
            }
        }
    }

    @Override
    public void onHasFeatureChange(Boolean hasFeature) {
        if (hasFeature == null) {
            view.showHasFeature("特征码");
        } else {
            if (hasFeature) {
                view.showHasFeature("有特征码");
            } else {
                view.showHasFeature("无特征码");
            }
        }
    }

    @Override
    public void onSearchStart() {
        view.showLoading("正在加载本地人脸库");
    }

    @Override
    public void onSearchFinish() {
        view.hideLoading();
    }

    @Override
    public void onDeleteStart() {

    }

    @Override
    public void onDeleteFinish() {
        // Empties the displayed list after deletion; the total count label is not changed here.
        view.clearFaces();
    }

    @Override
    public void onStop() {
        view.removeView();
    }

    @Override
    public void onStart() {
        view.showView();
    }

    /**
     * Builds one view model per face, in list order, and a null list gives an empty result. number
     * is always an empty string, and each feature is shown as a length label rather than its
     * content. getContractState() and getGender() are dereferenced, so every face must have both
     * set.
     */
    private List<FaceRepositoryViewModel> makeViewModels(List<Face> faces) {
        List<FaceRepositoryViewModel> viewModels = new ArrayList<>();
        if (faces != null) {
            for (int i = 0; i < faces.size(); i++) {
                Face face = faces.get(i);
                FaceRepositoryViewModel viewModel = FaceRepositoryViewModel
                        .create()
                        .name(face.getUsername())
                        .number("")
                        .id(face.getFaceId())
                        .feature(lengthOf(face.getFeature()))
                        .feature2(lengthOf(face.getFeature2dSecond()))
                        .feature3d(lengthOf(face.getFeature3d()))
                        .feature3d2(lengthOf(face.getFeature3dSecond()))
                        .isRisk(face.isRisk() ? "是" : "否")
                        .contractState(face.getContractState().getName())
                        .gender(face.getGender().getName())
                        .supplierId(face.getSupplierId())
                        .imageUrl(eclipseFront(face.getFaceImageUrl()))
                        .build();
                viewModels.add(viewModel);
            }
        }
        return viewModels;
    }

    /**
     * A null feature gives a fixed empty marker. Otherwise the result is a label followed by the
     * character count, for example 512 for a 512-character feature.
     */
    private String lengthOf(String feature) {
        if (feature == null) {
            return "空";
        } else {
            return "长度：" + feature.length();
        }
    }

    /**
     * A null, empty or whitespace-only URL gives a fixed marker. Otherwise the URL is trimmed, and
     * anything longer than 26 characters keeps only its last 26, prefixed with "...". A
     * 40-character trimmed URL becomes "..." plus characters 14 to 39, which is 29 characters in
     * all; a URL of exactly 26 characters is returned as it is.
     */
    private String eclipseFront(String faceImageUrl) {
        if (faceImageUrl == null || faceImageUrl.length() == 0) {
            return "无";
        } else {
            String trim = faceImageUrl.trim();
            if (trim.trim().length() == 0) {
                return "无";
            } else {
                if (trim.length() > 26) {
                    return "..." + trim.substring(trim.length() - 26);
                } else {
                    return trim;
                }
            }
        }
    }
}
