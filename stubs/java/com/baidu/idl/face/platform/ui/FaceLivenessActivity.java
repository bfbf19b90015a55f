// Stand-in for the Baidu face SDK's FaceLivenessActivity (not served here): the base of the app's face collection
// activity. No face detection or liveness check runs on this host: the activity takes one photo with the system
// camera and hands it to onLivenessCompletion as the face image, or null when none was taken.
package com.baidu.idl.face.platform.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;

public class FaceLivenessActivity extends Activity {

    private static final int REQUEST_PHOTO = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            try {
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_PHOTO);
            } catch (ActivityNotFoundException e) {
                onLivenessCompletion(null);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PHOTO) {
            Object photo = resultCode == RESULT_OK && data != null && data.getExtras() != null ? data.getExtras().get("data") : null;
            onLivenessCompletion(photo instanceof Bitmap ? (Bitmap) photo : null);
        }
    }

    /**
     * Called once with the face photo (null when none was taken); this base only closes the activity.
     */
    protected void onLivenessCompletion(Bitmap face) {
        finish();
    }
}
