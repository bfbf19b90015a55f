/*
 * Drives a five-level expandable tree list with single selection. The constructor registers one
 * provider per depth, getItemType maps each node's class to the view type 1 to 5 that the matching
 * provider returns, and the providers read and replace the shared selectOfficeAreaModel when a
 * row's checkbox is tapped.
 */
package com.belvovio.select_office_area_dialog.adapter;

import com.chad.library.adapter.base.BaseNodeAdapter;
import com.chad.library.adapter.base.entity.node.BaseNode;
import com.belvovio.select_office_area_dialog.adapter.provider.FifthItemProvider;
import com.belvovio.select_office_area_dialog.adapter.provider.FirstItemProvider;
import com.belvovio.select_office_area_dialog.adapter.provider.FourthItemProvider;
import com.belvovio.select_office_area_dialog.adapter.provider.SecondItemProvider;
import com.belvovio.select_office_area_dialog.adapter.provider.ThirdItemProvider;
import com.belvovio.select_office_area_dialog.model.OfficeAreaBaseNode;
import com.belvovio.select_office_area_dialog.model.OfficeAreaModel;

import java.util.List;

public class SelectOfficeAreaAdapter extends BaseNodeAdapter {
    /**
     * The one selected node, or null when none is selected; providers compare it with each row by
     * orgId while binding.
     */
    public OfficeAreaBaseNode selectOfficeAreaModel;

    public SelectOfficeAreaAdapter(List<BaseNode> data) {
        super(data);
        // Each provider's view type must equal the number getItemType returns for its node class.
        addFullSpanNodeProvider(new FirstItemProvider());
        addFullSpanNodeProvider(new SecondItemProvider());
        addFullSpanNodeProvider(new ThirdItemProvider());
        addFullSpanNodeProvider(new FourthItemProvider());
        addFullSpanNodeProvider(new FifthItemProvider());
    }

    @Override
    protected int getItemType(List<? extends BaseNode> list, int position) {
        BaseNode baseNode = list.get(position);
        if (baseNode instanceof OfficeAreaModel) {
            return 1;
        }
        if (baseNode instanceof OfficeAreaModel.RoomAreaListBeanXXX) {
            return 2;
        }
        if (baseNode instanceof OfficeAreaModel.RoomAreaListBeanXXX.RoomAreaListBeanXX) {
            return 3;
        }
        if (baseNode instanceof OfficeAreaModel.RoomAreaListBeanXXX.RoomAreaListBeanXX.RoomAreaListBeanX) {
            return 4;
        }
        if (baseNode instanceof OfficeAreaModel.RoomAreaListBeanXXX.RoomAreaListBeanXX.RoomAreaListBeanX.RoomAreaListBean) {
            return 5;
        }
        // The node classes are separate subclasses, so check order does not change the result; any
        // other class gets -1, which none of the five providers returns.
        return -1;
    }

    public OfficeAreaBaseNode getSelectOfficeAreaModel() {
        return selectOfficeAreaModel;
    }

    public void setSelectOfficeAreaModel(OfficeAreaBaseNode selectOfficeAreaModel) {
        this.selectOfficeAreaModel = selectOfficeAreaModel;
    }
}
