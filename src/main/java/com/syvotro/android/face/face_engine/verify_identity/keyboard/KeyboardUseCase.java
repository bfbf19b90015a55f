/*
 * Keeps a typed entry as a list of single-key strings, plus a parallel masked copy in which every
 * entry but the newest reads "*". After each key, a message on the main looper masks the newest
 * entry too once 500 ms pass with no further key. Every change is posted through the UI executor
 * to the registered output ports. Each port gets the masked copy for display, an enable or disable
 * call from the minimum length, and the raw entries on confirm. minNumber and maxNumber default to
 * 0, so with maxNumber unset every input is ignored; set them before keys arrive.
 */
package com.syvotro.android.face.face_engine.verify_identity.keyboard;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.melvenex.canteen.executor.singleton.Executors;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class KeyboardUseCase {

    /**
     * Delay in milliseconds before the newest entry is replaced by "*".
     */
    private static final int HIDE_DIGIT_DELAY = 500;
    private static final int HIDE_INPUT_MESSAGE = 1;
    private static final String HIDE_DIGIT = "*";

    private KeyboardType keyboardType;

    /**
     * Holds no null and no duplicate, because addOutputPort rejects both.
     */
    private List<KeyboardOutputPort> outputPorts = new ArrayList<>();
    /**
     * Raw entries, which are handed only to onInputConfirmed and getDigits.
     */
    private List<String> digits = new ArrayList<>();
    /**
     * Always the same length as digits, so index i in one matches index i in the other; masked
     * positions hold "*".
     */
    private List<String> concealedDigits = new ArrayList<>();
    private int minNumber;
    private int maxNumber;

    /**
     * Bound to the main looper, so hideDigits runs on the main thread whatever thread called
     * input.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == HIDE_INPUT_MESSAGE) {
                hideDigits();
            }
        }
    };

    public void input(String digit) {
        // Keys beyond maxNumber are dropped silently, with no notification.
        if (digits.size() >= maxNumber) {
            return;
        }
        digits.add(digit);
        // Masks the previously visible entry before appending the new one. For example, ["*","5"]
        // plus "7" becomes ["*","*","7"].
        hide(concealedDigits);
        concealedDigits.add(digit);
        notifyDigitsChanged();
        // Restarts the 500 ms countdown, so the newest entry stays visible until the user pauses.
        sendHideDigitsMessage();
        updateConfirm();
    }

    public void delete() {
        if (digits.size() == 0) {
            return;
        }
        // At most the last entry is unmasked, so removing it leaves nothing for a pending hide to
        // do.
        removeHideMessage();
        int lastIndex = digits.size() - 1;
        digits.remove(lastIndex);
        concealedDigits.remove(lastIndex);
        notifyDigitsChanged();
        updateConfirm();
    }

    public void clear() {
        if (digits.size() == 0) {
            return;
        }
        removeHideMessage();
        digits.clear();
        concealedDigits.clear();
        notifyDigitsChanged();
        updateConfirm();
    }

    public void confirm() {
        // Outside the range, confirm does nothing. Only the lower bound can normally fail, because
        // input caps the length unless maxNumber is lowered afterwards.
        if(digits.size() > maxNumber || digits.size() < minNumber) {
            return;
        }
        notifyConfirmed();
    }

    public void start() {
        Executors.getInstance().ui(new Runnable() {
            @Override
            public void run() {
                // Iterates a copy, so a port that adds or removes ports inside its callback cannot
                // break the loop.
                List<KeyboardOutputPort> outputPorts = new ArrayList<>(KeyboardUseCase.this.outputPorts);
                for (KeyboardOutputPort outputPort : outputPorts) {
                    outputPort.onKeyboardStart(keyboardType);
                }
            }
        });
        // Sends the initial enable or disable state for the current length.
        updateConfirm();
    }

    public void setKeyboardType(KeyboardType keyboardType) {
        this.keyboardType = keyboardType;
    }

    public void setMinNumber(int minNumber) {
        this.minNumber = minNumber;
    }

    public void setMaxNumber(int maxNumber) {
        this.maxNumber = maxNumber;
    }

    /**
     * Null and already registered ports are ignored, so each port is notified once per event.
     */
    public void addOutputPort(KeyboardOutputPort outputPort) {
        if (outputPort == null) {
            return;
        }
        if (outputPorts.contains(outputPort)) {
            return;
        }
        outputPorts.add(outputPort);
    }

    public void removeOutputPort(KeyboardOutputPort outputPort) {
        outputPorts.remove(outputPort);
    }

    /**
     * Confirm is enabled once the length reaches minNumber. The upper bound is not checked here
     * because input already caps it.
     */
    private void updateConfirm() {
        if (digits.size() < minNumber) {
            notifyDisable();
        } else {
            notifyEnable();
        }
    }

    private void notifyEnable() {
        Executors.getInstance().ui(new Runnable() {
            @Override
            public void run() {
                List<KeyboardOutputPort> outputPorts = new ArrayList<>(KeyboardUseCase.this.outputPorts);
                for (KeyboardOutputPort outputPort : outputPorts) {
                    outputPort.onKeyboardEnable();
                }
            }
        });
    }

    private void notifyDisable() {
        Executors.getInstance().ui(new Runnable() {
            @Override
            public void run() {
                List<KeyboardOutputPort> outputPorts = new ArrayList<>(KeyboardUseCase.this.outputPorts);
                for (KeyboardOutputPort outputPort : outputPorts) {
                    outputPort.onKeyboardDisable();
                }
            }
        });
    }

    /**
     * Walks backwards and replaces entries with "*" until it reaches one already masked. Masked
     * entries always form a prefix, so it can stop there. For example, ["*","*","5"] changes only
     * index 2.
     */
    private void hide(List<String> concealedDigits) {
        for (int i = concealedDigits.size() - 1; i >= 0; i--) {
            if (concealedDigits.get(i).contentEquals(HIDE_DIGIT)) {
                return;
            }
            concealedDigits.remove(i);
            concealedDigits.add(i, HIDE_DIGIT);
        }
    }

    private void sendHideDigitsMessage() {
        removeHideMessage();
        handler.sendEmptyMessageDelayed(HIDE_INPUT_MESSAGE, HIDE_DIGIT_DELAY);
    }

    private void removeHideMessage() {
        if (handler.hasMessages(HIDE_INPUT_MESSAGE)) {
            handler.removeMessages(HIDE_INPUT_MESSAGE);
        }
    }

    /**
     * Runs when the delayed message fires. It notifies even when the list is empty, so ports still
     * get a refresh.
     */
    private void hideDigits() {
        if (concealedDigits.size() > 0) {
            hide(concealedDigits);
        }
        notifyDigitsChanged();
    }

    private void notifyDigitsChanged() {
        Executors.getInstance().ui(new Runnable() {
            @Override
            public void run() {
                List<KeyboardOutputPort> outputPorts = new ArrayList<>(KeyboardUseCase.this.outputPorts);
                for (KeyboardOutputPort outputPort : outputPorts) {
                    // The snapshot is taken when the runnable runs, so ports see the state at that
                    // moment, not at the moment of posting.
                    outputPort.onInputChanged(getConcealedDigits());
                }
            }
        });
    }

    private void notifyConfirmed() {
        Executors.getInstance().ui(new Runnable() {
            @Override
            public void run() {
                List<KeyboardOutputPort> outputPorts = new ArrayList<>(KeyboardUseCase.this.outputPorts);
                for (KeyboardOutputPort outputPort : outputPorts) {
                    // Ports receive the unmasked entries, copied when the runnable runs.
                    outputPort.onInputConfirmed(getDigits());
                }
            }
        });
    }

    public List<String> getDigits() {
        // The copy keeps callers from changing internal state and from seeing later edits.
        return Collections.unmodifiableList(new ArrayList<>(digits));
    }

    public List<String> getConcealedDigits() {
        return Collections.unmodifiableList(new ArrayList<>(concealedDigits));
    }
}
