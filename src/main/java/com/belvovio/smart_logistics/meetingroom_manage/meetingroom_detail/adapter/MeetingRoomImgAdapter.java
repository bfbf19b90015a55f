/*
 * Shows each room image in the image item layout by loading the image from the DTO's directory
 * joined with its image URL. The list comes in through the constructor, and the base quick adapter
 * calls convert for each row it binds.
 */
package com.belvovio.smart_logistics.meetingroom_manage.meetingroom_detail.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.syvotro.android.image_loader.ImageLoader;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.meetingroom_manage.meetingroom_main.dto.RoomImgDto;

import java.util.List;

public class MeetingRoomImgAdapter extends BaseQuickAdapter<RoomImgDto, BaseViewHolder> {
    public MeetingRoomImgAdapter(List<RoomImgDto> data) {
        super(R.layout.repair_workorder_repairimg_item, data);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, RoomImgDto item) {
        // Rows whose item is null are left unbound and keep whatever the recycled view last
        // showed.
        if (helper == null||item == null){
            return;
        }

        // No separator is added between directory and imgUrl, and a null in either part is
        // concatenated as the text "null".
        ImageLoader.load(helper.getView(R.id.iv_repair_workorder_repairimg),item.directory+item.imgUrl);

    }
}
