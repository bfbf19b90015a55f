/*
 * Lists a notice's attachments and passes row taps to an optional listener as adapter positions.
 * The listener maps a position back to its own data.
 */
package com.belvovio.smart_logistics.notice.adapter;

import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.notice.get_notice_list.dto.NoticeFileDto;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * A notice's attachments: the file name and whether tapping it opens the downloaded copy or
 * downloads it first.
 */
public class NoticeFileAdapter extends BaseQuickAdapter<NoticeFileDto, BaseViewHolder> {

    public interface OnFileClickListener {
        void onFileClick(int position);
    }

    /**
     * May be null; taps are ignored until a listener is set.
     */
    private OnFileClickListener onFileClickListener;

    public NoticeFileAdapter(List<NoticeFileDto> data) {
        super(R.layout.notice_file_item, data);
    }

    public void setOnFileClickListener(OnFileClickListener onFileClickListener) {
        this.onFileClickListener = onFileClickListener;
    }

    @Override
    protected void convert(BaseViewHolder holder, NoticeFileDto item) {
        holder.setText(R.id.tv_notice_file_item_name, item.fileName);
        // The label comes from isDownloaded at bind time. After a download the row has to be
        // rebound to show 查看.
        holder.setText(R.id.tv_notice_file_item_action, item.isDownloaded ? "查看" : "下载");
        // A fresh click listener is set on every bind and replaces the old one, so a recycled view
        // never fires for a stale row.
        holder.itemView.setOnClickListener(v -> {
            // Read at click time rather than at bind time. It is -1 (NO_POSITION) while the row is
            // being removed, which is why of the >= 0 check.
            int position = holder.getAdapterPosition();
            if (onFileClickListener != null && position >= 0) {
                onFileClickListener.onFileClick(position);
            }
        });
    }
}
