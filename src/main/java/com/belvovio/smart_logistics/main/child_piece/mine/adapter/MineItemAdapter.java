/*
 * RecyclerView adapter that renders a list of MineItemModel rows, each with an optional title, an
 * icon and a click listener taken from the model itself. setData replaces the adapter's own list
 * with the given items and redraws, and clear empties it. Clicks are wired per row in
 * onBindViewHolder from the model's listener.
 */
package com.belvovio.smart_logistics.main.child_piece.mine.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.main.child_piece.mine.model.MineItemModel;

import java.util.ArrayList;
import java.util.List;

public class MineItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * 上下文对象
     */
    private Context mContext;

    /**
     * 回调监听类
     */
    private onRecyclerItemClickerListener mListener;

    /**
     * 集合数据
     */
    private List<MineItemModel> dataList = new ArrayList<MineItemModel>();

    public MineItemAdapter(Context context) {
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false so that RecyclerView itself attaches the row.
        View view = LayoutInflater.from(mContext).inflate(R.layout.mine_piece_item, parent, false);
        return new RecyclerHolder(view);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids are not tied to a particular model and shift when
        // items move.
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder hd, int position) {
        // Guards against a position beyond the current list and against holder types other than
        // RecyclerHolder. A null model leaves the row as it was previously bound.
        if (hd instanceof RecyclerHolder && position < dataList.size()) {
            RecyclerHolder holder = (RecyclerHolder) hd;
            MineItemModel mineItemModel = dataList.get(position);
            if (mineItemModel != null) {
                // An empty or null title hides the text view with GONE, so it takes no space.
                if (!TextUtils.isEmpty(mineItemModel.getTitle())) {
                    holder.tvTitle.setVisibility(View.VISIBLE);
                    holder.tvTitle.setText(mineItemModel.getTitle() + "");
                } else {
                    holder.tvTitle.setVisibility(View.GONE);
                }
                // Only positive resource ids are applied; a zero or negative id leaves the icon as
                // the view already had it.
                if (mineItemModel.getIconId() > 0) {
                    holder.ivIcon.setImageResource(mineItemModel.getIconId());
                }
                if (mineItemModel.getListener() != null) {
                    holder.itemView.setOnClickListener(mineItemModel.getListener());
                } else {
                    // Clearing matters because views are recycled: without it, a row with no
                    // listener would still fire the one from the model it showed before.
                    holder.itemView.setOnClickListener(null);
                }
            }
        }
    }

    /**
     * 设置回调监听
     *
     * @param listener
     */
    public void setItemListener(onRecyclerItemClickerListener listener) {
        this.mListener = listener;
    }

    public void setData(List<MineItemModel> data) {
        // A null argument is ignored and the current rows stay. Otherwise the items are copied
        // into the adapter's own list.
        if (null != data) {
            dataList.clear();
            dataList.addAll(data);
            notifyDataSetChanged();
        }
    }

    public List<MineItemModel> getDataList() {
        // Returns the live internal list, so a caller's edits change what the adapter shows
        // without notifying it.
        return dataList;
    }

    public void clear() {
        if (dataList != null) {
            dataList.clear();
        }
        notifyDataSetChanged();
    }

    private View.OnClickListener getOnClickListener(int position) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks up the model at click time by the position captured when the listener was
                // created.
                if (mListener != null && v != null) {
                    mListener.onRecyclerItemClick(v, dataList.get(position), position);
                }
            }
        };
    }

    /**
     * Holds the row's icon, title and root view, looked up once per inflated row.
     */
    class RecyclerHolder extends RecyclerView.ViewHolder {

        ImageView ivIcon;
        TextView tvTitle;
        View llRoot;

        private RecyclerHolder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.iv_home_piece_item_icon);
            tvTitle = itemView.findViewById(R.id.tv_home_piece_item_title);
            llRoot = itemView.findViewById(R.id.ll_home_piece_item_root);
        }
    }


    public interface onRecyclerItemClickerListener {
        /**
         * data receives the row's MineItemModel as an Object, together with its position.
         */
        void onRecyclerItemClick(View v, Object data, int pos);
    }

}
