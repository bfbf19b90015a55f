/*
 * Recursive node of a company tree. Each node holds its id, parent id, code, name and a list of
 * child nodes of the same type, so a walk of orgList from a root reaches every descendant.
 */
package com.belvovio.smart_logistics.meetingroom_manage.get_base_company.gateway.dto;

import java.util.List;

/**
 * A company node of the organisation tree, with its child companies in orgList.
 */
public class BaseCompanyDto {
    private int orgId;
    private int parentId;
    private String orgCode;
    private String orgName;
    private List<BaseCompanyDto> orgList;

    public int getOrgId() {
        return orgId;
    }

    public void seteOrgId(int orgId) {
        this.orgId = orgId;
    }

    public int getParentId() {
        return parentId;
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
     * Returns the held list itself, not a copy. It stays null unless it is filled from outside,
     * since no initializer or setter sets it.
     */
    public List<BaseCompanyDto> getOrgList() {
        return orgList;
    }
}
