/*
 * Binds side-pull option entries to list rows, showing each entry's content and marking as
 * selected the row whose layout position equals the stored index. The index comes from outside
 * through setIndex.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_outstorage.adapter_options;

import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_outstorage.adapter.SidePullOptionsEntityElement;

import java.util.ArrayList;
import java.util.List;

public class SidePullOptionsAdapter extends BaseQuickAdapter<SidePullOptionsEntityElement, BaseViewHolder> {

    /**
     * Starts at 0, so the first row shows as selected until setIndex is called.
     */
    private int index;

    List<SidePullOptionsEntityElement> list = new ArrayList<>();

    public SidePullOptionsAdapter(List<SidePullOptionsEntityElement> data) {
        super(R.layout.item_side_pull_options_content, data);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(BaseViewHolder helper, SidePullOptionsEntityElement item) {
        if (helper != null && item != null) {
            TextView name = helper.findView(R.id.item_side_pull_options_content_name);
            name.setText(item.content);
            // Example: after setIndex(2), only the row at position 2 gets selected=true. Every
            // other row is set back to false, which clears state left on recycled views.
            name.setSelected(index == helper.getLayoutPosition());
        }
    }
    /**
     * Only stores the value. Rows already bound keep their old state until they are bound again.
     */
    public void setIndex(int index){
        this.index=index;
    }

    public List<SidePullOptionsEntityElement> getList() {
        return list;
    }
}
