/*
 * Holds one material stock row as plain public fields, with paging and ordering fields alongside;
 * MaterialDtos carries a list of these as the parsed data of the stock list call.
 */
package com.belvovio.smart_logistics.consumable_allot.get_material_list.dto;

public class MaterialDto {
    public int materialId;
    public String materialCode;
    public String materialName;
    public int materialTypeId;
    public int warehouseId;
    public double stockPrice;
    public String stockId;
    public String stockUnitName;
    public String warehouseName;
    public int stockTotalNum;
    public int stockOutNum;
    public int minWarnValue;
    public int maxWarnValue;
    public int safeWarnValue;
    public String materialTypeName;
    public int stockWarnStatus;
    public int stockTotalPrice;
    public long qualityDate;
    public String materialSpec;
    public int produceType;

    /**
     * Paging and sort fields are carried on each row object, next to the stock fields.
     */
    public int start;
    public int limit;
    public String dir;
    public String sort;
}
