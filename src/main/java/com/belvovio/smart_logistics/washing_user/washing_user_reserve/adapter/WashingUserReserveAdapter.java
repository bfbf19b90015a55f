/*
 * Binds the child modules offered for a reservation as tiles with a picture and a name. The
 * picture path is prefixed with the directory from the stored user info, and the placeholder image
 * is used when there is no path.
 */
package com.belvovio.smart_logistics.washing_user.washing_user_reserve.adapter;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.syvotro.android.image_loader.ImageLoader;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.util.UserInfoUtil;
import com.belvovio.smart_logistics.washing_user.washing_user_reserve.get_washingmodule.dto.ChildModuleDto;

import java.util.List;

public class WashingUserReserveAdapter extends BaseQuickAdapter<ChildModuleDto, BaseViewHolder> {

    public WashingUserReserveAdapter(List<ChildModuleDto> dataList) {
        super(R.layout.washing_user_reserve_item, dataList);
    }

    @Nullable
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChildModuleDto item) {
        // A missing holder or item leaves the row unbound.
        if (helper == null) {
            return;
        }
        if (item == null) {
            return;
        }

        // A non-empty relative path is joined to the user's directory. Otherwise the placeholder
        // is set explicitly, so a recycled tile never keeps another module's picture.
        if (!TextUtils.isEmpty(item.pictureUrl)) {
            ImageLoader.load((ImageView) helper.findView(R.id.iv_wash_user_recerve_pic), UserInfoUtil.getUserInfo(getContext()).getDirectory() + item.pictureUrl);
        }
        else {
            ((ImageView) helper.findView(R.id.iv_wash_user_recerve_pic)).setImageResource(R.mipmap.ic_nopic);
        }
        // Only the name is bound as text; the module carries no price or count here.
        helper.setText(R.id.tv_wash_user_recerve_name, item.moduleName);
    }
}
