/*
 * Shows read-only name and value pairs, one CommonDetailItemEntity per row, in the
 * common_detail_item layout.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_instorage.adapter;

import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_instorage.entity.CommonDetailItemEntity;
import com.belvovio.smart_logistics.util.CommonUtil;

import java.util.List;

public class CommonDetailAdapter extends BaseQuickAdapter<CommonDetailItemEntity, BaseViewHolder> {
    public CommonDetailAdapter(List<CommonDetailItemEntity> data) {
        super(R.layout.common_detail_item, data);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommonDetailItemEntity item) {
        if (helper == null || item == null) {
            return;
        }

        // Name and value both pass through CommonUtil.formatEmptyString before display, so that
        // method decides how empty values look in every row.
        helper.setText(R.id.tv_common_detail_item_name, CommonUtil.formatEmptyString(item.name));
        helper.setText(R.id.tv_common_detail_item_value, CommonUtil.formatEmptyString(item.value));
    }
}
