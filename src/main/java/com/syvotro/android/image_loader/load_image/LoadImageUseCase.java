/*
 * Decodes image bytes or a drawable resource into a Bitmap sized to the target ImageView, then
 * shows it, with all view work posted to the UI thread. The view's tag acts as a ticket. The
 * caller sets the tag to the image path, or to the resource id as text, before loading. A result
 * whose tag no longer matches when the task runs is dropped, so a view moved on to another image
 * keeps the newer one.
 */
package com.syvotro.android.image_loader.load_image;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.syvotro.android.image_loader.util.BitmapUtil;
import com.melvenex.canteen.executor.singleton.Executors;

public class LoadImageUseCase {

    private static LoadImageUseCase instance;

    /**
     * Lazily created on first call, then the same instance is returned.
     */
    public static LoadImageUseCase getInstance() {
        if (instance == null) {
            instance = new LoadImageUseCase();
        }
        return instance;
    }

    private LoadImageUseCase() {
    }

    public void loadImage(final ImageView imageView, final String imagePath, final byte[] imageData) {
        Executors.getInstance().ui(new Runnable() {
            @Override
            public void run() {
                // The tag is read when the task runs, not when it was posted, so a tag changed in
                // between makes this load a no-op.
                if(imageView == null || !(imageView.getTag() instanceof String) || !((String)imageView.getTag()).contentEquals(imagePath)) {
                    return;
                }

                if(imageData == null || imageData.length == 0) {
                    return;
                }

                // The view's current size is the decode target; before layout both values can
                // still be 0.
                Bitmap bitmap = BitmapUtil.decode(imageData, imageView.getWidth(), imageView.getHeight());

                // A null or zero-sized bitmap is ignored, leaving whatever the view already shows.
                if (bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
                    imageView.setImageBitmap(bitmap);
                    imageView.postInvalidate();
                }
            }
        });
    }

    public void loadImage(final ImageView imageView, final int imageResourceId) {
        Executors.getInstance().ui(new Runnable() {
            @Override
            public void run() {
                // Ids of 0 or below are rejected. The tag must equal the id's decimal text, for
                // example id 42 needs tag "42".
                if(imageView == null || imageResourceId <= 0 || !(imageView.getTag() instanceof String) || !((String)imageView.getTag()).contentEquals(String.valueOf(imageResourceId))) {
                    return;
                }

                Bitmap bitmap = BitmapUtil.decode(imageView, imageResourceId, imageView.getWidth(), imageView.getHeight());

                if (bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
                    imageView.setImageBitmap(bitmap);
                    imageView.postInvalidate();
                }
            }
        });
    }

}
