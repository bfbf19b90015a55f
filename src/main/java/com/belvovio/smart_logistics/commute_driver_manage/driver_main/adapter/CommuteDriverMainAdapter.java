/*
 * Binds each DriverRouteDto to one row showing the line name, first and last station, departure
 * time and trip status. dateMode 1 takes stations from the forward stationList, and any other
 * value uses the returnStationList that the gateways build by reversing it. A row's button shows
 * only for one status, and its clicks go to one listener that receives the row's position.
 */
package com.belvovio.smart_logistics.commute_driver_manage.driver_main.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.commute_driver_manage.driver_main.dto.DriverRouteDto;
import com.belvovio.smart_logistics.commute_driver_manage.driver_main.type.DriverLineStatusEnum;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.belvovio.smart_logistics.util.TimeUtil;

import java.util.List;

public class CommuteDriverMainAdapter extends BaseQuickAdapter<DriverRouteDto, BaseViewHolder> {

    public CommuteDriverMainAdapter(List<DriverRouteDto> data) {
        // Every row inflates the same layout, and the given list is handed to the base adapter as
        // its data.
        super(R.layout.commute_driver_mian_item, data);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(BaseViewHolder helper, DriverRouteDto item) {
        // Returns without binding if either argument is null, so the row keeps whatever its
        // recycled views last showed.
        if(helper == null || item == null){
            return;
        }

        helper.setText(R.id.tv_commute_dirver_main_item_linename, CommonUtil.formatEmptyString(item.commuteRouteName));
        // Both ends fall back to "--" unless the chosen station list supplies a name.
        String startName = "--";
        String endName = "--";
        if(item.dateMode == 1){
            //正向
            if(item.carCommuteRouteVo != null && item.carCommuteRouteVo.stationList != null){
                if(item.carCommuteRouteVo.stationList.size() > 0){
                    startName = CommonUtil.formatEmptyString(item.carCommuteRouteVo.stationList.get(0).stationName);
                }
                // The end is set only with two or more stations, so a one-station list shows its
                // name as the start and "--" as the end; for stations A, B, C the row reads A to
                // C.
                if(item.carCommuteRouteVo.stationList.size() > 1){
                    endName = CommonUtil.formatEmptyString(item.carCommuteRouteVo.stationList.get(item.carCommuteRouteVo.stationList.size() - 1).stationName);
                }
            }
        }
        else{
            //反向
            if(item.carCommuteRouteVo != null && item.carCommuteRouteVo.returnStationList != null){
                if(item.carCommuteRouteVo.returnStationList.size() > 0){
                    startName = CommonUtil.formatEmptyString(item.carCommuteRouteVo.returnStationList.get(0).stationName);
                }
                if(item.carCommuteRouteVo.returnStationList.size() > 1){
                    endName = CommonUtil.formatEmptyString(item.carCommuteRouteVo.returnStationList.get(item.carCommuteRouteVo.returnStationList.size() - 1).stationName);
                }
            }
        }
        helper.setText(R.id.tv_commute_dirver_main_item_startname, startName);
        helper.setText(R.id.tv_commute_dirver_main_item_endname, endName);
        helper.setText(R.id.tv_commute_dirver_main_item_starttime, "发车时间：" + TimeUtil.stampToDateTimeNoSec(item.departDate));
        helper.setText(R.id.tv_commute_dirver_main_item_status, "行程状态：" + DriverLineStatusEnum.getName(item.commuteStatus));
        // The button is shown only when commuteStatus equals the index of SALEING, and is hidden
        // for every other status.
        helper.setVisible(R.id.tv_commute_dirver_main_item_btn, item.commuteStatus == DriverLineStatusEnum.SALEING.getIndex());

        TextView tvBtn = helper.findView(R.id.tv_commute_dirver_main_item_btn);
        // A new listener is set on each bind, and the position is read with getLayoutPosition at
        // click time, so it reflects where the row sits then; clicks are ignored while no listener
        // is set.
        tvBtn.setOnClickListener(view -> {
            if (onItemButtonClickListener != null) {
                onItemButtonClickListener.onButtonClick(helper.getLayoutPosition());
            }
        });
    }

    /**
     *  item按钮 回调函数
     */
    public OnItemButtonClickListener onItemButtonClickListener;

    /**
     * Receives the layout position of the row whose button was clicked.
     */
    public interface OnItemButtonClickListener {
        void onButtonClick(int position);
    }

    /**
     *  设置回调
     */
    public void setOnItemButtonClickListener(OnItemButtonClickListener listener) {
        this.onItemButtonClickListener = listener;
    }
}
