/*
 * Shows a recording panel that follows the callbacks of an AudioRecorderButton and ends with the
 * recorded clip's length and file path. initView looks up the views once, then each state callback
 * (preparing, start, time, volume, want-to-cancel, too short, finish) rewrites the same shared set
 * of tip views. Each state that shows the tip box therefore first resets the fields an earlier
 * state may have changed. A finished recording is passed to remove with Result.OK and a map keyed
 * by KEY_SECONDS and KEY_FILEPATH, while the close button passes Result.CANCEL with no data.
 */
package com.belvovio.smart_logistics.inspection.user;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvotro.android.block.Result;
import com.syvotro.android.block.gui.GuiPiece;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.audio_manager.AudioRecorderButton;
import com.belvovio.smart_logistics.widget.DiffuseView;

import java.util.HashMap;
import java.util.Map;

public class InspectionManageRecordingPiece extends GuiPiece {
    /**
     * Map keys under which the finish listener stores the clip length, as a whole-number string,
     * and the file path; code reading the result map needs these same keys.
     */
    public static String KEY_SECONDS = "audio_seconds";
    public static String KEY_FILEPATH = "audio_filepath";
    //录制的时长
    private TextView mDuration;
    //动画效果
    private ImageView mVoice1;
    private ImageView mVoice2;
    private ImageView mVoice3;
    //提示文字
    private TextView mLabel;
    //提示背景
    private LinearLayout ll_tip_bg;
    //显示正常图标
    private LinearLayout ll_normal;
    //取消显示图标
    private LinearLayout ll_cancel;
    //底部显示的提示
    private TextView tv_bottom_tip;
    //声波效果
    private DiffuseView mDiffuseView;



    @Override
    public int layout() {
        return R.layout.inspection_manage_recording_piece;
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        initView();
    }

    private void initView() {

        ll_tip_bg = findViewById(R.id.ll_dialog_bg);
        mDuration = findViewById(R.id.tv_dialog_duration);
        ll_normal = findViewById(R.id.ll_dialog_record);
        mVoice1 = findViewById(R.id.iv_dialog_voice1);
        mVoice2 = findViewById(R.id.iv_dialog_voice2);
        mVoice3 = findViewById(R.id.iv_dialog_voice3);
        ll_cancel = findViewById(R.id.ll_dialog_cancel);
        mLabel = findViewById(R.id.tv_dialog_label);

        tv_bottom_tip = findViewById(R.id.tv_bottom_tip);
        mDiffuseView = findViewById(R.id.view_diffuse);

        findViewById(R.id.tv_close).setOnClickListener(v -> {
            remove(Result.CANCEL);
        });

        AudioRecorderButton audioRecorderButton = findViewById(R.id.btn_audio_recorder);
        // Runs when the button reports a completed recording. Both values go into a
        // String-to-String map, so the length is turned into text first.
        audioRecorderButton.setAudioFinishRecorderListener((seconds, filePath) -> {
            Log.i("audioFile", seconds + "秒：" + filePath);
            Map<String, String> info = new HashMap<>();
            // The int cast drops any fraction before the number becomes text, so 12.7 seconds
            // would be stored as "12".
            info.put(KEY_SECONDS, "" + (int)seconds);
            info.put(KEY_FILEPATH, filePath);
            remove(Result.OK, info);
        });
        audioRecorderButton.setAudioRecorderStateListener(new AudioRecorderButton.AudioRecorderStateListener() {
            @Override
            public void onStart() {
                // The isDiffuse check keeps an already running wave animation from being started
                // again; onTooShort and onFinish use the same check before stopping it.
                if (!mDiffuseView.isDiffuse()){
                    mDiffuseView.start();
                }
                // 开始录音
                // 1:显示录音框
                ll_tip_bg.setVisibility(View.VISIBLE);
                // Clears the selected state that onWantToCancel sets on the tip background, so a
                // new recording never starts with the cancel styling.
                ll_tip_bg.setSelected(false);
                mDuration.setVisibility(View.VISIBLE);
                mDuration.setText("0:00");
                ll_normal.setVisibility(View.VISIBLE);
                ll_cancel.setVisibility(View.GONE);
                // The three volume bars start hidden and appear only once onVoiceChanged reports a
                // level.
                mVoice1.setVisibility(View.INVISIBLE);
                mVoice2.setVisibility(View.INVISIBLE);
                mVoice3.setVisibility(View.INVISIBLE);

                mLabel.setVisibility(View.VISIBLE);
                mLabel.setText(R.string.audio_record_button_recording);
                tv_bottom_tip.setText(R.string.audio_record_dialog_up_to_cancel);
            }

            @Override
            public void onTimeUpdated(int recordTime) {
                //录制时长
                mDuration.setText(String.format("%d:%02d", recordTime / 60, recordTime % 60));
            }

            @Override
            public void onTooShort() {
                // 录音过短
                if (mDiffuseView.isDiffuse()){
                    mDiffuseView.stop();
                }
                // Unlike onFinish, this leaves the tip box visible so the too-short message can be
                // seen; only the cancel styling and the volume bars are reset.
                ll_tip_bg.setSelected(false);
                ll_normal.setVisibility(View.VISIBLE);
                ll_cancel.setVisibility(View.GONE);
                mVoice1.setVisibility(View.INVISIBLE);
                mVoice2.setVisibility(View.INVISIBLE);
                mVoice3.setVisibility(View.INVISIBLE);

                mLabel.setVisibility(View.VISIBLE);
                mLabel.setText(R.string.audio_record_dialog_too_short);
            }

            @Override
            public void onVoiceChanged(int level) {
                // 根据level显示不同的声音大小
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

            @Override
            public void onWantToCancel() {
                // 取消录音
                // 1:显示取消
                ll_tip_bg.setSelected(true);
                // Hides the duration and the normal icon and shows the cancel icon in their place;
                // onStart and onPreparing undo this.
                mDuration.setVisibility(View.GONE);
                ll_normal.setVisibility(View.GONE);
                ll_cancel.setVisibility(View.VISIBLE);

                mLabel.setVisibility(View.VISIBLE);
                mLabel.setText(R.string.audio_record_dialog_release_to_cancel);
                //底部的提示消失
                tv_bottom_tip.setText("");
            }

            @Override
            public void onFinish() {
                if (mDiffuseView.isDiffuse()){
                    mDiffuseView.stop();
                }
                // 录音结束
                // 1:对话框消失
                ll_tip_bg.setVisibility(View.GONE);
                //时间无
                mDuration.setText("");
                //恢复底部提示
                tv_bottom_tip.setText(R.string.audio_record_button_normal);
            }

            @Override
            public void onPreparing() {
                tv_bottom_tip.setText("准备中");
                // Puts the tip box into the same normal, non-cancel layout as onStart but with an
                // empty duration, so nothing left over from an earlier recording shows while the
                // recorder gets ready.
                ll_tip_bg.setVisibility(View.VISIBLE);
                ll_tip_bg.setSelected(false);
                mDuration.setVisibility(View.VISIBLE);
                mDuration.setText("");
                ll_normal.setVisibility(View.VISIBLE);
                ll_cancel.setVisibility(View.GONE);
                mVoice1.setVisibility(View.INVISIBLE);
                mVoice2.setVisibility(View.INVISIBLE);
                mVoice3.setVisibility(View.INVISIBLE);

                mLabel.setVisibility(View.VISIBLE);
                mLabel.setText("准备中");
            }
        });
    }

    @Override
    public boolean isExclusive() {
        return false;
    }

    @Override
    public boolean back() {
        return false;
    }
}
