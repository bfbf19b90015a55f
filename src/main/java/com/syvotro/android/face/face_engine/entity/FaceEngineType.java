/*
 * Face recognition engine kinds, each with the Chinese display label that getName returns.
 */
package com.syvotro.android.face.face_engine.entity;

public enum FaceEngineType {

    Hisign("海鑫智圣"),

    // 旷视
    Megvii("旷视"),

    ZorroSmile("佐罗3.0"),

    ZorroLocal2d("佐罗本地识别-2d"),

    ZorroLocal3d("佐罗本地识别-D2"),

    ZorroLocalP1Pro("佐罗本地识别-P1Pro"),

    ZorroOnline("佐罗在线识别"),

    // 微信刷脸
    WeiXin("微信"),

    // 蓝牙门禁识别
    Bluetooth("蓝牙"),

    // Stub
    Stub("Stub")
    ;

    private String name;

    FaceEngineType(String name) {
        this.name = name;
    }

    @Deprecated
    public String getClazzName() {
        return "Deprecated";
    }

    public String getName() {
        return name;
    }
}
