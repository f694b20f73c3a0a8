package unnamed;

import android.annotation.SuppressLint;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talbevan.fastmeet.R;
import com.talbevan.meet4u.ChatFragment;
import com.talbevan.meet4u.MeetApp;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

/**
 * The chat's voice recorder. The user holds the record button of the recorder panel: recording
 * (MediaRecorder, AAC in MPEG-4) runs while it is held, up to the limit, and the elapsed time is
 * shown. When recording stops (button released, or the limit reached) the fragment is asked to
 * confirm sending ({@link ChatFragment#confirmSendAudio()}), which reads {@link #getDuration()}
 * and {@link #getRecordId()}; the file is MeetApp.getAudioFile(recordId).
 */
public class AudioRecordController implements View.OnTouchListener {

    private static final long TICK_MS = 200;

    public final ChatFragment fragment;
    public final int maxDurationMs;
    public View recordButton;
    public TextView timeView;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaRecorder recorder;
    private boolean prepared;
    private boolean recording;
    private long startTime;
    private long duration;
    private String recordId;

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            if (!recording) {
                return;
            }
            long elapsed = SystemClock.elapsedRealtime() - startTime;
            showTime(elapsed);
            if (elapsed >= maxDurationMs) {
                stop(true);
            } else {
                handler.postDelayed(this, TICK_MS);
            }
        }
    };

    public AudioRecordController(ChatFragment fragment, int maxDurationMs) {
        this.fragment = fragment;
        this.maxDurationMs = maxDurationMs;
    }

    /** Fills the chat's recorder panel (a ViewGroup) with the record button and time label. */
    @SuppressLint("ClickableViewAccessibility")
    public void attachView(View panel) {
        ViewGroup group = (ViewGroup) panel;
        group.removeAllViews();
        View content = LayoutInflater.from(panel.getContext()).inflate(R.layout.audio_recorder_panel, group, true);
        recordButton = ViewFinder.findIn(content, R.id.record_btn);
        timeView = ViewFinder.findIn(content, R.id.record_time);
        recordButton.setOnTouchListener(this);
        recordButton.setEnabled(prepared);
        showTime(0);
    }

    /** The microphone may be used (the permission is granted): recording is offered. */
    public void prepare() {
        prepared = true;
        if (recordButton != null) {
            recordButton.setEnabled(true);
        }
    }

    /** The screen goes to the background: a recording in progress is dropped. */
    public void pause() {
        if (recording) {
            stop(false);
        }
        releaseRecorder();
    }

    /** The length of the last recording in milliseconds. */
    public long getDuration() {
        return duration;
    }

    /** The id of the last recording; MeetApp.getAudioFile(id) is its file. */
    public String getRecordId() {
        return recordId;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                v.setPressed(true);
                start();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                v.setPressed(false);
                if (recording) {
                    stop(true);
                }
                return true;
            default:
                return true;
        }
    }

    public void start() {
        if (!prepared || recording) {
            return;
        }
        recordId = "rec" + System.currentTimeMillis();
        File file = MeetApp.getInstance().getAudioFile(recordId);
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            Log.w(MeetApp.TAG, "cannot record audio", e);
            releaseRecorder();
            UiHelper.showSnackbarRes(fragment.getActivity(), R.string.audio_record_failed);
            return;
        }
        recording = true;
        duration = 0;
        startTime = SystemClock.elapsedRealtime();
        showTime(0);
        handler.postDelayed(ticker, TICK_MS);
    }

    /**
     * Ends the recording. A finished recording is handed to the fragment for confirmation; a
     * dropped one has its file deleted.
     */
    public void stop(boolean finished) {
        if (!recording) {
            return;
        }
        recording = false;
        handler.removeCallbacks(ticker);
        duration = SystemClock.elapsedRealtime() - startTime;
        boolean saved = true;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stop() fails when nothing was recorded yet (released at once)
            saved = false;
        }
        releaseRecorder();
        if (!saved) {
            duration = 0;
        }
        if (finished && fragment.isAdded()) {
            fragment.confirmSendAudio();
        } else {
            MeetApp.getInstance().getAudioFile(recordId).delete();
        }
    }

    private void releaseRecorder() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }

    private void showTime(long ms) {
        if (timeView != null) {
            long seconds = ms / 1000;
            timeView.setText(String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60));
        }
    }
}
