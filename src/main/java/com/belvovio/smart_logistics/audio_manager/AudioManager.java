/*
 * Records microphone audio to AAC files through one shared instance. prepareAudio makes a new
 * UUID-named file in the folder, starts recording, and only then notifies the listener.
 * getVoiceLevel can be polled while recording. release stops and frees the recorder but keeps
 * currentFilePath; cancel does the same and also deletes the file.
 */
package com.belvovio.smart_logistics.audio_manager;

import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

/**
 * Records voice messages into a folder, one new AAC file per recording. prepareAudio starts
 * recording and tells the listener; release keeps the file, cancel deletes it.
 */
public class AudioManager {

    public interface OnAudioStateListener {
        void wellPrepared();
    }

    private static AudioManager instance;

    private final String dir;
    private MediaRecorder mediaRecorder;
    private String currentFilePath;
    private OnAudioStateListener listener;

    private AudioManager(String dir) {
        this.dir = dir;
    }

    /**
     * One recorder for the app; the folder of the first call is kept.
     */
    public static synchronized AudioManager getInstance(String dir) {
        // A later call with a different folder still gets the first instance, whose dir is final.
        if (instance == null) {
            instance = new AudioManager(dir);
        }
        return instance;
    }

    public void setOnAudioStateListener(OnAudioStateListener listener) {
        this.listener = listener;
    }

    public void prepareAudio() {
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // A random UUID name gives every recording its own file, so a new recording never
        // overwrites an earlier one.
        File file = new File(folder, UUID.randomUUID().toString() + ".aac");
        currentFilePath = file.getAbsolutePath();
        mediaRecorder = new MediaRecorder();
        // MediaRecorder needs this order: source, then format, then encoder, then output file, all
        // before prepare and start. Out of order it throws IllegalStateException.
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mediaRecorder.setOutputFile(currentFilePath);
        try {
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            // On failure the recorder is freed and the listener is not told. currentFilePath still
            // names the new file, so cancel can remove it.
            release();
            return;
        }
        if (listener != null) {
            listener.wellPrepared();
        }
    }

    /**
     * The loudness of the recording now, from 1 to maxLevel.
     */
    public int getVoiceLevel(int maxLevel) {
        if (mediaRecorder != null) {
            try {
                // getMaxAmplitude gives the peak since the last call, at most 32767. With maxLevel
                // 7, a peak of 32767 gives 7 × 32767 / 32768 = 6 in integer division, plus 1 is 7;
                // silence gives 1.
                return maxLevel * mediaRecorder.getMaxAmplitude() / 32768 + 1;
            } catch (RuntimeException e) {
                // not recording
            }
        }
        return 1;
    }

    public void release() {
        if (mediaRecorder != null) {
            try {
                mediaRecorder.stop();
            } catch (RuntimeException e) {
                // stopped before any data was recorded
            }
            // This runs even when stop threw. Nulling the field makes a second release do nothing.
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }

    public void cancel() {
        release();
        if (currentFilePath != null) {
            // The file is deleted only after release has closed it. The path is then cleared, so
            // getCurrentFilePath returns null.
            new File(currentFilePath).delete();
            currentFilePath = null;
        }
    }

    public String getCurrentFilePath() {
        return currentFilePath;
    }
}
