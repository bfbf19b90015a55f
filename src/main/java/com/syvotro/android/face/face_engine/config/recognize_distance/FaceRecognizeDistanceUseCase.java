/*
 * Builds a dialog of distance levels, saves the confirmed level through
 * FaceRecognizeDistanceStorage and pushes it to FaceEngines. init must run first: it creates the
 * storage, which migrates any legacy value, and fills the level list and label overrides that
 * createOptions and start read. Only the MKB line type gets a reduced list with custom labels.
 * Every other configuration, including a null RequestConfig, lists all eleven levels under their
 * enum labels.
 */
package com.syvotro.android.face.face_engine.config.recognize_distance;

import android.content.Context;

import com.syvotro.android.face.face_engine.RequestConfig;
import com.syvotro.android.face.face_engine.entity.LineType;
import com.syvotro.android.face.face_engine.singleton.FaceEngines;
import com.syvotro.android.option_dialog.OptionCallback;
import com.syvotro.android.option_dialog.OptionDialogUi;
import com.syvotro.android.option_dialog.OptionDialogUseCase;
import com.syvotro.android.option_dialog.OptionItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FaceRecognizeDistanceUseCase {
    private static FaceRecognizeDistanceUseCase ourInstance;
    private FaceRecognizeDistanceStorage distanceStorage;
    /**
     * Levels shown in the dialog, in display order; start maps a confirmed item back by its index
     * in this list.
     */
    private List<FaceRecognizeDistance> options = new ArrayList<>();
    /**
     * Label overrides, filled only for the MKB line type.
     */
    private Map<FaceRecognizeDistance, String> distanceNames = new HashMap<>();
    private OptionDialogUseCase optionDialogUseCase = new OptionDialogUseCase();

    private FaceRecognizeDistanceUseCase() {
    }

    public static FaceRecognizeDistanceUseCase getInstance() {
        if (ourInstance == null) {
            ourInstance = new FaceRecognizeDistanceUseCase();
        }
        return ourInstance;
    }

    public void init(Context context, RequestConfig requestConfig) {
        distanceStorage = new FaceRecognizeDistanceStorage(context);

        // Seven of the eleven levels. A stored level outside them, such as LEVEL_04, leaves no
        // item marked as selected.
        if (requestConfig != null && requestConfig.getLineType() != null && requestConfig.getLineType() == LineType.MKB) {
            options.add(FaceRecognizeDistance.LEVEL_02);
            options.add(FaceRecognizeDistance.LEVEL_03);
            options.add(FaceRecognizeDistance.LEVEL_06);
            options.add(FaceRecognizeDistance.LEVEL_08);
            options.add(FaceRecognizeDistance.LEVEL_09);
            options.add(FaceRecognizeDistance.LEVEL_10);
            options.add(FaceRecognizeDistance.LEVEL_11);

            distanceNames.put(FaceRecognizeDistance.LEVEL_02, "更近");
            distanceNames.put(FaceRecognizeDistance.LEVEL_03, "近");
            distanceNames.put(FaceRecognizeDistance.LEVEL_06, "较近");
            distanceNames.put(FaceRecognizeDistance.LEVEL_08, "适中");
            distanceNames.put(FaceRecognizeDistance.LEVEL_09, "较远");
            distanceNames.put(FaceRecognizeDistance.LEVEL_10, "远");
            distanceNames.put(FaceRecognizeDistance.LEVEL_11, "更远");

        } else {
            options.addAll(Arrays.asList(FaceRecognizeDistance.values()));
        }
    }

    public FaceRecognizeDistance getDistance() {
        return distanceStorage.getDistance();
    }

    public void start() {
        start(null, null);
    }

    public void start(OptionDialogUi optionDialogUi) {
        start(optionDialogUi, null);
    }

    public void start(OptionDialogUi optionDialogUi, FaceRecognizeDistanceCallback callback) {
        List<OptionItem> optionItems = createOptions(options);
        optionDialogUseCase.start("选择识别距离", optionItems, new OptionCallback() {
            @Override
            public void onConfirmOption(OptionItem option, int optionNumber) {
                // createOptions builds the items in the same order as options, so equal indexes
                // name the same level.
                FaceRecognizeDistance distance = options.get(optionItems.indexOf(option));
                distanceStorage.setDistance(distance);
                // The engine and the callback both receive the level read back from storage.
                FaceEngines.getInstance().updateFaceRecognizeDistance(distanceStorage.getDistance());
                if (callback != null) {
                    callback.onDistanceUpdate(distanceStorage.getDistance());
                }
            }
        }, optionDialogUi);
    }

    /**
     * Applies only while nothing is stored, so a user's choice stays in place. A null distance
     * writes nothing, yet the engine still receives the fallback DEFAULT.
     */
    public void changeDefaultDistance(FaceRecognizeDistance distance) {
        if (distanceStorage.notSet()) {
            distanceStorage.setDistance(distance);
            FaceEngines.getInstance().updateFaceRecognizeDistance(distanceStorage.getDistance());
        }
    }

    private List<OptionItem> createOptions(List<FaceRecognizeDistance> distances) {
        List<OptionItem> optionItems = new ArrayList<>();
        for (int i = 0; i < distances.size(); i++) {
            final FaceRecognizeDistance distance = distances.get(i);
            final String name;
            // Without an override the enum's own label is used, which is the case for every level
            // outside MKB.
            if (distanceNames.containsKey(distance)) {
                name = distanceNames.get(distance);
            } else {
                name = distance.getName();
            }
            // Storage is read again for each item, and enum constants compare by identity.
            final OptionItem optionItem = new OptionItem(name, distance == distanceStorage.getDistance());
            optionItems.add(optionItem);
        }
        return optionItems;
    }

}
