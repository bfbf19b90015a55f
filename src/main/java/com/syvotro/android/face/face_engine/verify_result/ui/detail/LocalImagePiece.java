/*
 * Shows one local image file in a GUI piece whose layout holds R.id.image_view, and tapping the
 * image calls the inherited remove(). imageView is assigned only in onCreateView, and the image is
 * loaded in onShown, so onCreateView must run first.
 */
package com.syvotro.android.face.face_engine.verify_result.ui.detail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.face.face_engine.R;
import com.syvotro.android.image_loader.ImageLoader;

class LocalImagePiece extends GuiPiece{
    private String imagePath;
    private ImageView imageView;

    public LocalImagePiece(String imagePath) {
        this.imagePath = imagePath;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        imageView = (ImageView) findViewById(R.id.image_view);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remove();
            }
        });
    }

    @Override
    public void onShown() {
        super.onShown();
        // The image loads on every show, not once at creation.
        ImageLoader.loadLocal(imageView, imagePath);
    }

    @Override
    public int layout() {
        return R.layout.face_engine_library_local_image_piece;
    }
}
