/*
 * Shows function items in a RecyclerView grid that has an edit mode. setData fills both the full
 * list (allList) and the displayed list (dataList), and notifyShit rebuilds dataList from allList
 * using the isFrequently and isTransformable flags. In edit mode, taps on a cell are turned off
 * and each cell shows a status button whose icon follows the item's FunctionStatus. Tapping that
 * button reports the bound position to the OnFunctionStatusClick listener.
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

public class FunctionItemAdapter extends RecyclerView.Adapter<FunctionItemHolder> {
  private Context mContext;
  /**
   * Holds the full set from the last setData; dataList is rebuilt from it, and neither filtering
   * nor clear() changes it.
   */
  private List<FunctionItemModel> allList = new ArrayList<>();
  private List<FunctionItemModel> dataList = new ArrayList<>();
  private OnFunctionStatusClick onStatusClickListener;

  private boolean isTransformable;
  private boolean isFrequently;

  public FunctionItemAdapter(Context context) {
    this.mContext = context;
  }

  @Override
  public FunctionItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(mContext).inflate(R.layout.function_piece_item, parent,false);
    return new FunctionItemHolder(view);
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
  public void onBindViewHolder(FunctionItemHolder holder, final int position) {
    FunctionItemModel functionItemModel = dataList.get(position);
    if(functionItemModel != null) {
      holder.title.setText(functionItemModel.getTitle() + "");
      holder.icon.setImageResource(functionItemModel.getIconId());
      
      holder.bottom.setImageResource(functionItemModel.getBottomIconId());
      
      // In edit mode the cell itself ignores taps, so only the status button acts; setting a null
      // listener also drops any handler left on a recycled view.
      if(isTransformable) {
        holder.itemView.setOnClickListener(null);
      } else {
        holder.itemView.setOnClickListener(functionItemModel.getListener());
      }
      
      // The listener receives the position captured at bind time, which is an index into dataList.
      holder.status.setOnClickListener(v -> {
        if(onStatusClickListener != null) {
          onStatusClickListener.onFunctionStatusClick(position);
        }
      });
      // Show items get the delete icon and Hidden items the add icon; outside edit mode the button
      // is removed from the layout.
      if(isTransformable) {
        switch (functionItemModel.status) {
          case Show:
            holder.status.setImageResource(R.mipmap.icon_function_delete);
            break;
          case Hidden:
            holder.status.setImageResource(R.mipmap.icon_function_add);
            break;
        }
        holder.status.setVisibility(View.VISIBLE);
      } else {
        holder.status.setVisibility(View.GONE);
      }
    }
  }
  
  /**
   * Rebinds every cell so click handling and the status buttons follow the new mode; dataList
   * itself is not refiltered until notifyShit runs.
   */
  public void setTransformable(boolean transformable) {
    isTransformable = transformable;
    
    notifyDataSetChanged();
  }
  
  /**
   * The value is only stored and takes effect at the next notifyShit call.
   */
  public void setFrequently(boolean frequently) {
    isFrequently = frequently;
  }
  
  public void notifyShit() {
    dataList.clear();
    // Keeps the full list when isFrequently is set or when not in edit mode; otherwise it keeps
    // only Hidden items. For example, with isFrequently false, edit mode on and items A(Show) and
    // B(Hidden), dataList becomes [B].
    if(isFrequently || !isTransformable) {
      dataList.addAll(allList);
    } else {
      for(FunctionItemModel model : allList) {
        if(model.status == FunctionStatus.Hidden) {
          dataList.add(model);
        }
      }
    }
    
    notifyDataSetChanged();
  }
  
  /**
   * A null list is ignored and leaves both lists unchanged; otherwise both lists get the same
   * items, unfiltered, even in edit mode.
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
  
  /**
   * Empties only the displayed list; allList is kept, so a later notifyShit fills it again.
   */
  public void clear() {
    if(dataList != null) {
      dataList.clear();
    }
    notifyDataSetChanged();
  }
  
  public interface OnFunctionStatusClick {
    void onFunctionStatusClick(int i);
  }
  
  public void setOnStatusClickListener(OnFunctionStatusClick onStatusClickListener) {
    this.onStatusClickListener = onStatusClickListener;
  }
}
