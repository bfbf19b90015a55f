/*
 * Holds one user record from the v3 sync reply as public fields that the gateway's convert method
 * reads directly. Most flags and codes arrive as strings, for example sex "1"/"2" and risk "1".
 */
package com.syvotro.android.face.repository.sync.sync_gateway.v3.dto;

import java.util.List;

public class FaceDto {

    public String userNumber;

    public String mobile;

    public String userId;

    public String userName;

    public String orgName;

    public String sex;

    public String faceImageUrl;

    public String faceImagePath;

    public String userStatus;

    public String idCard;

    public String faceLinkmanMobile;

    public long updateTime;

    /**
     * 门禁卡编号
     */
    public String cardCode;

    /**
     * Holds one entry per engine and scene; convert keeps only entries whose faceServerType
     * matches the device.
     */
    public List<FeatureDto> faceInfos;

    public String faceTag;

    public String versionCode;

    public String risk;

    public String al3dFaceId;

    public Boolean withholdStatus;

    public int aliFourWithholdStatus;

    public int arrearsNumber;

    public String cardId;

    public DisplayConfig displayConfig;

    public int classId;

    public String className;

    /**
     * Each string flag counts as enabled only when it is exactly "1".
     */
    public static class DisplayConfig {

        public String nameEnable;

        public String orgEnable;

        public String numberEnable;

        public String appFaceImageUrl;
    }
}
