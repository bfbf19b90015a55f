/*
 * Offers a fixed list of recognition intervals in a dialog, persists the chosen one through
 * RecognitionIntervalCallStorage and pushes it to the FaceEngines singleton. The single lazily
 * created instance needs init before any other call, because storage is created there.
 * changeDefaultInterval lets a caller seed a value that applies only until a value has been
 * stored.
 */
package com.syvotro.android.face.face_engine.config.recognition_interval;

import android.content.Context;

import com.syvotro.android.face.face_engine.singleton.FaceEngines;
import com.syvotro.android.option_dialog.OptionCallback;
import com.syvotro.android.option_dialog.OptionDialogUi;
import com.syvotro.android.option_dialog.OptionDialogUseCase;
import com.syvotro.android.option_dialog.OptionItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RecognitionIntervalUseCase {
    private static RecognitionIntervalUseCase ourInstance;
    private RecognitionIntervalCallStorage storage;
    /**
     * Choices in milliseconds: 0, 5000, 10000, 15000, 30000, 60000. The dialog items follow this
     * order, and start relies on that order to map a choice back.
     */
    private final List<Long> options = new ArrayList<>();
    private final OptionDialogUseCase optionDialogUseCase;

    private RecognitionIntervalUseCase() {
        options.add(0L);
        options.add(1000L * 5);
        options.add(1000L * 10);
        options.add(1000L * 15);
        options.add(1000L * 30);
        options.add(1000L * 60);
        optionDialogUseCase = new OptionDialogUseCase();
    }

    public static RecognitionIntervalUseCase getInstance() {
        if (ourInstance == null) {
            ourInstance = new RecognitionIntervalUseCase();
        }
        return ourInstance;
    }

    public void init(Context context) {
        storage = new RecognitionIntervalCallStorage(context);
    }

    public long getInterval() {
        return storage.getInterval();
    }

    public void start() {
        start(null, null);
    }

    public void start(OptionDialogUi optionDialogUi) {
        start(optionDialogUi, null);
    }

    public void start(OptionDialogUi optionDialogUi, RecognitionIntervalCallback callback) {
        List<OptionItem> options = createOptions(this.options);
        optionDialogUseCase.start("选择识别间隔", options, new OptionCallback() {
            @Override
            public void onConfirmOption(OptionItem option, int optionNumber) {
                // The local options list shadows the field, hence the qualified access; the item's
                // index picks the same position in the millisecond list.
                Long interval = RecognitionIntervalUseCase.this.options.get(options.indexOf(option));
                storage.setInterval(interval);
                // The engine and the callback both get the value read back from storage, not the
                // raw choice.
                FaceEngines.getInstance().updateRecognitionInterval(storage.getInterval());
                if (callback != null) {
                    callback.onRecognitionIntervalChanged(storage.getInterval());
                }
            }
        }, optionDialogUi);
    }

    /**
     * Writes only when nothing is stored, so an earlier user choice wins; null is saved as 0.
     */
    public void changeDefaultInterval(Long interval) {
        if (storage.notSet()) {
            storage.setInterval(interval);
            FaceEngines.getInstance().updateRecognitionInterval(storage.getInterval());
        }
    }

    private List<OptionItem> createOptions(List<Long> intervals) {
        List<OptionItem> options = new ArrayList<>();
        // If the stored interval is not one of the choices, for example 20000 seeded by
        // changeDefaultInterval, no item is marked.
        long currentInterval = getInterval();
        for (int i = 0; i < intervals.size(); i++) {
            Long interval = intervals.get(i);
            if (interval == 0) {
                options.add(new OptionItem("不限制", currentInterval == interval));
            } else {
                // Labels show whole seconds: 15000 / 1000 gives 15 before the suffix.
                options.add(new OptionItem(String.format(Locale.CHINA, "%d秒", (int) (interval / 1000L)), currentInterval == interval));
            }
        }
        return options;
    }

}
