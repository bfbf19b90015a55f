/*
 * Stores login and company state in a private SharedPreferences file, with one key per value.
 * Strings are stored as plain values, while the supplier list and the company are serialized to
 * JSON with Gson and parsed back on each read. Every write uses apply, which updates the in-memory
 * values at once and writes to disk in the background. Most getters fall back to an empty string,
 * so callers see "" rather than null for values that were never stored.
 */
package com.belvovio.smart_logistics.login.search_company.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvovio.smart_logistics.login.search_company.dto.CompanyVoDto;
import com.belvovio.smart_logistics.login.search_company.dto.SupplierVoDto;

import java.util.List;

public class SaveUserInfoWithSP implements SaveUserInfo {

    /**
     * Compared with the stored company's supplier code in openFLShop.
     */
    public static final String GUOSHEN_COMPANY_CODE = "861127";

    private SharedPreferences mSp;

    public SaveUserInfoWithSP (Context mContext){
        mSp = mContext.getSharedPreferences("zys_reserve", Context.MODE_PRIVATE);
    }

    @Override
    public void storeUserId(String userId) {
        SharedPreferences.Editor edit = mSp.edit();
        edit.putString("userId",userId);
        edit.apply();
    }

    @Override
    public String getUserId() {
        return mSp.getString("userId","");
    }


    @Override
    public void storeSupplierId(String supplierId) {
        SharedPreferences.Editor edit = mSp.edit();
        edit.putString("supplierId",supplierId);
        edit.apply();
    }

    @Override
    public String getSupplierId() {
        return mSp.getString("supplierId","");
    }

    @Override
    public void clearSupplierId() {
        SharedPreferences.Editor edit = mSp.edit();
        edit.putString("supplierId","");
        edit.apply();
    }

    @Override
    public void storeSupplierIdWithUserId(String supplierId, String userId) {
        SharedPreferences.Editor edit = mSp.edit();
        // Per-user keys carry the prefix "userId:", so they never collide with the plain "userId"
        // key; for example, user 42 is stored under "userId:42".
        edit.putString("userId:" + userId,supplierId);
        edit.apply();
    }

    @Override
    public String getSupplierIdWithUserId(String userId) {
        return mSp.getString("userId:" + userId,"");
    }

    @Override
    public void storeSupplierList(List<SupplierVoDto> supplyList) {
        SharedPreferences.Editor edit = mSp.edit();
        Gson gson = new Gson();
        String gsonString = gson.toJson(supplyList);
        edit.putString("supplierList",gsonString);
        edit.apply();
    }

    @Override
    public List<SupplierVoDto> getSupplierList() {
        Gson gson = new Gson();
        // With nothing stored, the default is "", which Gson parses to null rather than to an
        // empty list.
        return gson.fromJson(mSp.getString("supplierList", ""), new TypeToken<List<SupplierVoDto>>() {}.getType());
    }

    @Override
    public SupplierVoDto currentSupplier() {
        List<SupplierVoDto> list = getSupplierList();
        // Nothing stored yet
        if (list == null){
            return null;
        }
        for (SupplierVoDto vo : list){
            // Calls getSupplierId on every pass; an empty current id matches only a supplier whose
            // id is also empty.
            if (vo.supplierId.equals(getSupplierId())){
                return vo;
            }
        }
        return null;
    }

    public void clearSupplierIdWithUserId(String userId) {
        SharedPreferences.Editor edit = mSp.edit();
        edit.putString("userId:" + userId,"");
        edit.apply();
    }

    public void saveIsPwdLogin (boolean isPwdLogin){
        SharedPreferences.Editor edit = mSp.edit();
        edit.putBoolean("loginType",isPwdLogin);
        edit.apply();
    }

    public boolean isPwdLogin (){
        // Defaults to true when the value was never saved.
        return mSp.getBoolean("loginType",true);
    }

    public void saveLoginAccount (String account){
        SharedPreferences.Editor edit = mSp.edit();
        edit.putString("loginAccount",account);
        edit.apply();
    }

    public String loginAccount (){
        return mSp.getString("loginAccount","");
    }

    public void saveLoginPwd (String pwd){
        SharedPreferences.Editor edit = mSp.edit();
        edit.putString("loginPwd",pwd);
        edit.apply();
    }

    public void removeLoginPwd (){
        SharedPreferences.Editor edit = mSp.edit();
        edit.putString("loginPwd","");
        edit.apply();
    }

    public String loginPwd (){
        return mSp.getString("loginPwd","");
    }

    /**
     * Clears the password and then the account, in two separate apply calls.
     */
    public void removeAccountData(){
        removeLoginPwd ();
        SharedPreferences.Editor edit = mSp.edit();
        edit.putString("loginAccount","");
        edit.apply();
    }

    public void saveSupplierCode(String supplierCode){
        SharedPreferences.Editor edit = mSp.edit();
        edit.putString("supplierCode",supplierCode);
        edit.apply();
    }

    /**
     * Reads the supplier code from the saved company, not from the supplierCode key that
     * saveSupplierCode and clearSupplierCode write. Each getCompanyVoDto call parses the JSON
     * again.
     */
    public String getSupplierCode (){
        if(getCompanyVoDto() != null){
            return getCompanyVoDto().meSupplierCode;
        }
        return "";
    }

    public void clearSupplierCode(){
        SharedPreferences.Editor edit = mSp.edit();
        edit.putString("supplierCode","");
        edit.apply();
    }

    public void saveCompany(CompanyVoDto companyVoDto){
        SharedPreferences.Editor edit = mSp.edit();
        Gson gson = new Gson();
        String gsonString = gson.toJson(companyVoDto);
        edit.putString("companyInfo",gsonString);
        edit.apply();
    }

    public CompanyVoDto getCompanyVoDto (){
        // An empty or absent entry returns null before Gson is asked to parse it.
        if (TextUtils.isEmpty(mSp.getString("companyInfo", ""))){
            return null;
        }
        Gson gson = new Gson();
        return gson.fromJson(mSp.getString("companyInfo", ""), CompanyVoDto.class);
    }

    public void clearCompanyVoDto (){
        SharedPreferences.Editor edit = mSp.edit();
        // Removes the key outright, where the other clear methods overwrite it with "", which
        // getCompanyVoDto treats the same way.
        edit.remove("companyInfo");
        edit.apply();
    }

    public void saveVpnAccount (String account){
        SharedPreferences.Editor edit = mSp.edit();
        edit.putString("vpn_account",account);
        edit.apply();
    }

    public String getVpnAccount (){
        return mSp.getString("vpn_account","");
    }

    public void saveVpnPwd (String pwd){
        SharedPreferences.Editor edit = mSp.edit();
        edit.putString("vpn_pwd",pwd);
        edit.apply();
    }

    public String getVpnPwd (){
        return mSp.getString("vpn_pwd","");
    }

    public boolean openFLShop(){
        // True only when the saved company's supplier code equals one of two fixed codes; with no
        // saved company the code is "" and the result is false.
        return getSupplierCode().contentEquals(GUOSHEN_COMPANY_CODE) || getSupplierCode().contentEquals("223336");
    }
}
