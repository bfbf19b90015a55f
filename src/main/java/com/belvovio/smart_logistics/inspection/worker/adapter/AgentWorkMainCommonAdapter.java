/*
 * Binds each inspection form to a row of the inspection_agent_work_item1 layout, picking the tag
 * icon from formType (1 gives the plan icon, anything else the temp icon) and showing the form
 * name and status text in the status colour. The adapter does not handle row clicks itself. It
 * passes them to the one listener set through setOnItemClickListener, as the row's current layout
 * position.
 */
package com.belvovio.smart_logistics.inspection.worker.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.inspection.user.dto.InspectionFormDto;

import java.util.List;

public class AgentWorkMainCommonAdapter extends BaseQuickAdapter<InspectionFormDto, BaseViewHolder> {
    /**
     * Null until setOnItemClickListener is called, and while null, row taps do nothing. A later
     * call replaces the listener. Rows bound earlier use the new one too, because the click lambda
     * reads this field at tap time.
     */
    private AgentWorkMainCommonAdapter.OnItemClickListener onItemClickListener;

    public AgentWorkMainCommonAdapter(List<InspectionFormDto> data){
        super(R.layout.inspection_agent_work_item1, data);
    }
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }
    @Override
    protected void convert(BaseViewHolder helper, InspectionFormDto item) {
        if (helper == null || item == null) { //如果view和item有一个为空则不执行
            return;
        }
        View view_bg = helper.findView(R.id.view_inspection_item_bg); //整个大布局
        ImageView ivTag = helper.findView(R.id.iv_item_tag); //tag图标
        ImageView ivQiang = helper.findView(R.id.iv_item_qiang); //抢图标
        TextView tvTitle = helper.findView(R.id.tv_item_title); //标题
        TextView tvRight = helper.findView(R.id.tv_item_right); //右侧内容

        //显示赋值
        ivTag.setImageResource(1 == item.formType ? R.mipmap.ic_inspection_plan : R.mipmap.ic_inspection_temp);
        tvTitle.setText(item.formName);
        tvRight.setText(item.getFormStatusStr());
        tvRight.setTextColor(item.getFormStatusColor());

        /**
         * 事件
         */
        view_bg.setOnClickListener(v -> {
            //调用item监听接口
            if (null != onItemClickListener) {
                // The position is read when the tap happens, not captured during convert, so a
                // recycled or shifted row still reports where it is now.
                onItemClickListener.onItemClick(helper.getLayoutPosition());
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener onitemClickListener) {
        this.onItemClickListener = onitemClickListener;
    }
}
