/*
 * Singleton that links the threshold settings screen to FaceConfigStorage. init must run first:
 * start returns silently without it, and the change and get methods need the storage it creates.
 * start reads the four thresholds and hands ui.show to the executor's ui runner, using
 * DefaultFaceConfigUi when none is given. stop does the same for ui.stop. Light changes are
 * written only when they keep the minimum strictly below the maximum.
 */
package com.syvotro.android.face.face_engine.config;

import android.content.Context;

import com.melvenex.canteen.executor.singleton.Executors;

public class FaceConfigUseCase {
    private static FaceConfigUseCase ourInstance;
    private FaceConfigStorage faceConfigStorage;
    private FaceConfigUi ui;

    private FaceConfigUseCase() {

    }

    public static FaceConfigUseCase getInstance() {
        if (ourInstance == null) {
            ourInstance = new FaceConfigUseCase();
        }
        return ourInstance;
    }

    /**
     * Thresholds are read on the calling thread and captured as finals for the runnable.
     */
    public void start(FaceConfigUi ui) {
        if (faceConfigStorage == null) {
            return;
        }
        this.ui = ui;
        if (this.ui == null) {
            this.ui = new DefaultFaceConfigUi();
        }
        final int minLight = faceConfigStorage.getMinLight();
        final int maxLight = faceConfigStorage.getMaxLight();
        final int maxLightContrast = faceConfigStorage.getMaxLightContrast();
        final float maxFaceBlurPercent = faceConfigStorage.getMaxFaceBlurPercent();
        Executors.getInstance().ui(new Runnable() {
            @Override
            public void run() {
                FaceConfigUseCase.this.ui.show(minLight, maxLight, maxLightContrast, maxFaceBlurPercent);
            }
        });
    }

    public void changeMinimumLight(int light) {
        // Example with a stored max of 210: 150 is saved, while 210 or 230 is ignored.
        if (light < getMaximumLight()) {
            faceConfigStorage.setMinLight(light);
        }
    }

    public void changeMaximumLight(int light) {
        // Example with a stored min of 70: 71 is saved, while 70 or 50 is ignored.
        if (light > getMinimumLight()) {
            faceConfigStorage.setMaxLight(light);
        }
    }

    public void changeMaxLightContrast(int lightContrast) {
        faceConfigStorage.setMaxLightContrast(lightContrast);
    }

    public void changeMaxFaceBlur(float faceBlur) {
        faceConfigStorage.setMaxFaceBlurPercent(faceBlur);
    }



    /**
     * Creates the storage, which also initializes FacePreference. Call this before start.
     */
    public void init(Context context) {
        faceConfigStorage = new FaceConfigStorage(context);
    }

    public void stop() {
        Executors.getInstance().ui(new Runnable() {
            @Override
            public void run() {
                // ui is null if start never ran.
                if (ui != null) {
                    ui.stop();
                }
            }
        });
    }

    public int getMinimumLight() {
        return faceConfigStorage.getMinLight();
    }

    public int getMaximumLight() {
        return faceConfigStorage.getMaxLight();
    }

    public int getMaxLightContrast() {
        return faceConfigStorage.getMaxLightContrast();
    }

    public float getMaxFaceBlurPercent() {
        return faceConfigStorage.getMaxFaceBlurPercent();
    }


}
