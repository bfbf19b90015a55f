/*
 * Lets the user pick a recognition level from a four-entry option dialog, then saves the choice
 * and pushes it to the face engine. One lazily created instance holds two parallel lists, levels
 * and display names, whose indexes must stay aligned. init must run before start, getCurrentLevel
 * or changeDefaultLevel, because all of them use the storage that init creates.
 */
package com.syvotro.android.face.face_engine.config.recognize_level;

import android.content.Context;

import com.syvotro.android.face.face_engine.singleton.FaceEngines;
import com.syvotro.android.option_dialog.OptionCallback;
import com.syvotro.android.option_dialog.OptionDialogUi;
import com.syvotro.android.option_dialog.OptionDialogUseCase;
import com.syvotro.android.option_dialog.OptionItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置人脸等级的UseCase
 */
public class FaceRecognizeLevelUseCase {
    private static FaceRecognizeLevelUseCase ourInstance;
    private FaceRecognizeLevelStorage faceRecognizeLevelStorage;
    /**
     * Index i pairs with index i of names, and both createOptions and the confirm handler depend
     * on that pairing.
     */
    private List<FaceRecognizeLevel> exposedOptions = new ArrayList<>();
    private List<String> names = new ArrayList<>();
    private OptionDialogUseCase optionDialogUseCase;

    private FaceRecognizeLevelUseCase(){
        exposedOptions.add(FaceRecognizeLevel.LEVEL_14);
        names.add("标准");
        exposedOptions.add(FaceRecognizeLevel.LEVEL_15);
        names.add("高");
        exposedOptions.add(FaceRecognizeLevel.LEVEL_16);
        names.add("超高");
        exposedOptions.add(FaceRecognizeLevel.LEVEL_18);
        names.add("顶级");
        optionDialogUseCase = new OptionDialogUseCase();
    }

    public static FaceRecognizeLevelUseCase getInstance(){
        if (ourInstance == null){
            ourInstance = new FaceRecognizeLevelUseCase();
        }
        return ourInstance;
    }

    public void init(Context context){
        faceRecognizeLevelStorage = new FaceRecognizeLevelStorage(context);
    }

    public void start(){
        start(null, null);
    }

    public void start(OptionDialogUi optionDialogUi){
        start(optionDialogUi, null);
    }

    public void start(OptionDialogUi optionDialogUi, final FaceRecognizeLevelCallback faceRecognizeLevelCallback){
        // Built anew on each start, so the pre-selected item matches whatever level is stored at
        // that moment.
        final List<OptionItem> options = createOptions(exposedOptions);
        optionDialogUseCase.start("选择安全等级", options, new OptionCallback() {
            @Override
            public void onConfirmOption(OptionItem selectedOption, int position) {
                // Maps the chosen item back through the options list built above; for example, the
                // third item yields LEVEL_16.
                FaceRecognizeLevel chooseLevel = exposedOptions.get(options.indexOf(selectedOption));
                faceRecognizeLevelStorage.saveFaceRecognizeLevel(chooseLevel);
                // The engine and the callback get the level re-read from storage, after the
                // DEFAULT floor, rather than chooseLevel itself.
                FaceEngines.getInstance().updateFaceRecognizeLevel(faceRecognizeLevelStorage.getFaceRecognizeLevel());
                if (faceRecognizeLevelCallback != null){
                    faceRecognizeLevelCallback.onRecognizeLevelUpdate(faceRecognizeLevelStorage.getFaceRecognizeLevel());
                }
            }
        }, optionDialogUi);
    }

    public FaceRecognizeLevel getCurrentLevel() {
        return faceRecognizeLevelStorage.getFaceRecognizeLevel();
    }

    public void changeDefaultLevel(FaceRecognizeLevel defaultLevel) {
        // Acts only when no level has ever been stored, so an explicit user choice is never
        // overwritten; a value below DEFAULT, such as LEVEL_05, still reads back as LEVEL_14.
        if (faceRecognizeLevelStorage.notSet()) {
            faceRecognizeLevelStorage.saveFaceRecognizeLevel(defaultLevel);
            FaceEngines.getInstance().updateFaceRecognizeLevel(faceRecognizeLevelStorage.getFaceRecognizeLevel());
        }
    }

    private List<OptionItem> createOptions(List<FaceRecognizeLevel> levels) {
        List<OptionItem> options = new ArrayList<>();
        for (int i = 0; i < levels.size(); i++) {
            FaceRecognizeLevel level = levels.get(i);
            // Enum constants can be compared by identity; if the stored level is LEVEL_17, which
            // is not offered, no item is pre-selected.
            options.add(new OptionItem(names.get(i), level == faceRecognizeLevelStorage.getFaceRecognizeLevel()));
        }
        return options;
    }
}
