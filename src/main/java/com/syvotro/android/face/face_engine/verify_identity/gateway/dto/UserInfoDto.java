/*
 * A plain holder for one user's record, all public String fields with no behaviour or validation;
 * any field left unset stays null.
 */
package com.syvotro.android.face.face_engine.verify_identity.gateway.dto;

public class UserInfoDto {
    public String userId;
    public String userNumber;
    public String userStatus;
    public String userName;
    public String sex;
    public String idCard;
    public String faceLinkmanMobile;
    public String faceImageUrl;
    public String orgName;
    public String directory;
    public String userCode;
}
