/*
 * Binds each NoticeDto to the notice_list_item layout through BaseQuickAdapter, which calls
 * convert every time a row is bound.
 */
package com.belvovio.smart_logistics.notice.adapter;

import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.notice.get_notice_list.dto.NoticeDto;
import com.belvovio.smart_logistics.util.TimeUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * Notice list rows: title, publisher and publish time.
 */
public class NoticeAdapter extends BaseQuickAdapter<NoticeDto, BaseViewHolder> {

    public NoticeAdapter(List<NoticeDto> data) {
        super(R.layout.notice_list_item, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, NoticeDto item) {
        holder.setText(R.id.tv_notice_list_item_title, item.noticeTitle);
        holder.setText(R.id.tv_notice_list_item_publisher, item.publishUserName);
        // publishTime is turned into text by TimeUtil before it is shown.
        holder.setText(R.id.tv_notice_list_item_time, TimeUtil.stampToDateTimeNoSec(item.publishTime));
    }
}
