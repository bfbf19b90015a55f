package com.syvotro.android.face.repository.sync.sync_gateway.v1.dto;

/**
 * One feature entry in v1, selected by its data type and scene type.
 */
public class FeatureDto {

    /**
     * 人脸数据类型   0--2D    1---3D
     */
    public String faceDataType;

    /**
     * 人脸特征值
     */
    public String faceTag;

    /**
     * 场景类型   0---默认场景   1-----活体
     */
    public String sceneType;
}
