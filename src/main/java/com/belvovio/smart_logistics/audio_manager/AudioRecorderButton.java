/*
 * A press-and-hold button records a voice clip through the package's AudioManager class, reports
 * progress to an AudioRecorderStateListener and hands the finished file to an
 * AudioFinishRecorderListener. A long press requests record and storage permissions, then prepares
 * the recorder; when AudioManager reports it is ready, mHandler starts a background thread that
 * ticks every 100 ms, adds 0.1 s to mTime and posts voice-level and time updates back through
 * mHandler. Touch events drive the states: dragging far enough above the button marks cancel, and
 * lifting the finger cancels, rejects clips under 3 s, or releases and delivers the file. A
 * recording also ends itself at 60 s. The fields isRecording, mTime and mThreadFlag are written
 * both by the UI thread and by the ticker thread.
 */
package com.belvovio.smart_logistics.audio_manager;

import android.Manifest;
import android.content.Context;
import android.media.AudioManager.OnAudioFocusChangeListener;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;

import com.belvovio.smart_logistics.AppContext;
import com.belvovio.smart_logistics.util.ToastUtil;
import com.melvenex.canteen.permission.PermissionResultReceiver;
import com.melvenex.canteen.permission.singleton.Permissions;

public class AudioRecorderButton extends AppCompatButton {

    /**
     * Raw pixels above the top edge (negative Y) the finger must pass before the state becomes
     * want-to-cancel; for example Y = -40 cancels, while Y = -30 stays recording.
     */
    private static final int DISTANCE_Y_CANCEL = 35;
    private static final int STATE_NORMAL = 1;
    private static final int STATE_RECORDING = 2;
    private static final int STATE_WANT_TO_CANCEL = 3;

    private int mCurrentState = STATE_NORMAL;
    /**
     * Set on ACTION_DOWN and again on MSG_AUDIO_PREPARED; the ticker loop runs only while it stays
     * true.
     */
    private boolean isRecording = false;
    private float mTime;
    /**
     * Lets the time-out block post its finish work once per recording; ACTION_DOWN clears it.
     */
    private boolean mThreadFlag = false;
    /**
     * Becomes true only after permissions are granted and prepareAudio is called; a release
     * without it just cancels and resets.
     */
    private boolean mReady;
    private static final int MSG_AUDIO_PREPARED = 0X110;
    private static final int MSG_VOICE_CHANGED = 0X111;
    private static final int MSG_DIALOG_DISMISS = 0X112;
    private static final int MSG_TIME_OUT = 0X113;
    private static final int UPDATE_TIME = 0X114;
    /**
     * Limit in seconds, compared against mTime by the ticker.
     */
    private static final int AUDIO_RECORDER_MAX_TIME = 60;
    private static final int AUDIO_RECORDER_COUNT_DOWN = 50;

    /**
     * The package's recorder; audioManager below is the platform service used only for audio
     * focus.
     */
    private AudioManager mAudioManager;
    private AudioRecorderStateListener mStateListener;
    private Context mContext;
    private AudioFinishRecorderListener audioFinishRecorderListener;
    private android.media.AudioManager audioManager;

    private Runnable mGetVoiceLevelRunnable = new Runnable() {
        @Override
        public void run() {
            while (isRecording) {
                try {
                    Thread.sleep(100);
                    // Time is counted by ticks, not read from a clock, so after 600 ticks mTime is
                    // about 60 and the limit is reached.
                    mTime += 0.1f;
                    mHandler.sendEmptyMessage(MSG_VOICE_CHANGED);
                    // 大于设置的最大时长
                    if (mTime >= AUDIO_RECORDER_MAX_TIME) {
                        // The body runs once, because mThreadFlag is flipped to true at its end;
                        // the posted work releases the recorder, delivers the file with the
                        // captured time, and sends MSG_TIME_OUT, which resets the button, only
                        // when a finish listener is set.
                        while (!mThreadFlag) {
                            // Captured into a local because the posted lambda runs later on the
                            // handler's thread, by which time mTime may already have been reset.
                            final float time = mTime;
                            mHandler.post(() -> {
                                if (mStateListener != null) {
                                    mStateListener.onFinish();
                                }
                                mAudioManager.release();
                                if (audioFinishRecorderListener != null) {
                                    audioFinishRecorderListener.onFinish(time, mAudioManager.getCurrentFilePath());
                                    mHandler.sendEmptyMessage(MSG_TIME_OUT);
                                }
                            });
                            mThreadFlag = !mThreadFlag;
                        }
                        // Ends the ticker loop after the limit is hit.
                        isRecording = false;
                    }else {
                        mHandler.sendEmptyMessage(UPDATE_TIME);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Built without an explicit Looper, so messages are handled on the thread that constructs the
     * view.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                // Sent when AudioManager reports that it is prepared; each time, it starts a new
                // ticker thread.
                case MSG_AUDIO_PREPARED:
                    isRecording = true;
                    new Thread(mGetVoiceLevelRunnable).start();
                    if (mStateListener != null) {
                        mStateListener.onStart();
                    }
                    break;
                case MSG_VOICE_CHANGED:
                    if (mStateListener != null) {
                        mStateListener.onVoiceChanged(mAudioManager.getVoiceLevel(3));
                    }
                    break;
                case UPDATE_TIME:
                    if (mStateListener != null) {
                        // The cast drops the fraction, for example 12.7 s shows as 12.
                        mStateListener.onTimeUpdated((int) mTime);
                    }
                    break;
                // Sent 1 s after a too-short release so the too-short feedback stays visible
                // before onFinish.
                case MSG_DIALOG_DISMISS:
                    if (mStateListener != null) {
                        mStateListener.onFinish();
                    }
                    break;
                case MSG_TIME_OUT:
                    reset();
                    if (mStateListener != null) {
                        mStateListener.onFinish();
                    }
                    break;
            }

            return true;
        }
    });

    public interface AudioRecorderStateListener {
        void onPreparing();

        void onWantToCancel();

        void onFinish();

        void onStart();

        void onTooShort();

        void onVoiceChanged(int level);

        void onTimeUpdated(int time);
    }

    public AudioRecorderButton(Context context) {
        this(context, null);
    }

    public AudioRecorderButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        audioManager = (android.media.AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        String dir = AppContext.rootDirPath + "/audioCache";
        // One recorder writing into the audioCache folder under AppContext.rootDirPath.
        mAudioManager = AudioManager.getInstance(dir);
        mAudioManager.setOnAudioStateListener(() -> mHandler.sendEmptyMessage(MSG_AUDIO_PREPARED));
        // Recording only starts from this long press; ACTION_DOWN merely sets up state, and the
        // super.onTouchEvent calls are what let the long press be detected.
        setOnLongClickListener(v -> {
            String[] permissions = new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            Permissions.getInstance().requestPermissions(permissions, new PermissionResultReceiver() {
                @Override
                public void onGranted(String[] permissions) {
                    // Set before prepareAudio so a later release takes the normal finish paths.
                    mReady = true;
                    mAudioManager.prepareAudio();
                }

                @Override
                public void onDenied(String[] permissions) {
                    ToastUtil.showNormalToast(getContext(), "录制语音需要开启录音和存储权限");
                }

                @Override
                public void onCanceled() {

                }
            });
            return true;
        });
    }

    public void setAudioFinishRecorderListener(
            AudioFinishRecorderListener audioFinishRecorderListener) {
        this.audioFinishRecorderListener = audioFinishRecorderListener;
    }

    public interface AudioFinishRecorderListener {
        void onFinish(float seconds, String filePath);
    }

    OnAudioFocusChangeListener onAudioFocusChangeListener = new OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            // On permanent focus loss the focus is given up; recording itself is not stopped here.
            if (focusChange == android.media.AudioManager.AUDIOFOCUS_LOSS) {
                audioManager.abandonAudioFocus(onAudioFocusChangeListener);
            }
        }
    };

    public void myRequestAudioFocus() {
        // Transient focus on the music stream lasts for the press; it is given up again on
        // ACTION_UP or ACTION_CANCEL.
        audioManager.requestAudioFocus(onAudioFocusChangeListener, android.media.AudioManager.STREAM_MUSIC, android.media.AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Clearing mThreadFlag re-arms the time-out; because isRecording is already true,
                // changeState fires onStart here, before onPreparing.
                mThreadFlag = false;
                isRecording = true;
                changeState(STATE_RECORDING);
                myRequestAudioFocus();
                if (mStateListener != null) {
                    mStateListener.onPreparing();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (isRecording) {
                    // Negative Y means the finger is above the button's top edge.
                    if (event.getY() < 0 && Math.abs(event.getY()) > DISTANCE_Y_CANCEL) {
                        changeState(STATE_WANT_TO_CANCEL);
                    } else {
                        changeState(STATE_RECORDING);
                    }
                }
                return super.onTouchEvent(event);
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (!mReady) {
                    if (mStateListener != null) {
                        mStateListener.onFinish();
                    }
                    mAudioManager.cancel();
                    reset();
                    return super.onTouchEvent(event);
                }
                // Checked in order: cancel zone, then too short, then normal finish; for example a
                // release at 2.4 s is too short, while one at 45 s inside the button delivers the
                // file with mTime of about 45.
                if (mCurrentState == STATE_WANT_TO_CANCEL) {
                    if (mStateListener != null) {
                        mStateListener.onFinish();
                    }
                    mAudioManager.cancel();
                } else if (!isRecording || mTime < 3) {
                    if (mStateListener != null) {
                        mStateListener.onTooShort();
                    }
                    mAudioManager.cancel();
                    // The recorder is cancelled at once, but the dialog is dismissed a second
                    // later.
                    mHandler.sendEmptyMessageDelayed(MSG_DIALOG_DISMISS, 1000);
                } else if (mCurrentState == STATE_RECORDING) {
                    if (mStateListener != null) {
                        mStateListener.onFinish();
                    }
                    mAudioManager.release();
                    if (audioFinishRecorderListener != null) {
                        audioFinishRecorderListener.onFinish(mTime,
                                mAudioManager.getCurrentFilePath());
                    }
                }
                // Runs for every release with mReady set, so the next press starts from zero time
                // and the normal state.
                reset();
                audioManager.abandonAudioFocus(onAudioFocusChangeListener);
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Clears the touch and timer state only; stopping the recorder is left to the callers.
     */
    private void reset() {
        isRecording = false;
        mTime = 0;
        mReady = false;
        changeState(STATE_NORMAL);
    }

    /**
     * Callbacks fire only on a real transition, so repeated ACTION_MOVE events in the same zone do
     * not repeat onStart or onWantToCancel; returning to normal notifies nothing.
     */
    private void changeState(int state) {
        if (mCurrentState != state) {
            mCurrentState = state;
            switch (state) {
                case STATE_NORMAL:
                    break;
                case STATE_RECORDING:
                    if (isRecording && mStateListener != null) {
                        mStateListener.onStart();
                    }
                    break;
                case STATE_WANT_TO_CANCEL:
                    if (mStateListener != null) {
                        mStateListener.onWantToCancel();
                    }
                    break;
            }
        }
    }

    public void setAudioRecorderStateListener(AudioRecorderStateListener stateListener) {
        mStateListener = stateListener;
    }

}
