/*
 * Opens the detail piece for a verify result and builds the rows it shows. The show overloads
 * narrow step by step: ids go through a repository lookup, a missing box defaults to index 0 of
 * Boxes, and the last overload adds the singleton piece to the box and hands it a fresh row list.
 * makeViewModels flattens the result in a fixed order: rows for the result's own fields first,
 * then a header and a block for the final face if it is present, then a header and a block for
 * each candidate face. requestStopUi removes the same singleton piece, and the piece calls it from
 * its back button and from back().
 */
package com.syvotro.android.face.face_engine.verify_result.ui.detail;

import com.syvotro.android.block.Box;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.syvotro.android.face.face_engine.entity.ExtraColumn;
import com.syvotro.android.face.face_engine.verify_identity.VerifyIdentityType;
import com.syvotro.android.face.face_engine.verify_result.VerifyResult;
import com.syvotro.android.face.face_engine.verify_result.VerifyResultRepository;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class VerifyResultDetailUseCase {
    private static VerifyResultDetailUseCase ourInstance;

    public static VerifyResultDetailUseCase getInstance() {
        if (ourInstance == null) {
            ourInstance = new VerifyResultDetailUseCase();
        }
        return ourInstance;
    }

    private VerifyResultDetailUseCase() {
    }

    /**
     * If the lookup gives null, the last overload returns without showing anything.
     */
    public void show(String supplierId, String verifyResultId) {
        show(VerifyResultRepository.getInstance().get(supplierId, verifyResultId));
    }

    public void show(VerifyResult verifyResult) {
        show(verifyResult, Boxes.getInstance().getBox(0));
    }

    public void show(VerifyResult verifyResult, Box box) {
        // A null result or box is ignored, and no piece is added.
        if (verifyResult == null || box == null) {
            return;
        }
        // The piece is added before its rows are set; this works because the adapter lives on the
        // singleton and keeps the data for onShown to attach.
        box.add(VerifyResultDetailPiece.getInstance());
        VerifyResultDetailPiece.getInstance().setViewModels(makeViewModels(verifyResult));
    }

    /**
     * One shared formatter for the time row, producing year-month-day hour:minute:second in the
     * default time zone.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Rows appear in exactly the order they are added here. Only the third-party id, order id and
     * identity type go through the placeholder formatting; the face fields are passed through as
     * they are and may be null.
     */
    private List<VerifyResultDetailViewModel> makeViewModels(VerifyResult verifyResult) {
        List<VerifyResultDetailViewModel> list = new ArrayList<>();
        list.add(new VerifyResultDetailTextViewModel("ID", verifyResult.getId()));
        list.add(new VerifyResultDetailTextViewModel("识别时间", DATE_FORMAT.format(verifyResult.getDate())));
        list.add(new VerifyResultDetailLocalImageViewModel("抓拍图", verifyResult.getCapturePath()));
        list.add(new VerifyResultDetailLocalImageViewModel("3D抓拍图", verifyResult.getCapture3dPath()));
        // A null or empty id shows the placeholder from format(String) instead of a blank value.
        list.add(new VerifyResultDetailTextViewModel("第三方唯一标识", format(verifyResult.getThirdPartyId())));
        list.add(new VerifyResultDetailTextViewModel("订单ID", format(verifyResult.getOrderId())));
        list.add(new VerifyResultDetailTextViewModel("验证类型", format(verifyResult.getVerifyIdentityType())));
        list.add(new VerifyResultDetailTextViewModel("是否人工识别", verifyResult.isVerifiedManually() ? "是" : "否"));
        // When the engine type is missing, a fixed text is shown instead of calling getName on
        // null.
        list.add(new VerifyResultDetailTextViewModel("人脸引擎", verifyResult.getFaceEngineType() == null ? "无" : verifyResult.getFaceEngineType().getName()));
        list.add(new VerifyResultDetailTextViewModel("是否上传", verifyResult.isUploaded() ? "是" : "否"));
        list.add(new VerifyResultDetailTextViewModel("额外字段", ExtraColumn.toString(verifyResult.getExtraColumns())));

        // The final face block, headed by its own header row, is added only when a final face
        // exists.
        VerifyResult.VerifiedFace finalFace = verifyResult.getFinalFace();
        if (finalFace != null) {
            list.add(new VerifyResultDetailHeaderViewModel("已确认用户信息"));
            list.add(new VerifyResultDetailTextViewModel("ID", finalFace.getId()));
            list.add(new VerifyResultDetailTextViewModel("用户ID", finalFace.getFace().getFaceId()));
            list.add(new VerifyResultDetailTextViewModel("识别分数", String.valueOf(finalFace.getScore())));
            list.add(new VerifyResultDetailTextViewModel("用户姓名", finalFace.getFace().getUsername()));
            // Use the OSS image when a real path is stored, otherwise fall back to the face image URL
            String ossImagePath = finalFace.getFace().getExtra("ossImagePath").asString();
            // A path that is null, empty or the literal text "null" counts as missing; for
            // example, a stored "null" makes the row use the face image URL.
            if (ossImagePath == null || ossImagePath.length() <= 0 || ossImagePath.contentEquals("null")) {
                list.add(new VerifyResultDetailImageViewModel("用户照片", finalFace.getFace().getFaceImageUrl()));
            } else {
                list.add(new VerifyResultDetailOssImageViewModel("用户照片", ossImagePath));
            }
            list.add(new VerifyResultDetailTextViewModel("手机号", finalFace.getFace().getPhone()));
            list.add(new VerifyResultDetailTextViewModel("紧急联系人", finalFace.getFace().getEmergencyContact()));
            list.add(new VerifyResultDetailTextViewModel("组织名称", finalFace.getFace().getOrgName()));
            list.add(new VerifyResultDetailTextViewModel("额外字段", ExtraColumn.toString(finalFace.getExtraColumns())));
        }

        List<VerifyResult.VerifiedFace> verifiedFaces = verifyResult.getVerifiedFaces();
        // Each candidate gets its own header followed by the same rows as the final face block, so
        // two candidates add two headers and two blocks after it.
        if (verifiedFaces != null && verifiedFaces.size() > 0) {
            for (VerifyResult.VerifiedFace verifiedFace : verifiedFaces) {
                list.add(new VerifyResultDetailHeaderViewModel("候选用户信息"));
                list.add(new VerifyResultDetailTextViewModel("ID", verifiedFace.getId()));
                list.add(new VerifyResultDetailTextViewModel("用户ID", verifiedFace.getFace().getFaceId()));
                list.add(new VerifyResultDetailTextViewModel("识别分数", String.valueOf(verifiedFace.getScore())));
                list.add(new VerifyResultDetailTextViewModel("用户姓名", verifiedFace.getFace().getUsername()));
                String ossImagePath = verifiedFace.getFace().getExtra("ossImagePath").asString();
                // Uses the same missing-path test as the final face block, applied to each
                // candidate.
                if (ossImagePath == null || ossImagePath.length() <= 0 || ossImagePath.contentEquals("null")) {
                    list.add(new VerifyResultDetailImageViewModel("用户照片", verifiedFace.getFace().getFaceImageUrl()));
                } else {
                    list.add(new VerifyResultDetailOssImageViewModel("用户照片", ossImagePath));
                }
                list.add(new VerifyResultDetailTextViewModel("手机号", verifiedFace.getFace().getPhone()));
                list.add(new VerifyResultDetailTextViewModel("紧急联系人", verifiedFace.getFace().getEmergencyContact()));
                list.add(new VerifyResultDetailTextViewModel("组织名称", verifiedFace.getFace().getOrgName()));
                list.add(new VerifyResultDetailTextViewModel("额外字段", ExtraColumn.toString(verifiedFace.getExtraColumns())));
            }
        }
        return list;
    }

    /**
     * Maps each listed identity type to a fixed label. A null type gets the same placeholder as an
     * empty string, and any other constant falls back to its enum name.
     */
    private String format(VerifyIdentityType identityType) {
        if (identityType == null) {
            return "空";
        }
        switch (identityType) {
            case Phone:
                return "手机号";
            case LastFourDigitOfPhone:
                return "手机号后四位";
            case JobNumber:
                return "学工号";
            case IdCard:
                return "身份证";
            case EmergencyContact:
                return "紧急联系人";
            case LastFourDigitOfEmergencyContact:
                return "紧急联系人后四位";
            case Birthday:
                return "生日";
            default:
                return identityType.toString();
        }
    }

    /**
     * Returns the placeholder for null or empty text, and otherwise returns the text unchanged.
     */
    private String format(String content) {
        if (isEmpty(content)) {
            return "空";
        }
        return content;
    }

    private boolean isEmpty(String content) {
        return content == null || content.length() == 0;
    }

    /**
     * Removes the singleton piece; the piece itself calls this from its back button and from
     * back().
     */
    public void requestStopUi() {
        VerifyResultDetailPiece.getInstance().remove();
    }
}
