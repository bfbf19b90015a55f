/*
 * Binds a list of uploaded repair images into a grid item layout. Each item shows its image from
 * its local path, and a tap on the image or on its delete icon goes to an OnImgClickListener with
 * the adapter position. The listener sits in one field set by setOnImgClickListener and is read at
 * click time, so it can be set or replaced after items are bound.
 */
package com.belvovio.smart_logistics.repair_manage.repair_workorder_add.adapter;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.syvotro.android.image_loader.ImageLoader;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.repair_manage.repair_img_upload.dto.RepairImgUploadDto;

import java.util.List;

public class RepairWorkOrderAddImgAdapter extends BaseQuickAdapter<RepairImgUploadDto, BaseViewHolder> {
    public RepairWorkOrderAddImgAdapter(List<RepairImgUploadDto> repairImgUploadDtoList) {
        super(R.layout.repair_workorder_add_img_item, repairImgUploadDtoList);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, RepairImgUploadDto repairImgUploadDto) {
        // Items whose path is null or empty get no image and no click listeners in this bind.
        if (baseViewHolder != null && !TextUtils.isEmpty(repairImgUploadDto.path)) {
            ImageView imgView = (ImageView) baseViewHolder.findView(R.id.iv_repair_workorder_add_piece_photo);
            ImageLoader.load(imgView, repairImgUploadDto.path);

            imgView.setOnClickListener(v -> {
                if (onImgClickListener != null) {
                    // The position is read when the tap happens, not at bind time, so after
                    // earlier items are removed the callback still gets the row's current index.
                    onImgClickListener.onClickImg(baseViewHolder.getLayoutPosition());
                }
            });
            ImageView imgDelView = (ImageView) baseViewHolder.findView(R.id.iv_repair_workorder_add_piece_photo_del);

            imgDelView.setOnClickListener(v -> {
                if (onImgClickListener != null) {
                    onImgClickListener.onClickDel(baseViewHolder.getLayoutPosition());
                }
            });
        }
    }

    private OnImgClickListener onImgClickListener;

    public void setOnImgClickListener(OnImgClickListener onImgClickListener) {
        this.onImgClickListener = onImgClickListener;
    }

    public interface OnImgClickListener {
        void onClickImg(int position);

        void onClickDel(int position);
    }
}
