/*
 * Holds the round icon and the bottom image of one small function cell, each looked up by id once;
 * the fields are package-private so the adapter in this package can read them.
 */
package com.belvovio.smart_logistics.main.child_piece.function.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvovio.smart_logistics.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class FunctionSmallItemHolder extends RecyclerView.ViewHolder {
  CircleImageView icon;
  ImageView bottom;

  public FunctionSmallItemHolder(View itemView) {
    super(itemView);
    icon = (CircleImageView) itemView.findViewById(R.id.iv_function_piece_item_icon);
    bottom = (ImageView) itemView.findViewById(R.id.iv_function_piece_item_icon_bottom);
  }
}
