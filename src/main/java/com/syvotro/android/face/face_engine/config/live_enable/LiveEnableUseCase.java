/*
 * Lets the user turn the boolean kept by LiveEnableStorage on or off through a two-option dialog
 * run by OptionDialogUseCase. A lazily created single instance holds the storage, so init must run
 * before start, getLiveEnable or isSetManually, or storage is still null. On confirmation the
 * choice is written first. The callback is then posted through the Executors ui runner and
 * receives the value read back from storage.
 */
package com.syvotro.android.face.face_engine.config.live_enable;

import android.content.Context;

import com.syvotro.android.option_dialog.OptionCallback;
import com.syvotro.android.option_dialog.OptionDialogUi;
import com.syvotro.android.option_dialog.OptionDialogUseCase;
import com.syvotro.android.option_dialog.OptionItem;
import com.melvenex.canteen.executor.singleton.Executors;

import java.util.ArrayList;
import java.util.List;

public class LiveEnableUseCase {
    private static LiveEnableUseCase instance;
    private LiveEnableStorage storage;
    private final OptionDialogUseCase optionDialogUseCase = new OptionDialogUseCase();

    private LiveEnableUseCase() {
    }

    public static LiveEnableUseCase getInstance() {
        if (instance == null) {
            instance = new LiveEnableUseCase();
        }
        return instance;
    }

    public void init(Context context) {
        storage = new LiveEnableStorage(context);
    }

    public void start() {
        start(null, null);
    }

    public void start(OptionDialogUi optionDialogUi) {
        start(optionDialogUi, null);
    }

    /**
     * Both shorter overloads end here, passing null for a missing dialog UI or callback; a null
     * callback is simply skipped.
     */
    public void start(OptionDialogUi optionDialogUi, LiveEnableCallback callback) {
        List<OptionItem> options = createOptions();
        optionDialogUseCase.start("修改红外检测", options, new OptionCallback() {
            @Override
            public void onConfirmOption(OptionItem option, int optionNumber) {
                // Index 0 is the enable item built first in createOptions, so any other choice
                // stores false.
                boolean enable = options.indexOf(option) == 0;
                storage.setLiveEnable(enable);
                Executors.getInstance().ui(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onLiveEnabledChanged(storage.getLiveEnable());
                        }
                    }
                });
            }
        }, optionDialogUi);
    }

    public boolean getLiveEnable() {
        return storage.getLiveEnable();
    }

    @Deprecated
    public void changeDefaultLiveEnable(boolean enable) { }

    /**
     * Exactly one item starts selected because the two flags are complementary; enable stays first
     * to match the index check in start.
     */
    private List<OptionItem> createOptions() {
        List<OptionItem> options = new ArrayList<>();
        options.add(new OptionItem("开启", storage.getLiveEnable()));
        options.add(new OptionItem("关闭", storage.getLiveEnable() == false));
        return options;
    }

    public boolean isSetManually() {
        return storage.isSetManually();
    }
}
