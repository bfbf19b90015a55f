/*
 * Builds and updates the recording dialog: showRecordingDialog inflates the layout, keeps
 * references to its views and shows the dialog, after which recording, wantToCancel, tooShort,
 * updateVoiceLevel and updateTime switch which parts are visible and what they say. Each updater
 * first checks that the dialog exists and is showing, so calls made before showing or after
 * dismissDialog do nothing. dismissDialog drops the dialog reference, so each new session must
 * call showRecordingDialog again, which inflates fresh views.
 */
package com.belvovio.smart_logistics.audio_manager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.belvovio.smart_logistics.R;

public class DialogManager {

    private Context context;
    private AlertDialog dialog;
    private TextView mLabel;
    private TextView mDuration;
    private View mBgView;
    private ImageView mVoice1, mVoice2, mVoice3;
    private LinearLayout ll_cancel, ll_normal;
    private AlertDialog.Builder builder;

    public DialogManager(Context context) {
        this.context = context;
    }

    public void showRecordingDialog() {
        builder = new AlertDialog.Builder(context, R.style.AudioRecorderDialogStyle);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent, so the root layout parameters in the XML are not applied.
        mBgView = inflater.inflate(R.layout.audio_recorder_dialog, null);
        mDuration = mBgView.findViewById(R.id.tv_dialog_duration);
        ll_normal = mBgView.findViewById(R.id.ll_dialog_record);
        mVoice1 = mBgView.findViewById(R.id.iv_dialog_voice1);
        mVoice2 = mBgView.findViewById(R.id.iv_dialog_voice2);
        mVoice3 = mBgView.findViewById(R.id.iv_dialog_voice3);
        ll_cancel = mBgView.findViewById(R.id.ll_dialog_cancel);
        mLabel = mBgView.findViewById(R.id.tv_dialog_label);
        builder.setView(mBgView);
        dialog = builder.create();
        dialog.show();
        // Only outside touches are blocked; the dialog's cancelable flag is left unchanged.
        dialog.setCanceledOnTouchOutside(false);
    }

    public void recording() {
        if (dialog != null && dialog.isShowing()) {
            // The background's selected flag is true only in the want-to-cancel state.
            mBgView.setSelected(false);
            mDuration.setVisibility(View.VISIBLE);
            ll_normal.setVisibility(View.VISIBLE);
            ll_cancel.setVisibility(View.GONE);
            // INVISIBLE keeps the bars' space reserved until the first level update shows them.
            mVoice1.setVisibility(View.INVISIBLE);
            mVoice2.setVisibility(View.INVISIBLE);
            mVoice3.setVisibility(View.INVISIBLE);
            mLabel.setVisibility(View.VISIBLE);
            mLabel.setText(R.string.audio_record_dialog_up_to_cancel);
        }
    }

    public void wantToCancel() {
        if (dialog != null && dialog.isShowing()) {
            mBgView.setSelected(true);
            mDuration.setVisibility(View.GONE);
            ll_normal.setVisibility(View.GONE);
            ll_cancel.setVisibility(View.VISIBLE);
            mLabel.setVisibility(View.VISIBLE);
            mLabel.setText(R.string.audio_record_dialog_release_to_cancel);
        }
    }

    public void tooShort() {
        if (dialog != null && dialog.isShowing()) {
            mBgView.setSelected(false);
            ll_normal.setVisibility(View.VISIBLE);
            ll_cancel.setVisibility(View.GONE);
            // GONE, unlike INVISIBLE in recording, removes the bars' space; the duration text
            // keeps its previous visibility.
            mVoice1.setVisibility(View.GONE);
            mVoice2.setVisibility(View.GONE);
            mVoice3.setVisibility(View.GONE);
            mLabel.setVisibility(View.VISIBLE);
            mLabel.setText(R.string.audio_record_dialog_too_short);
        }
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            // Clearing the reference makes every later update call a no-op.
            dialog = null;
        }
    }

    public void updateVoiceLevel(int level) {
        if (dialog != null && dialog.isShowing()) {
            mLabel.setVisibility(View.VISIBLE);
            // Level 1 shows one bar and 2 shows two; any other value, including 0 or a negative
            // number, shows all three.
            if (1 == level) {
                mVoice1.setVisibility(View.VISIBLE);
                mVoice2.setVisibility(View.INVISIBLE);
                mVoice3.setVisibility(View.INVISIBLE);
            } else if (2 == level) {
                mVoice1.setVisibility(View.VISIBLE);
                mVoice2.setVisibility(View.VISIBLE);
                mVoice3.setVisibility(View.INVISIBLE);
            } else {
                mVoice1.setVisibility(View.VISIBLE);
                mVoice2.setVisibility(View.VISIBLE);
                mVoice3.setVisibility(View.VISIBLE);
            }
        }
    }

    public void updateTime(int senconds) {
        if (dialog != null && dialog.isShowing()) {
            // Minutes and seconds without zero padding, for example 65 gives "1:5" and 59 gives
            // "0:59".
            mDuration.setText(senconds / 60 + ":" + senconds % 60);
        }
    }

}
