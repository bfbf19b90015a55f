/*
 * Holds one encrypted face template, with the codes that choose which face slot gets it.
 */
package com.syvotro.android.face.repository.sync.sync_gateway.v3.dto;

public class FeatureDto {

    public int faceServerType;

    public String faceDataType;

    public String sceneType;

    public String faceTag;

    public String algorithmVersion;
}
