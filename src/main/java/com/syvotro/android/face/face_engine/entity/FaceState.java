/*
 * Face record status; each constant has a stored code and a Chinese label, and of looks a constant
 * up by its code.
 */
package com.syvotro.android.face.face_engine.entity;

import java.util.HashMap;
import java.util.Map;

/**
 * 人脸记录状态
 */
public enum FaceState {

    // 激活
    ACTIVATE("1", "已激活"),
    // 注销
    INACTIVATE("0", "已停用"),
    // 删除
    DELETED("-1", "已删除")
    ;

    private static Map<String, FaceState> map = new HashMap<>();
    static {
        for (FaceState faceState : FaceState.values()) {
            map.put(faceState.getValue(), faceState);
        }
    }

    private String value;
    private String name;

    FaceState(String value, String name) {
        this.value = value;
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public String getName() {
        return name;
    }

    public static FaceState of(String value) {
        // Unknown codes give null: of("1") is ACTIVATE, while of("2") is null.
        return map.get(value);
    }
}
