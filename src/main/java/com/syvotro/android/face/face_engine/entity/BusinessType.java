package com.syvotro.android.face.face_engine.entity;

/**
 * 面板所属的业务类型
 */
public enum BusinessType {

    // 党政机关
    SCHOOL,
    // 医院系统
    HOSPITAL,
    // 高校系统
    UNIVERSITY,
    // 企业系统
    ENTERPRISE
    ;


}
