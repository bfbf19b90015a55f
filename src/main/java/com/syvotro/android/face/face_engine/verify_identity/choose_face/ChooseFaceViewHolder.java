/*
 * Binds one candidate face to an item view showing the avatar, name and organization. The chosen
 * item is marked through the view's selected state, and taps are reported by adapter position.
 */
package com.syvotro.android.face.face_engine.verify_identity.choose_face;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syvotro.android.face.face_engine.R;
import com.syvotro.android.image_loader.ImageLoader;

public class ChooseFaceViewHolder extends RecyclerView.ViewHolder {
    private ImageView imageView;
    private TextView nameTextView;
    private TextView orgNameTextView;

    public ChooseFaceViewHolder(View itemView) {
        super(itemView);
        imageView = itemView.findViewById(R.id.image_view);
        nameTextView = itemView.findViewById(R.id.name_text_view);
        orgNameTextView = itemView.findViewById(R.id.org_name_text_view);
    }

    /**
     * Inflates with attachToRoot set to false because RecyclerView attaches item views itself.
     */
    public static ChooseFaceViewHolder create(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.face_engine_library_choose_face_piece_item, parent, false);
        return new ChooseFaceViewHolder(view);
    }

    public void bind(ChooseFaceViewModel viewModel, final ChooseFaceAdapter.OnItemClickListener listener) {
        // The OSS key is used when it is non-null, non-empty and not the literal text "null".
        // Otherwise a non-empty image path is loaded remotely over the default avatar. Otherwise
        // only the default avatar is shown.
        if (viewModel.getOssKey() != null && viewModel.getOssKey().length() > 0 && !viewModel.getOssKey().contentEquals("null")) {
            ImageLoader.loadOss(imageView, viewModel.getOssKey());
        } else if (viewModel.getImagePath() != null && viewModel.getImagePath().length() > 0) {
            // The default avatar is set before the remote load, replacing whatever a recycled view
            // was showing.
            imageView.setImageResource(R.mipmap.face_engine_library_choose_face_item_piece_default_avatar);
            ImageLoader.loadRemote(imageView, viewModel.getImagePath());
        } else {
            imageView.setImageResource(R.mipmap.face_engine_library_choose_face_item_piece_default_avatar);
        }

        nameTextView.setText(viewModel.getName());
        orgNameTextView.setText(viewModel.getOrgName());
        // The selected state lets the item layout style the chosen face.
        itemView.setSelected(viewModel.isSelected());

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // The position is read at click time, so it stays correct after the list
                    // changes; NO_POSITION occurs while the item is being removed or the adapter
                    // is updating.
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        listener.onItemClick(position);
                    }
                }
            }
        });
    }
}
