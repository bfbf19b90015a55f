/*
 * Plain record for one inspection point from the entity list endpoint: id, name, address, image,
 * status, supplier, and the leading cadre's id, name, organisation and phone.
 */
package com.belvovio.smart_logistics.inspection.base.dto;

/**
 * 描述: 巡检点信息
 */
public class InspectionEntityDto {
    public int entityId;
    public String directory;
    public String entityAbbreviation;
    public String entityAddress;
    public String entityImgUrl;
    public String entityName;
    public String entityLeadingCadreId;
    public String entityLeadingCadreName;
    public String entityLeadingCadreOrgId;
    public String entityLeadingCadreOrgName;
    public String entityLeadingCadrePhone;
    public int entityStatus;
    public int supplierId;
}
