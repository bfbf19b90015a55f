/*
 * Wraps another UserGateway and keeps the last successful supplier id, shop id and verification
 * type in FacePreference under the store name SP_NAME. getUser asks the wrapped gateway first,
 * saves on success, passes a "406" error straight through and otherwise answers from the cache.
 * The constructor must initialise FacePreference before any read or write, then copies any data
 * from LegacyCachedUserGateway before clearing that store.
 */
package com.syvotro.android.face.face_engine.get_user.user_gateway;

import android.content.Context;

import com.syvotro.android.face.face_engine.FacePreference;
import com.syvotro.android.face.face_engine.get_user.UserResponse;
import com.syvotro.android.face.face_engine.verify_identity.VerifyIdentityType;

public class CachedUserGateway extends UserGateway {

    private final UserGateway userGateway;

    private static final String SP_NAME = "CachedUserForFaceEngine";
    private static final String KEY_SUPPLIER_ID = "supplierId";
    private static final String KEY_SHOP_ID = "shopId";
    private static final String KEY_VERIFY_IDENTITY_TYPE = "verifyIdentityType";

    public CachedUserGateway(Context context, UserGateway userGateway) {
        this.userGateway = userGateway;
        // Initialised here because isSet and saveCache below already use the singleton.
        FacePreference.getInstance().init(context);
        // 兼容旧版本
        {
            LegacyCachedUserGateway legacyCachedUserGateway = new LegacyCachedUserGateway(context);
            // Copies the older store only when this cache has no supplier id yet, so existing data
            // is not overwritten; the older store is deleted either way.
            if (!isSet() && legacyCachedUserGateway.isSet()) {
                saveCache(legacyCachedUserGateway.getUser());
            }
            legacyCachedUserGateway.delete();
        }
    }

    @Override
    public UserResponse getUser() {
        UserResponse response = userGateway.getUser();
        if (response.isSuccess()) {
            saveCache(response);
            return response;
        } else {
            // Any error code other than "406" falls back to the cache, which is returned with
            // success true even if it holds only empty strings.
            if (response.getErrorCode().contentEquals("406")) {
                return response;
            } else {
                return readCache();
            }
        }
    }

    private UserResponse readCache() {
        String shopId = FacePreference.getInstance().getString(SP_NAME, KEY_SHOP_ID, "");
        String supplierId = FacePreference.getInstance().getString(SP_NAME, KEY_SUPPLIER_ID, "");
        String verifyIdentityTypeString = FacePreference.getInstance().getString(SP_NAME, KEY_VERIFY_IDENTITY_TYPE, "");
        VerifyIdentityType verifyIdentityType = null;
        // An empty stored string means no type was saved and leaves the type null; valueOf needs
        // the exact constant name of the enum.
        if (verifyIdentityTypeString != null && verifyIdentityTypeString.length() > 0) {
            verifyIdentityType = VerifyIdentityType.valueOf(verifyIdentityTypeString);
        }

        return UserResponse.create()
                .supplierId(supplierId)
                .shopId(shopId)
                .verifyIdentityType(verifyIdentityType)
                .success(true)
                .build();
    }

    private void saveCache(UserResponse result) {
        FacePreference.getInstance().putString(SP_NAME, KEY_SHOP_ID, result.getShopId());
        FacePreference.getInstance().putString(SP_NAME, KEY_SUPPLIER_ID, result.getSupplierId());
        FacePreference.getInstance().putString(SP_NAME, KEY_VERIFY_IDENTITY_TYPE, result.getVerifyIdentityType()!=null?result.getVerifyIdentityType().toString():"");
    }

    private boolean isSet() {
        // "-1" is returned only when the key is missing, so a saved empty supplier id still counts
        // as set.
        String result = FacePreference.getInstance().getString(SP_NAME, KEY_SUPPLIER_ID, "-1");
        return !result.equals("-1");
    }
}
