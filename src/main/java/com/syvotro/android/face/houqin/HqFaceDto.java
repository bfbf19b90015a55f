/*
 * Face record extended with the applicant's name, ID card, phone and image URL plus two status
 * strings, each a public field that may be null.
 */
package com.syvotro.android.face.houqin;

import com.syvotro.android.face.repository.sync.sync_gateway.v3.dto.FaceDto;

public class HqFaceDto extends FaceDto {
    public String applyExtUserName;
    public String applyExtUserIdCard;
    public String applyExtUserPhone;
    public String applyExtImgUrl;
    public String applyExtUserStatus;
    public String status;
}
