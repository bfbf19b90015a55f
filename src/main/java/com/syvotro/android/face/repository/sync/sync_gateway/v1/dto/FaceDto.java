/*
 * Holds one user record from the v1 sync reply: identity, card and contact fields, display and
 * contract flags, a top-level faceTag and a list of per-type features in faceInfos.
 */
package com.syvotro.android.face.repository.sync.sync_gateway.v1.dto;

import java.util.List;

public class FaceDto {
    public long updateTime;
    public String faceImageUrl;
    public String userStatus;
    public String idCard;
    public String risk;
    public String sex;
    public String mobile;
    public String cardCode;
    public String cardId;
    public String userId;
    public String eUserId;
    public String userName;
    public String userNumber;
    public String orgName;
    public int thirdAgreementStatus;
    public int thirdWithholdType;
    public String nameEnable;
    public String numberEnable;
    public String orgEnable;
    public String appFaceImageUrl;
    public String wechatAgreementStatus;
    public String withholdStatus;
    public String faceTag;
    public List<FeatureDto> faceInfos;

    /**
     * Boxed, so an absent value can stay null, unlike the int fields, which hold 0 when left
     * unset.
     */
    public Integer unexpired;
    public String versionCode;
}
