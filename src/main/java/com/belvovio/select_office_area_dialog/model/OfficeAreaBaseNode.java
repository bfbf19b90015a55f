/*
 * Makes an organisation a parent in the expandable node tree, with its room areas as its children.
 */
package com.belvovio.select_office_area_dialog.model;

import com.chad.library.adapter.base.entity.node.BaseExpandNode;
import com.chad.library.adapter.base.entity.node.BaseNode;

import java.util.List;

/**
 * A node of the office-area tree: an organisation id and name, and the areas below it as
 * children.
 */
public class OfficeAreaBaseNode extends BaseExpandNode {

    private int orgId;
    private String orgName;
    private List<BaseNode> roomAreaList;

    public int getOrgId() {
        return orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    public List<BaseNode> getRoomAreaList() {
        return roomAreaList;
    }

    /**
     * Returns the same list object as getRoomAreaList, so changes through one show in the other;
     * null when no areas were set.
     */
    @Override
    public List<BaseNode> getChildNode() {
        return roomAreaList;
    }
}
