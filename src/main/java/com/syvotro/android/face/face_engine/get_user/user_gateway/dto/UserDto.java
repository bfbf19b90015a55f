/*
 * Public-field data holder for a user's supplier and shop identifiers, with a nested supplier
 * record carrying a code.
 */
package com.syvotro.android.face.face_engine.get_user.user_gateway.dto;

public class UserDto {
    public String supplierId;
    public String shopId;
    public ZysSupplier zysSupplier;

    public static class ZysSupplier {
        public String eSupplierCode;
    }
}
