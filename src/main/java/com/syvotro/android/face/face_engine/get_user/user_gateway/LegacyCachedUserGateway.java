/*
 * Reads and clears supplier and shop ids stored directly in the SharedPreferences file
 * "CachedUserForFaceEngine"; CachedUserGateway uses it once, at construction, to copy those ids
 * across.
 */
package com.syvotro.android.face.face_engine.get_user.user_gateway;

import android.content.Context;
import android.content.SharedPreferences;

import com.syvotro.android.face.face_engine.get_user.UserResponse;

/**
 * 旧版本缓存的数据
 */
@Deprecated
class LegacyCachedUserGateway {
    private final SharedPreferences sharedPreferences;

    private static final String KEY_SUPPLIER_ID = "supplierId";
    private static final String KEY_SHOP_ID = "shopId";

    public LegacyCachedUserGateway(Context context) {
        this.sharedPreferences = context.getSharedPreferences("CachedUserForFaceEngine", Context.MODE_PRIVATE);
    }

    public UserResponse getUser() {
        return readCache();
    }

    public void delete() {
        // commit() writes synchronously, so the keys are gone before the caller continues.
        sharedPreferences.edit().clear().commit();
    }

    private UserResponse readCache() {
        String shopId = sharedPreferences.getString(KEY_SHOP_ID, "");
        String supplierId = sharedPreferences.getString(KEY_SUPPLIER_ID, "");
        // Missing keys read as empty strings, and the result is always marked successful with no
        // verification type, so callers check isSet first.
        return UserResponse.create()
                .supplierId(supplierId)
                .shopId(shopId)
                .success(true)
                .build();
    }

    private void saveCache(UserResponse result) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_SHOP_ID, result.getShopId());
        editor.putString(KEY_SUPPLIER_ID, result.getSupplierId());
        editor.commit();
    }

    public boolean isSet() {
        // Returns false only when the supplier id key is absent, since "-1" is the default.
        String result = sharedPreferences.getString(KEY_SUPPLIER_ID, "-1");
        return !result.equals("-1");
    }
}
