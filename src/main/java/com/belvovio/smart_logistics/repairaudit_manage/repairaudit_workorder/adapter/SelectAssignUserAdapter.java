/*
 * Lists AssignUserDto entries as radio buttons whose checked state is copied from dto.checked on
 * each bind. Clicking a user who is not yet checked reports the row's layout position to the
 * registered listener. The adapter never writes dto.checked itself, so the listener's owner has to
 * update the data and refresh the list.
 */
package com.belvovio.smart_logistics.repairaudit_manage.repairaudit_workorder.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.repairaudit_manage.repair_assignuser.dto.AssignUserDto;
import com.belvovio.smart_logistics.util.CommonUtil;

import java.util.List;

public class SelectAssignUserAdapter extends BaseQuickAdapter<AssignUserDto,BaseViewHolder> {

    private OnAssignUserCheckedListener onAssignUserCheckedListener;
    public SelectAssignUserAdapter(List<AssignUserDto> data) {
        super(R.layout.select_assignuser_item, data);
    }
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }
    @Override
    protected void convert(BaseViewHolder holder, AssignUserDto dto) {
        if (holder == null || dto == null)
            return;

        RadioButton rb = holder.findView(R.id.rb_select_assignuser_item);
        // Produces two lines, "姓名：" plus the name and "电话：" plus the phone. Only the phone goes
        // through formatEmptyString.
        String name = "姓名：" + dto.repairUserName + "\n电话：" + CommonUtil.formatEmptyString(dto.repairUserPhone);
        rb.setText(name);
        rb.setChecked(dto.checked);
        // A new listener is set on every bind, so a recycled button always acts on the dto it
        // currently shows.
        rb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onAssignUserCheckedListener != null) {
                    // Clicks are ignored when no listener is registered or when this user is
                    // already checked.
                    if(!dto.checked)
                        onAssignUserCheckedListener.onAssignUserChecked(holder.getLayoutPosition());
                }
            }
        });

    }

    public void setOnAssignUserCheckedListener(OnAssignUserCheckedListener onAssignUserCheckedListener) {
        this.onAssignUserCheckedListener = onAssignUserCheckedListener;
    }

    public interface OnAssignUserCheckedListener {
        void onAssignUserChecked(int layoutPosition);
    }
}
