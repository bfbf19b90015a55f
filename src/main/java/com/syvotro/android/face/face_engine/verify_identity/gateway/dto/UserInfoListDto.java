/*
 * Wraps a list of UserInfoDto records; users stays null until assigned.
 */
package com.syvotro.android.face.face_engine.verify_identity.gateway.dto;

import java.util.List;

public class UserInfoListDto {
    public List<UserInfoDto> users;
}
