/*
 * Binds meeting room records to rows of a single item layout, showing each room's first image,
 * name and capacity. Records without a usable first image get a bundled placeholder icon.
 */
package com.belvovio.smart_logistics.meetingroom_manage.meetingroom_main.adapter;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.syvotro.android.image_loader.ImageLoader;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.meetingroom_manage.meetingroom_main.dto.MeetingRoomDto;
import com.belvovio.smart_logistics.util.CommonUtil;

import java.util.List;

public class MeetingRoomAdapter extends BaseQuickAdapter<MeetingRoomDto, BaseViewHolder> {
    public MeetingRoomAdapter(List<MeetingRoomDto> data) {
        // The passed list becomes the adapter's data set, rendered with one row layout for every
        // item.
        super(R.layout.meetingroom_main_item,data);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(BaseViewHolder helper, MeetingRoomDto item) {
        if(helper==null||item==null){
            return;
        }
        ImageView iv_meetingroom_main_item_icon = helper.findView(R.id.iv_meetingroom_main_item_icon);
        // Only the first image is checked, so an empty imgUrl there means the placeholder even if
        // later images exist.
        if(item.roomImgList==null||item.roomImgList.size()<=0|| TextUtils.isEmpty(item.roomImgList.get(0).imgUrl)){
            ImageLoader.load(iv_meetingroom_main_item_icon, R.mipmap.ic_meeting_room_normal);
        }else {
            // The full address is the directory and file name joined with no separator, so "img/"
            // plus "a.jpg" gives "img/a.jpg".
            String url =item.roomImgList.get(0).directory+ item.roomImgList.get(0).imgUrl;
            ImageLoader.load(iv_meetingroom_main_item_icon, url);
        }
        helper.setText(R.id.tv_meetingroom_main_item_roomname, CommonUtil.formatEmptyString(item.roomName));
        helper.setText(R.id.tv_meetingroom_main_item_capacity,item.capacityNum+"人");
    }
}
