/*
 * Binds borrow-record items to rows of a list layout, showing each record's id behind a fixed
 * label, the user name and the borrow date as year-month-day. Rows whose item is null are left
 * unbound, and each row's return button gets a click listener.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_borrow_and_return.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_borrow_and_return.gateway.dto.BorrowAndReturnDto;
import com.belvovio.smart_logistics.util.CommonUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class AssetAdminBorrowAndReturnAdapter extends BaseQuickAdapter<BorrowAndReturnDto, BaseViewHolder> {
    /**
     * One formatter per adapter is reused for every row: a four-digit year, then two-digit month
     * and day, with no time part.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    public AssetAdminBorrowAndReturnAdapter(List<BorrowAndReturnDto> data) {
        super(R.layout.asset_admin_borrow_and_return_item, data);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, BorrowAndReturnDto info) {
        // Returning here skips every setText, so a recycled row bound to a null item keeps the
        // texts it showed before.
        if (null == helper || null == info) {
            return;
        }


        helper.setText(R.id.tv_asset_admin_borrow_and_return_item_assetname, "借用单号：" + CommonUtil.formatEmptyString(info.recordId));
        helper.setText(R.id.tv_asset_admin_borrow_and_return_item_user_name, CommonUtil.formatEmptyString(info.userName));
        // borrowTime is read as epoch milliseconds and formatted in the device's default time
        // zone, so the string handed to formatEmptyString is never empty.
        helper.setText(R.id.tv_asset_admin_borrow_and_return_item_date, CommonUtil.formatEmptyString(dateFormat.format(new Date(info.borrowTime))));

        View returnView = helper.getView(R.id.item_asset_admin_borrow_and_return_return);
        returnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

}
