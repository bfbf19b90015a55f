/*
 * Models the asset type tree recursively: each node holds its id, its parent's id and its child
 * nodes. Walking childNodes from the roots visits every type.
 */
package com.belvovio.smart_logistics.asset_manage.asset_type.gateway.dto;

import java.util.List;

/**
 * A node of the asset type tree, with its sub-types in childNodes.
 */
public class AssetTypeDto {
    private int typeId;
    private int parentId;
    private String typeName;
    private List<AssetTypeDto> childNodes;

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public int getParentId() {
        return parentId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    /**
     * Null when no children were set, so recursion over the tree must check it.
     */
    public List<AssetTypeDto> getChildNodes() {
        return childNodes;
    }
}
