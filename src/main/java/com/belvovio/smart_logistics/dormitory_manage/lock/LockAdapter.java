/*
 * Shows LockSetDto entries in a RecyclerView, one lock_item row per lock, and forwards taps to a
 * GatewayClickListener. Each bind sets the lock code, the gateway name, the binding text and icon,
 * and a background chosen by the checked flag. It also attaches listeners that carry the row's
 * position. The adapter reads lockSetDtos on every count and bind but never calls the notify
 * methods itself, so code that changes the list must notify it.
 */
package com.belvovio.smart_logistics.dormitory_manage.lock;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.dormitory_manage.dormitory_maintain.dormitory_list.dto.LockSetDto;

import java.util.ArrayList;
import java.util.List;

public class LockAdapter extends RecyclerView.Adapter<LockAdapter.viewHolder> {

    /**
     * Public and mutable, with no copy held. Changes appear only after the owner calls a notify
     * method.
     */
    public List<LockSetDto> lockSetDtos = new ArrayList<>();

    /**
     * May be null, in which case taps on the gateway name and on the row do nothing.
     */
    private GatewayClickListener gatewayClickListener;

    public void setGatewayClickListener(GatewayClickListener gatewayClickListener){
        this.gatewayClickListener = gatewayClickListener;
    }

    @Override
    public viewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lock_item,parent,false);
        return new viewHolder(view);
    }

    @Override
    public void onBindViewHolder(viewHolder holder, int position) {
        LockSetDto lockSetDto = lockSetDtos.get(position);
        holder.lockCode.setText(lockSetDto.lockCode);
        holder.wangguan.setText(lockSetDto.gatewayName);
        // An unbound lock shows the unbound label. A bound lock with a null or empty
        // hostelInfoName shows the bound label. A bound lock with a name shows that name instead.
        holder.bind_state.setText(lockSetDto.bindingStatus ? TextUtils.isEmpty(lockSetDto.hostelInfoName) ? "已绑定" : lockSetDto.hostelInfoName :  "未绑定");
        holder.bind_state_icon.setImageResource(lockSetDto.bindingStatus ? R.mipmap.bind_icon : R.mipmap.unbind_icon);
        // A checked lock gets the orange outline and every other lock gets the grey one.
        holder.lock_item_container.setBackgroundResource(lockSetDto.checked ? R.drawable.orange_white_circle : R.drawable.grey_white_circle);
        // The footer is set visible only for the final row, for example position 4 when there are
        // 5 locks.
        if(position == lockSetDtos.size()-1){
            holder.foot_view.setVisibility(View.VISIBLE);
        }
        holder.wangguan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(gatewayClickListener != null){
                    // Passes the position captured at bind time, not the holder's current adapter
                    // position.
                    gatewayClickListener.clickedWG(position);
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(gatewayClickListener != null){
                    // A tap elsewhere on the row reports clickedItem. A tap on the gateway text
                    // reports clickedWG instead.
                    gatewayClickListener.clickedItem(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return lockSetDtos.size();
    }


    /**
     * Looks up each row's views once, so binding only has to set their content.
     */
    class viewHolder extends RecyclerView.ViewHolder{

        private View foot_view;
        private View lock_item_container;
        private TextView lockCode;
        private TextView wangguan;
        private TextView bind_state;
        private ImageView bind_state_icon;
        private View gateway_choose;

        public viewHolder(View itemView) {
            super(itemView);
            foot_view = itemView.findViewById(R.id.foot_view);
            lock_item_container = itemView.findViewById(R.id.lock_item_container);
            lockCode = itemView.findViewById(R.id.lockID);
            wangguan = itemView.findViewById(R.id.wangguan);
            bind_state = itemView.findViewById(R.id.bind_state);
            bind_state_icon = itemView.findViewById(R.id.bind_state_icon);
            gateway_choose = itemView.findViewById(R.id.gateway_choose);
        }
    }

    /**
     * Reports row taps by position: clickedWG for the gateway name and clickedItem for the rest of
     * the row.
     */
    public interface GatewayClickListener{
        void clickedWG(int position);
        void clickedItem(int position);
    }
}
