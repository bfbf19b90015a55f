/*
 * Company record returned by the company search; HttpSearchCompanyGateway rewrites vpnCompany
 * through VpnCpmpanyFormat before handing it on.
 */
package com.belvovio.smart_logistics.login.search_company.dto;

public class CompanyVoDto {
    //企业id
    public String meSupplierId;
    //企业名称
    public String meName;
    //供应商编码
    public String meSupplierCode;
    public int deploy;
    public boolean ifOnRemote;
    //内网地址
    public String implemetnAddress;
    //vpn地址
    public String vpnAddress;
    //VPN企业号
    public String vpnCompany;


}
