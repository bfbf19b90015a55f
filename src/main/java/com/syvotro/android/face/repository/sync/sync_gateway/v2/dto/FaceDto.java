/*
 * Holds one user record of the v2 sync reply that DefaultSyncGateway.convert turns into a Face.
 * Unlike v1, it nests the display flags and app image in DisplayConfig and adds userMobile,
 * alUserId and arrears fields.
 */
package com.syvotro.android.face.repository.sync.sync_gateway.v2.dto;

import java.util.List;

public class FaceDto {
    public long updateTime;
    public String versionCode;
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
    public String alUserId;
    public String userNumber;//展示code
    public String userName;
    public String userMobile;
    public String orgName;
    public int thirdAgreementStatus;
    public int thirdWithholdType;
    public DisplayConfig displayConfig;
    public String wechatAgreementStatus;
    public String withholdStatus;
    public String faceTag;
    public List<FeatureDto> faceInfos;

    /**
     * Boxed, so a missing value stays null; convert treats only 0 as expired.
     */
    public Integer unexpired;

    public int arrearsNumber;
    public boolean arrearsEnable;

    /**
     * convert counts each flag string as enabled only when it equals "1".
     */
    public static class DisplayConfig {
        public String nameEnable;
        public String numberEnable;
        public String orgEnable;
        public String appFaceImageUrl;
    }
}
