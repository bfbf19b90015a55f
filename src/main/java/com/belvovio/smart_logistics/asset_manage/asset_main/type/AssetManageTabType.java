/*
 * A source-only IntDef that limits tab-type ints to Receive (0) and Borrow (1), which
 * AssetManagePiece also uses as tab positions.
 */
package com.belvovio.smart_logistics.asset_manage.asset_main.type;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({
        AssetManageTabType.Receive,
        AssetManageTabType.Borrow
})
@Retention(RetentionPolicy.SOURCE)
public @interface AssetManageTabType {
    int Receive = 0;
    int Borrow = 1;
}
