/*
 * Binds each house-user record to a row with an avatar, a name, a masked mobile number and a call
 * button. Tapping the button adds a confirmation piece to box 0 of the Boxes singleton, and only
 * an OK result starts a call through CallUtil, using the adapter's context as the Activity.
 */
package com.belvovio.smart_logistics.dormitory_manage.houseparent_maintain.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.syvotro.android.block.Result;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.syvotro.android.image_loader.ImageLoader;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.dormitory_manage.building_config.dto.HostelHouseUserDto;
import com.belvovio.smart_logistics.util.CallUtil;
import com.belvovio.smart_logistics.util.CommonUtil;
import com.belvovio.smart_logistics.widget.ConfirmPiece;

import java.util.List;

public class ShowHouseuserListAdapter extends BaseQuickAdapter<HostelHouseUserDto, BaseViewHolder> {
    public ShowHouseuserListAdapter(List<HostelHouseUserDto> data) {
        super(R.layout.show_houseuser_item, data);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(BaseViewHolder helper, HostelHouseUserDto dto) {
        // Skips binding for a null holder or item, so a recycled row keeps whatever content it
        // last showed.
        if (helper == null || dto == null)
            return;
        ImageView ivHedader = helper.findView(R.id.iv_show_houseuser_item_header);
        TextView tvName = helper.findView(R.id.tv_show_houseuser_item_name);
        TextView tvPhone = helper.findView(R.id.tv_show_houseuser_item_phone);
        ImageView ivPhone = helper.findView(R.id.iv_show_houseuser_item_call);
        // With no image URL a bundled default image is shown; otherwise the URL is appended to
        // AppContext.directory and loaded.
        if (TextUtils.isEmpty(dto.getHostelUserImgUrl()))
            ivHedader.setImageResource(R.mipmap.ic_headphone);
        else
            ImageLoader.load(ivHedader, AppContext.directory + dto.getHostelUserImgUrl());
        tvName.setText(dto.getHostelUserName());
        // Only the displayed number is masked by CommonUtil.hidePhone; the call itself uses the
        // raw mobile read from the item.
        tvPhone.setText(CommonUtil.hidePhone(dto.getHostelUserMobile()));
        ivPhone.setOnClickListener(v -> {

            ConfirmPiece confirmPiece = new ConfirmPiece("确定拨打该电话吗？", 2);
            Boxes.getInstance().getBox(0).add(confirmPiece, (result, piece) -> {
                if (result == Result.OK) {
                    String userPhone = dto.getHostelUserMobile();
                    // The cast needs the adapter's context to be an Activity; any other context
                    // throws a ClassCastException when OK is chosen.
                    CallUtil.callPermission((Activity) getContext(), userPhone);
                }
            });
        });
    }
}
