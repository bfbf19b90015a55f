/*
 * Recursive organisation-tree node that carries a type on each node, so companies and departments
 * can sit in one tree. Each node holds its ids, code, name and a list of child nodes of the same
 * type.
 */
package com.belvovio.smart_logistics.meetingroom_manage.get_base_organization.dto;

import java.util.List;

/**
 * A node of the organisation tree (orgType 1: a company, else a department), with its children in orgList.
 */
public class BaseOrganizationDto {
    private int orgId;
    private int parentId;
    private int orgType;
    private String orgCode;
    private String orgName;
    private List<BaseOrganizationDto> orgList;

    public int getOrgId() {
        return orgId;
    }

    public void seteOrgId(int orgId) {
        this.orgId = orgId;
    }

    public int getParentId() {
        return parentId;
    }

    public int getOrgType() {
        return orgType;
    }

    public String getOrgCode() {
        return orgCode;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    /**
     * Returns the held list itself, not a copy. It is null until filled from outside, since
     * nothing in this class assigns it.
     */
    public List<BaseOrganizationDto> getOrgList() {
        return orgList;
    }
}
