/*
 * Screen piece that lists one Face's fields as rows in a RecyclerView. FaceDetailUseCase drives it
 * through FaceDetailUi: showView adds it to the box, showFace turns the Face into text and image
 * row models for the adapter, and removeView takes it out. Both the back button and back() go
 * through the use case's requestStopUi, which ends in removeView.
 */
package com.syvotro.android.face.repository.storage.face_detail.ui;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvotro.android.block.Box;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.face.face_engine.R;
import com.syvotro.android.face.face_engine.entity.ExtraColumn;
import com.syvotro.android.face.face_engine.entity.FaceEngineType;
import com.syvotro.android.face.repository.entity.Face;
import com.syvotro.android.face.repository.storage.face_detail.FaceDetailUseCase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FaceDetailPiece extends GuiPiece implements FaceDetailUi {
    /**
     * Formats the update time in the device's default time zone as year-month-day
     * hour:minute:second.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private final FaceDetailUseCase faceDetailUseCase;
    private final Box box;
    /**
     * Created once in the constructor, so showFace can fill it before or after onShown attaches it
     * to the RecyclerView.
     */
    private final FaceDetailAdapter adapter;

    public FaceDetailPiece(FaceDetailUseCase faceDetailUseCase, Box box) {
        this.faceDetailUseCase = faceDetailUseCase;
        this.box = box;
        this.adapter = new FaceDetailAdapter();
    }

    @Override
    public void onShown() {
        super.onShown();
        // Views are looked up here, after the layout returned by layout() has been shown.
        findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                faceDetailUseCase.requestStopUi();
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_display_view_local_face_details);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    public int layout() {
        return R.layout.face_engine_library_face_detail_piece;
    }

    private void setViewModels(List<FaceDetailViewModel> viewModels) {
        adapter.setData(viewModels);
    }

    @Override
    public boolean isExclusive() {
        return false;
    }

    /**
     * Routed through the use case, the same path as the back button.
     */
    @Override
    public boolean back() {
        faceDetailUseCase.requestStopUi();
        return false;
    }

    /**
     * Rows are built in a fixed order. Empty phone, emergency contact or ID card values show "无".
     * The arrears, failure and class rows read extra columns by name.
     */
    private List<FaceDetailViewModel> makeViewModels(Face face) {
        List<FaceDetailViewModel> viewModels = new ArrayList<>();
        viewModels.add(new FaceDetailTextViewModel("姓名", face.getUsername()));
        viewModels.add(new FaceDetailTextViewModel("用户ID", face.getFaceId()));
        viewModels.add(new FaceDetailTextViewModel("商户ID", face.getSupplierId()));
        viewModels.add(new FaceDetailTextViewModel("手机号", isEmpty(face.getPhone()) ? "无" : face.getPhone()));
        viewModels.add(new FaceDetailTextViewModel("紧急联系人", isEmpty(face.getEmergencyContact()) ? "无" : face.getEmergencyContact()));
        viewModels.add(new FaceDetailTextViewModel("身份证", !isEmpty(face.getIdCard()) ? face.getIdCard() : "无"));
        // getUpdateTime is taken as milliseconds since the epoch.
        viewModels.add(new FaceDetailTextViewModel("更新时间", DATE_FORMAT.format(new Date(face.getUpdateTime()))));
        viewModels.add(new FaceDetailTextViewModel("组织机构", face.getOrgName()));
        viewModels.add(new FaceDetailTextViewModel("用户状态", face.getState().getName()));
        viewModels.add(new FaceDetailTextViewModel("是否是高危人群", face.isRisk() ? "是" : "否"));
        viewModels.add(new FaceDetailTextViewModel("性别", face.getGender().getName()));
        viewModels.add(new FaceDetailTextViewModel("签约状态", face.getContractState().getName()));
        viewModels.add(new FaceDetailTextViewModel("欠费次数", face.getExtra("arrearsNumber").asString()));
        viewModels.add(new FaceDetailTextViewModel("是否欠费", !face.getExtra("arrearsEnable").asBool() ? "否" : "是"));
        String ossImage = face.getExtra("ossImagePath").asString();

        // The OSS image row is preferred. A null or empty key, or the literal text "null", falls
        // back to a URL image row using faceImageUrl.
        if (ossImage != null && ossImage.length() > 0 && !ossImage.contentEquals("null")) {
            viewModels.add(new FaceDetailOssImageViewModel("用户底片", ossImage));
        } else {
            viewModels.add(new FaceDetailImageViewModel("用户底片", face.getFaceImageUrl()));
        }
        FaceEngineType faceEngineType = face.getFaceEngineType();
        // The two feature-failure rows appear only for the Hisign and Megvii engines.
        if ((faceEngineType == FaceEngineType.Hisign || faceEngineType == FaceEngineType.Megvii)) {
            viewModels.add(new FaceDetailTextViewModel("转码失败原因", face.getExtra("featureFailed").asString()));
            viewModels.add(new FaceDetailTextViewModel("转码失败次数", face.getExtra("featureFailedTimes").asString()));
        }
        ExtraColumn classIdExtraColumn = face.getExtra("classId");
        ExtraColumn classNameExtraColumn = face.getExtra("className");
        // Both class rows are added only when classId is above zero and className is non-empty.
        // For example, classId 3 with name "A" adds two rows; classId 0 adds none.
        if (classIdExtraColumn.asInt() > 0 && classNameExtraColumn.asString() != null && classNameExtraColumn.asString().length() > 0) {
            viewModels.add(new FaceDetailTextViewModel("用户分类ID", String.valueOf(classIdExtraColumn.asInt())));
            viewModels.add(new FaceDetailTextViewModel("用户分类名称", classNameExtraColumn.asString()));
        }
        return viewModels;
    }

    @Override
    public void showView() {
        box.add(this);
    }

    @Override
    public void showFace(Face face) {
        setViewModels(makeViewModels(face));
    }

    @Override
    public void removeView() {
        remove();
    }

    private boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
