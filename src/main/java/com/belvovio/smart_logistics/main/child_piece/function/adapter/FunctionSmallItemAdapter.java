/*
 * Shows function items as compact cells built from function_piece_small_item, each with a round
 * icon and a bottom image. The cells have no click handling or edit mode. setData copies the given
 * items into its own lists, and clear empties the displayed list. getDataList returns that live
 * list rather than a copy.
 */
package com.belvovio.smart_logistics.main.child_piece.function.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.main.child_piece.function.model.FunctionItemModel;

import java.util.ArrayList;
import java.util.List;

public class FunctionSmallItemAdapter extends RecyclerView.Adapter<FunctionSmallItemHolder> {
  private Context mContext;
  private List<FunctionItemModel> allList = new ArrayList<>();
  private List<FunctionItemModel> dataList = new ArrayList<>();

  public FunctionSmallItemAdapter(Context context) {
    this.mContext = context;
  }

  @Override
  public FunctionSmallItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(mContext).inflate(R.layout.function_piece_small_item, parent,false);
    return new FunctionSmallItemHolder(view);
  }

  @Override
  public int getItemCount() {
    return dataList.size();
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public void onBindViewHolder(@NonNull FunctionSmallItemHolder holder, final int position) {
    FunctionItemModel functionItemModel = dataList.get(position);
    if(functionItemModel != null) {
      // An icon id of zero or less leaves the icon view untouched. A recycled cell then keeps the
      // image it was last bound with: a cell that first showed an item with icon 5 still shows
      // icon 5 when it is rebound to an item whose icon id is 0.
      if(functionItemModel.getIconId()>0) {
        holder.icon.setImageResource(functionItemModel.getIconId());
      }
      holder.bottom.setImageResource(functionItemModel.getBottomIconId());
    }
  }

  /**
   * A null list is ignored; otherwise the items are copied into this adapter's own lists, so later
   * changes to the caller's list do not change what is shown.
   */
  public void setData(List<FunctionItemModel> dataList) {
    if (dataList != null) {
      allList.clear();
      allList.addAll(dataList);
      this.dataList.clear();
      this.dataList.addAll(dataList);
      notifyDataSetChanged();
    }
  }

  public List<FunctionItemModel> getDataList() {
    return dataList;
  }

  public void clear() {
    if(dataList != null) {
      dataList.clear();
    }
    notifyDataSetChanged();
  }
}
