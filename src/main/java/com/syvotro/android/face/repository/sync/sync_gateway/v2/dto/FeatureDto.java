package com.syvotro.android.face.repository.sync.sync_gateway.v2.dto;

/**
 * Type and scene pick the feature slot. Only the first entry's featureSource decides isK12.
 */
public class FeatureDto {

    /**
     * 人脸数据类型   0--2D    1---3D
     */
    public String faceDataType;

    /**
     * 场景类型   0---默认场景   1-----活体
     */
    public String sceneType;

    /**
     * 人脸特征值
     */
    public String faceTag;

    /**
     * 特征源：0：人员特征  1：照片特征
     */
    public String featureSource;
}
