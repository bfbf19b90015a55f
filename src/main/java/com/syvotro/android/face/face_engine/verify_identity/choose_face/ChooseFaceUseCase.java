/*
 * Runs one face-choice session. startChoose stores the candidates and callback, picks a host box,
 * shows the UI and disables confirm. Taps then select a face and re-render the list, and confirm
 * or cancel hide the UI and report to the callback. All state lives in a lazily created singleton,
 * so each startChoose replaces the faces, callback and UI of the previous session. UI work is
 * posted through the executor's ui runner, while callbacks run on the calling thread.
 */
package com.syvotro.android.face.face_engine.verify_identity.choose_face;

import com.syvotro.android.block.Box;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.syvotro.android.face.face_engine.RequestConfig;
import com.syvotro.android.face.face_engine.entity.LineType;
import com.syvotro.android.face.repository.entity.Face;
import com.melvenex.canteen.executor.singleton.Executors;

import java.util.ArrayList;
import java.util.List;

public class ChooseFaceUseCase {
    private static ChooseFaceUseCase ourInstance;
    private ChooseFaceUi ui;
    private ChooseFaceCallback callback;
    private List<Face> faces;
    private Face selectedFace;

    private ChooseFaceUseCase() {
    }

    public static ChooseFaceUseCase getInstance() {
        if (ourInstance == null) {
            ourInstance = new ChooseFaceUseCase();
        }
        return ourInstance;
    }

    public void startChoose(List<Face> faces, RequestConfig defaultRequestConfig, ChooseFaceCallback callback) {
        // Cleared so a choice left over from a previous session cannot be confirmed in this one.
        selectedFace = null;

        this.faces = faces;
        this.callback = callback;

        List<Box<GuiPiece>> boxes = Boxes.getInstance().getBoxes();
        /*最上/下层*/
        Box<GuiPiece> box = null;
        // For the ZYS line type the last box in the list hosts the UI, otherwise the first one
        // does; with no boxes the choice fails at once.
        if (defaultRequestConfig != null && defaultRequestConfig.getLineType() == LineType.ZYS) {
            if (boxes.size() > 0) {
                box = boxes.get(boxes.size() - 1);
            }
        } else {
            if (boxes.size() > 0) {
                box = boxes.get(0);
            }
        }

        if (box != null) {
            // A UI supplied in the request config takes precedence over the default piece, which
            // is created only when a box exists.
            if (defaultRequestConfig != null && defaultRequestConfig.getChooseFaceUi() != null) {
                ui = defaultRequestConfig.getChooseFaceUi();
            } else {
                ui = new DefaultChooseFaceUi(box);
            }
            Executors.getInstance().ui(new Runnable() {
                @Override
                public void run() {
                    ui.showUi();
                    ui.showFaces(makeViewModels());
                    // Confirm stays disabled until a face is tapped.
                    ui.disableConfirm();
                }
            });
        } else {
            callback.onChooseFailed("无法展示用户选择界面!");
        }
    }

    public void onConfirm() {
        // Confirming with nothing selected is handled as a cancel.
        if (selectedFace != null) {
            Executors.getInstance().ui(new Runnable() {
                @Override
                public void run() {
                    ui.hideUi();
                }
            });
            // The callback runs right away and does not wait for hideUi to execute on the UI
            // runner.
            callback.onChooseSucceed(selectedFace);
        } else {
            onCancel();
        }
    }

    public void onCancel() {
        Executors.getInstance().ui(new Runnable() {
            @Override
            public void run() {
                // ui stays null if no session has shown a UI yet.
                if (ui != null) {
                    ui.hideUi();
                }
            }
        });
        if (callback != null) {
            callback.onChooseFailed("取消选择");
        }
    }

    public void onChooseFace(int position) {
        // An index past the end, such as position 3 with 3 faces, cancels the session instead of
        // selecting a face.
        if (faces.size() > position) {
            selectedFace = faces.get(position);
            Executors.getInstance().ui(new Runnable() {
                @Override
                public void run() {
                    // Rebuilding all view models moves the selected flag to the tapped face.
                    ui.showFaces(makeViewModels());
                    ui.enableConfirm();
                }
            });
        } else {
            onCancel();
        }
    }

    private List<ChooseFaceViewModel> makeViewModels() {
        List<ChooseFaceViewModel> viewModels = new ArrayList<>();
        for (Face face : faces) {
            // Selection is matched with Face.equals against the stored selection; with no
            // selection yet, every item is unselected.
            boolean selected = face.equals(selectedFace);
            // The ossImagePath extra becomes the OSS key, which the view holder prefers over the
            // face image URL.
            viewModels.add(new ChooseFaceViewModel(
                    face.getExtra("ossImagePath").asString(),
                    face.getFaceImageUrl(),
                    face.getUsername(),
                    face.getOrgName(),
                    selected

            ));
        }
        return viewModels;
    }
}
