/*
 * Outer check-update reply whose data field holds the version details.
 */
package com.belvovio.smart_logistics.main.child_piece.checkUpdate.dto;

/**
 * 检查更新的接口返回
 */
public class CheckUpdateDto {
    public boolean success;
    public String message;
    public VersionInfoDto data;
}
