/*
 * Binds repair image records to a list: each row uses the asset_repair_img_item layout and loads
 * its image view from a URL built by putting the shared directory in front of the record's picUrl.
 */
package com.belvovio.smart_logistics.asset_manage.asset_repair_img.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.syvotro.android.image_loader.ImageLoader;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.asset_manage.asset_info.gateway.dto.AssetRepairImgDto;

import java.util.List;

/**
 * 资产报修图片的adapter
 */
public class AssetRepairImgAdapter extends BaseQuickAdapter<AssetRepairImgDto, BaseViewHolder> {

    /**
     * Prefix shared by every row, set once in the constructor.
     */
    private String directory;

    public AssetRepairImgAdapter(List<AssetRepairImgDto> data, String directory) {
        super(R.layout.asset_repair_img_item, data);
        this.directory = directory;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(BaseViewHolder helper, AssetRepairImgDto item) {
        if (helper == null || item == null) {
            return;
        }
        // Plain string joining: directory "img/" and picUrl "a.jpg" give "img/a.jpg", so any
        // separator must already be in one of the two parts.
        ImageLoader.load((ImageView) helper.getView(R.id.iv_asset_repair_item_img), directory + item.picUrl);
    }
}
