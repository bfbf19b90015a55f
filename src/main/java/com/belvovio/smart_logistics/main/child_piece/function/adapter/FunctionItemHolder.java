/*
 * Caches the four child views of one function_piece_item cell, looked up once by id in the
 * constructor, so the adapter's bind step can set the text, the images and the status button
 * without searching again.
 */
package com.belvovio.smart_logistics.main.child_piece.function.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvovio.smart_logistics.R;

public class FunctionItemHolder extends RecyclerView.ViewHolder {
  public ImageView icon;
  public TextView title;
  public ImageView status;
  public ImageView bottom;
  
  public FunctionItemHolder(View itemView) {
    super(itemView);
    icon = (ImageView) itemView.findViewById(R.id.iv_function_piece_item_icon);
    title = (TextView) itemView.findViewById(R.id.tv_function_piece_item_title);
    status = (ImageView) itemView.findViewById(R.id.item_function_status);
    bottom = itemView.findViewById(R.id.iv_function_piece_item_icon_bottom);
  }

}
