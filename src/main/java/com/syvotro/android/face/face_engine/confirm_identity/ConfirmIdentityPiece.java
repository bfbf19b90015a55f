/*
 * A translucent, non-exclusive GUI piece that shows the face awaiting confirmation and passes the
 * user's cancel or confirm tap to ConfirmIdentityUseCase. A single shared instance is reused, so
 * setFace must be called before the piece is shown, because onShown reads that face to fill the
 * username and job-number fields.
 */
package com.syvotro.android.face.face_engine.confirm_identity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.syvotro.android.block.gui.BackgroundType;
import com.syvotro.android.block.gui.GuiBox;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.face.face_engine.R;
import com.syvotro.android.face.repository.entity.Face;

/**
 * 用于确认身份的GuiPiece
 */
public class ConfirmIdentityPiece extends GuiPiece{
    /**
     * The shared instance keeps view references after onCreateView, hence the lint suppression.
     */
    @SuppressLint("StaticFieldLeak")
    private static ConfirmIdentityPiece instance;

    private Face face;
    private TextView usernameTextView;
    private TextView jobNumberTextView;
    private View jobNumberView;
    private Button cancelButton;
    private Button confirmButton;

    private ConfirmIdentityPiece(){

    }

    public static ConfirmIdentityPiece getInstance(){
        if (instance == null){
            instance = new ConfirmIdentityPiece();
        }
        return instance;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context){
        super.onCreateView(parent, context);
        usernameTextView = view.findViewById(R.id.face_confirm_identity_username);
        jobNumberTextView = view.findViewById(R.id.face_confirm_identity_job_number);
        cancelButton = view.findViewById(R.id.face_confirm_identity_cancel_button);
        confirmButton = view.findViewById(R.id.face_confirm_identity_confirm_button);
        // This is the row that onShown toggles; it is looked up through GuiPiece.findViewById
        // rather than through the view field.
        jobNumberView = findViewById(R.id.face_recognition_confirm_job_number);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons go through the use case, which hides this piece and then notifies
                // the callback it stored.
                ConfirmIdentityUseCase.getInstance().onIdentityNotConfirmed();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfirmIdentityUseCase.getInstance().onIdentityConfirmed();
            }
        });
    }

    @Override
    public void onShown(){
        super.onShown();
        usernameTextView.setText(face.getUsername());
        jobNumberTextView.setText(face.getJobNumber());
        // A null or empty job number hides the whole row; the setText call above has already shown
        // it as blank.
        if (face.getJobNumber() == null || face.getJobNumber().length() == 0) {
            jobNumberView.setVisibility(View.GONE);
        } else {
            jobNumberView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int layout(){
        return R.layout.face_engine_library_confirm_identity_piece;
    }

    @Override
    public boolean isExclusive(){
        return false;
    }

    @Override
    public boolean back(){
        return false;
    }

    /**
     * Stores the face that the next onShown reads; GuiPieceConfirmIdentityUi calls this just
     * before adding the piece.
     */
    public void setFace(Face f){
        this.face = f;
    }

    @Override
    public BackgroundType getBackgroundType(GuiBox guiBox) {
        return BackgroundType.Translucent;
    }
}
