/*
 * Contract for keeping login and company state on the device. It covers the current user and
 * supplier ids, a supplier id per user, the supplier list, the login mode and credentials, the
 * chosen company and VPN credentials. It also exposes a flag derived from the stored state.
 */
package com.belvovio.smart_logistics.login.search_company.utils;

import com.belvovio.smart_logistics.login.search_company.dto.CompanyVoDto;
import com.belvovio.smart_logistics.login.search_company.dto.SupplierVoDto;

import java.util.List;

public interface SaveUserInfo {

    void storeUserId(String userId);

    String getUserId();

    void storeSupplierId(String supplierId);

    String getSupplierId();

    void clearSupplierId();

    /**
     * Keeps a supplier id per user, separate from the single current supplier id.
     */
    void storeSupplierIdWithUserId(String supplierId, String userId);

    String getSupplierIdWithUserId(String userId);

    void storeSupplierList(List<SupplierVoDto> supplyList);

    List<SupplierVoDto> getSupplierList();

    /**
     * Resolves the stored supplier list against the current supplier id.
     */
    SupplierVoDto currentSupplier();

    void saveIsPwdLogin (boolean isPwdLogin);
    boolean isPwdLogin ();

    void saveLoginAccount (String account);
    String loginAccount();

    void saveLoginPwd (String pwd);
    void removeLoginPwd ();
    String loginPwd ();
    void removeAccountData();

    void saveSupplierCode(String supplierCode);

    String getSupplierCode ();

    void clearSupplierCode();

    void saveCompany (CompanyVoDto companyVoDto);

    CompanyVoDto getCompanyVoDto ();

    void clearCompanyVoDto ();

    void saveVpnAccount (String account);

    String getVpnAccount ();

    void saveVpnPwd (String pwd);

    String getVpnPwd ();

    boolean openFLShop();
}
