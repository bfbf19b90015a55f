/*
 * Shows one editable row per extension property of a standard asset and keeps what the user types
 * for each property across row recycling. Each bind swaps the EditText's text watcher so that
 * typing always updates the property bound to that row.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_instorage.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.asset_manage.asset_standard_info_extend.gateway.dto.AssetStandardInfoExtendDto;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class AssetExtendInfoAdapter extends BaseQuickAdapter<AssetStandardInfoExtendDto, BaseViewHolder> {

    /**
     * Entries are keyed by object identity, so two equal DTOs still keep separate values; a
     * property with no entry has not been typed into yet.
     */
    private final Map<AssetStandardInfoExtendDto, String> inputValues = new IdentityHashMap<>();

    public AssetExtendInfoAdapter(List<AssetStandardInfoExtendDto> data) {
        super(R.layout.asset_extend_info_item, data);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(BaseViewHolder helper, AssetStandardInfoExtendDto item) {
        if (helper == null || item == null) {
            return;
        }

        TextView tvMandatory = helper.findView(R.id.asset_extend_info_item_mandatory);
        // The required marker shows only when extPropRequired is true.
        tvMandatory.setVisibility(!item.extPropRequired ? View.GONE : View.VISIBLE);

        TextView tvName = helper.findView(R.id.asset_extend_info_item_hint);
        tvName.setText(item.extPropName);

        EditText etValue = helper.findView(R.id.asset_extend_info_item_value);
        etValue.setHint("请输入" + item.extPropName);

        // The previous watcher must go before setText, or restoring this row's text would fire the
        // old watcher and save it under the item the recycled view last showed.
        Object oldWatcher = etValue.getTag(R.id.asset_extend_info_item_value);
        if (oldWatcher instanceof TextWatcher) {
            etValue.removeTextChangedListener((TextWatcher) oldWatcher);
        }
        String value = inputValues.get(item);
        // A missing value clears the field so a recycled view does not show another row's input.
        etValue.setText(value == null ? "" : value);
        final AssetStandardInfoExtendDto boundItem = item;
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                inputValues.put(boundItem, s.toString());
            }
        };
        etValue.addTextChangedListener(watcher);
        // The watcher is kept in the view's tag under the field's own id, so the next bind can
        // find and remove it.
        etValue.setTag(R.id.asset_extend_info_item_value, watcher);
    }
}
