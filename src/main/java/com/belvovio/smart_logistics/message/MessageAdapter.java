/*
 * Binds each MessageItem to a message_item row in a RecyclerView, showing title, content,
 * formatted time and a red_point marker.
 */
package com.belvovio.smart_logistics.message;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.message.respone.MessagesRespone;

import java.util.List;

public class MessageAdapter extends BaseQuickAdapter<MessagesRespone.MessageItem, BaseViewHolder> {
    public MessageAdapter(List<MessagesRespone.MessageItem> data) {
        super(R.layout.message_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessagesRespone.MessageItem item) {
        View view = helper.getView(R.id.red_point);
        // The red_point view is gone when status equals 5 and visible for every other status
        // value.
        view.setVisibility(item.status == 5 ? View.GONE : View.VISIBLE);
        helper.setText(R.id.message_item_content_small_title, item.title);
        helper.setText(R.id.message_item_content_content, item.content);
        // recordTime goes through TimeStringUtils.getNewChatTime, the same formatting the detail
        // screen uses.
        helper.setText(R.id.message_time, TimeStringUtils.getNewChatTime(item.recordTime));
    }
}
