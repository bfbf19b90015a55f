/*
 * Shows each ServiceSupImgDto as one image cell and reuses the repair work order image layout. The
 * supervision feed rows use it to fill their nested image grid and handle taps on these cells
 * themselves.
 */
package com.belvovio.smart_logistics.service_supervise.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.syvotro.android.image_loader.ImageLoader;
import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.service_supervise.get_servicesup_list.dto.ServiceSupImgDto;

import java.util.List;

public class ServiceSupListImgAdapter extends BaseQuickAdapter<ServiceSupImgDto, BaseViewHolder> {

    public ServiceSupListImgAdapter(List<ServiceSupImgDto> data) {
        // Because this layout is shared with repair work order images, convert looks up the view
        // id iv_repair_workorder_repairimg.
        super(R.layout.repair_workorder_repairimg_item, data);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ServiceSupImgDto serviceSupImgDto) {
        if (baseViewHolder == null || serviceSupImgDto == null){
            return;
        }

        // The cast selects ImageView for getView. The full path is AppContext.directory followed
        // by imgUrl, so dir/ and a.png give dir/a.png.
        ImageLoader.load((ImageView) baseViewHolder.getView(R.id.iv_repair_workorder_repairimg), AppContext.directory +serviceSupImgDto.imgUrl);
    }
}
