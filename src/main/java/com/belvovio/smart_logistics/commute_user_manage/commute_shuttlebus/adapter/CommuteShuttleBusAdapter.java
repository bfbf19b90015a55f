/*
 * Binds one card per commute route showing its name, first and last station, enrollment deadline,
 * and an action button. convert fills each card from a CommuteRouteDto, falling back to "--" when
 * stations are missing. orderMode decides both the free-order icon and what the button does:
 * routes that need enrollment call onButtonClick, the others onItemClick. The separate detail view
 * always calls onItemClick, and both calls pass the row's layout position at click time.
 */
package com.belvovio.smart_logistics.commute_user_manage.commute_shuttlebus.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.commute_user_manage.commute_shuttlebus.dto.CommuteRouteDto;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.belvovio.smart_logistics.util.TimeUtil;

import java.util.List;

public class CommuteShuttleBusAdapter extends BaseQuickAdapter<CommuteRouteDto, BaseViewHolder> {
    public CommuteShuttleBusAdapter(List<CommuteRouteDto> datas) {
        super(R.layout.commute_shuttlebus_item, datas);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommuteRouteDto item) {
        if (helper == null || item == null) {
            return;
        }

        // The free-order icon is shown exactly when orderMode is false.
        helper.setVisible(R.id.iv_commute_shuttlebus_item_freeordericon, !item.orderMode);
        helper.setText(R.id.tv_commute_shuttlebus_item_linename, CommonUtil.formatEmptyString(item.commuteRouteName));

        String startString = "--";
        String endString = "--";

        if (item.stationList != null) {
            if (item.stationList.size() > 0) {
                startString = CommonUtil.formatEmptyString(item.stationList.get(0).stationName);
            }

            // The end name needs at least two stations, so a single-station route shows its name
            // at the start and "--" at the end.
            if (item.stationList.size() > 1) {
                endString = CommonUtil.formatEmptyString(item.stationList.get(item.stationList.size() - 1).stationName);
            }
        }

        helper.setText(R.id.tv_commute_shuttlebus_item_startname, startString);
        helper.setText(R.id.tv_commute_shuttlebus_item_endname, endString);
        // The label reads "enrollment deadline: before departure" followed by expiredMinutes as
        // formatted by TimeUtil.minutesToDateStr.
        helper.setText(R.id.tv_commute_shuttlebus_item_jiezhi,
                "报名截止：发车前" + TimeUtil.minutesToDateStr(item.expiredMinutes));

        TextView orderButton = helper.findView(R.id.tv_commute_shuttlebus_item_btn);
        // The button says enroll when orderMode is true and details otherwise, matching the
        // callback chosen below.
        orderButton.setText(item.orderMode ? "报名" : "详情");
        orderButton.setOnClickListener(v -> {
            if (onItemButtonClickListener != null) {
                if (item.orderMode) {
                    // getLayoutPosition is read inside the click, giving the row's current
                    // position even if rows moved after binding.
                    onItemButtonClickListener.onButtonClick(helper.getLayoutPosition());
                } else {
                    onItemButtonClickListener.onItemClick(helper.getLayoutPosition());
                }
            }
        });

        View detailLayout = helper.findView(R.id.iv_commute_shuttlebus_item_detail);
        detailLayout.setOnClickListener(v -> {
            if (onItemButtonClickListener != null) {
                onItemButtonClickListener.onItemClick(helper.getLayoutPosition());
            }
        });
    }

    /**
     * Left public and nullable; with no listener set, taps do nothing.
     */
    public OnItemButtonClickListener onItemButtonClickListener;

    public void setOnItemButtonClickListener(OnItemButtonClickListener listener) {
        this.onItemButtonClickListener = listener;
    }

    public interface OnItemButtonClickListener {
        void onButtonClick(int position);

        void onItemClick(int position);
    }
}
