/*
 * Supplier id, name and reverse-checkout flag, held as public fields with no logic.
 */
package com.belvovio.smart_logistics.login.search_company.dto;

public class SupplierVoDto {
    //供应商id
    public String supplierId;
    //供应商名称
    public String supplierName;
    //反结账状态
    public boolean reverseEnable;
}
