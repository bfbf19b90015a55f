/*
 * Shows candidate faces in a horizontal list and forwards item taps and the back, confirm and
 * cancel buttons to the shared ChooseFaceUseCase singleton. Views are looked up only in onShown.
 * Any enable or disable request made before that is kept in confirmEnabled and applied once the
 * confirm button exists.
 */
package com.syvotro.android.face.face_engine.verify_identity.choose_face;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.face.face_engine.R;

import java.util.List;

public class ChooseFacePiece extends GuiPiece {
    /**
     * Created together with the piece, so showFaces can fill it before the view is shown; onShown
     * then attaches it to the list.
     */
    private final ChooseFaceAdapter adapter = new ChooseFaceAdapter();
    /**
     * Wanted enabled state of the confirm button, remembered even while confirmButton is still
     * null.
     */
    private boolean confirmEnabled;
    private View confirmButton;

    public ChooseFacePiece() {
        adapter.setListener(new ChooseFaceAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The adapter position indexes the face list held by the use case, because the
                // shown view models are built from that list in the same order.
                ChooseFaceUseCase.getInstance().onChooseFace(position);
            }
        });
    }

    @Override
    public void onShown() {
        super.onShown();

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.confirm_users_recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // Back and cancel both end the choice as a cancellation.
        findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChooseFaceUseCase.getInstance().onCancel();
            }
        });

        confirmButton = findViewById(R.id.confirm_button);
        // Applies any enable or disable call that arrived before the piece was shown.
        updateConfirmButton();
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChooseFaceUseCase.getInstance().onConfirm();
            }
        });

        findViewById(R.id.cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChooseFaceUseCase.getInstance().onCancel();
            }
        });
    }

    @Override
    public int layout() {
        return R.layout.face_engine_library_choose_face_piece;
    }

    @Override
    public boolean isExclusive() {
        return false;
    }

    public void showFaces(List<ChooseFaceViewModel> viewModels) {
        adapter.showItems(viewModels);
    }

    public void disableConfirm() {
        confirmEnabled = false;
        updateConfirmButton();
    }

    public void enableConfirm() {
        confirmEnabled = true;
        updateConfirmButton();
    }
    private void updateConfirmButton() {
        // Null until onShown runs; onShown then applies the remembered state.
        if (confirmButton != null) {
            confirmButton.setEnabled(confirmEnabled);
        }
    }
}
