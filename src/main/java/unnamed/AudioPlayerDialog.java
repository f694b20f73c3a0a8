/*
 * Shows a dialog that plays one audio clip, named by the source stored in its arguments, and
 * downloads the clip to a cache file first when that file is absent. Each onResume calls
 * loadAudio, which either plays the cached file at once or starts AudioDownloadTask. The task
 * streams the body into a part file, reports byte counts for the loading text, renames the
 * finished file and then calls playFile. playFile prepares a MediaPlayer asynchronously, and
 * onPrepared starts playback and the chronometer, whose ticks move the progress bar. onPause and
 * onDismiss cancel the download and release the player.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.talbevan.fastmeet.R;
import com.talbevan.meet4u.MeetApp;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AudioPlayerDialog extends BaseDialogFragment implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, Chronometer.OnChronometerTickListener{
    public static final String TAG = "ru";
    public static final String PART_SUFFIX = ".part";

    /**
     * Bundle key written by newInstance and read again in every onResume, so the same source is
     * reloaded each time the dialog comes back.
     */
    public static final WishKey<AudioSource> AUDIO_KEY = new WishKey<>("audio");
    public AudioDownloadTask downloadTask;
    public TextView loadingText;
    public volatile MediaPlayer mediaPlayer;
    public Chronometer timer;
    /**
     * Volatile because the download thread reads this name in doInBackground after loadAudio sets
     * it on the UI thread.
     */
    public volatile String cacheFileName;
    public String fileName;
    /**
     * Whole seconds, taken first from the source and then replaced in onPrepared by the player's
     * value; it is both the progress bar maximum and the point where the chronometer stops.
     */
    public int duration;
    public ProgressBar progressBar;
    /**
     * Expected size from the source, used only for the total shown in the loading text.
     */
    public int totalBytes;
    public TextView durationView;
    public View playLayout;
    public boolean finished;
    public ImageButton replayButton;


    public static void newInstance(FragmentActivity context, AudioSource audioSource) {
        AudioPlayerDialog dialog = new AudioPlayerDialog();
        Bundle args = new Bundle();
        AUDIO_KEY.put(args, audioSource);
        dialog.setArguments(args);

        // Only shows the dialog; loading begins in onResume.
        dialog.show(context.getSupportFragmentManager(), "audioPlayer");
    }

    /**
     * cancel(false) lets a running transfer stop after its current chunk, and onPostExecute is then
     * skipped, so playback does not start after the dialog is gone.
     */
    private void releasePlayer() {
        if (!finished) {
            if (downloadTask != null) {
                downloadTask.cancel(false);
            }
            // A player still preparing, or one whose source failed, is released too.
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }

    public final void showLoadingProgress(int bytesDone) {
        // Integer division truncates to KB, so 3000 bytes of a 10240-byte total shows as 2 of 10.
        int downloaded = bytesDone / 1024;
        int total = totalBytes / 1024;

        String progressText = getResources().getString(
                R.string.loading_progress,
                downloaded,
                total
        );

        loadingText.setText(progressText);
    }

    public final void playFile(String cacheFileName) {
        // Disables replay until onCompletion runs and switches from the loading text to the player
        // views.
        resetPlayerViews();

        File audioFile = MeetApp.getInstance().getFile(cacheFileName);

        // A fresh player on each call; on replay the previous one was already released and nulled
        // by onCompletion.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnPreparedListener(this);

        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        try {
            mediaPlayer.setDataSource(audioFile.getAbsolutePath());
            // Returns at once; playback starts later in onPrepared.
            mediaPlayer.prepareAsync();
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "", e);
        } catch (SecurityException e) {
            Log.e(TAG, "", e);
        } catch (IllegalStateException e) {
            Log.e(TAG, "", e);
        } catch (IOException e) {
            Log.e(TAG, "", e);
        }

        // Kept so the replay button can play the same file again.
        fileName = cacheFileName;
    }

    public final void loadAudio(AudioSource audioSource) {
        String downloadUrl = audioSource.getUrl();

        // With no URL nothing is loaded and the views stay as laid out.
        if (downloadUrl == null || downloadUrl.length() == 0) {
            return;
        }

        totalBytes = audioSource.getSize();
        duration = audioSource.getDuration();

        // Derived from the id, so id 42 gives "audioIn_42" and the same clip reuses its cached
        // file later.
        cacheFileName = "audioIn_" + audioSource.getId();

        boolean fileExists = MeetApp.getInstance().getFile(cacheFileName).exists();

        finished = false;

        if (fileExists) {
            playFile(cacheFileName);
        } else {
            startDownloadViews();

            downloadTask = new AudioDownloadTask();
            Log.d("Audio", "downloadTask created: " + downloadTask);
            TaskExecutor.execute(downloadTask, new String[]{downloadUrl});

        }
    }

    @Override
    public void onChronometerTick(Chronometer chronometer) {
        // Whole seconds since the base set in onPrepared, e.g. base 10000 ms and now 13500 ms
        // gives 3.
        long time = (SystemClock.elapsedRealtime() - chronometer.getBase()) / 1000;

        progressBar.setProgress((int) time);

        // Stops ticking once the prepared duration is reached, leaving the bar at its maximum.
        if (time >= duration) {
            chronometer.stop();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // The player is released here, so a replay click goes through playFile and builds a new
        // one.
        replayButton.setEnabled(true);
        timer.stop();
        if (mediaPlayer != null){
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = createDialog(savedInstanceState, R.layout.audio_play_dialog);

        // These fields are set before onResume runs loadAudio, and every later method relies on
        // them.
        loadingText = ViewFinder.findView(dialog, R.id.loading_progress);

        timer = ViewFinder.findView(dialog, R.id.time);
        timer.setOnChronometerTickListener(this);

        durationView = ViewFinder.findView(dialog, R.id.duration);
        progressBar = ViewFinder.findView(dialog, R.id.progress_bar);
        playLayout = ViewFinder.findView(dialog, R.id.play_layout);

        replayButton = ViewFinder.findView(dialog, R.id.replay_btn);
        replayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playFile(fileName);
            }
        });

        Button closeButton = ViewFinder.findView(dialog, R.id.close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        releasePlayer();
        super.onDismiss(dialog);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.e(TAG, "audio playing error: " + what + " extra: " + extra);
        return false;
    }

    @Override
    public void onPause() {
        // Because onResume loads again, returning to the dialog replays from the cached file or
        // restarts the download.
        releasePlayer();
        super.onPause();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Without a context the fragment is detached, so it returns before reading resources and
        // the player is never started.
        if (getContext() == null) {
            return;
        }

        // Milliseconds to whole seconds, e.g. 65400 becomes 65.
        duration = mp.getDuration() / 1000;

        // The truncated value is turned back into milliseconds, so 65400 ms is shown as 65000.
        String progressText = getResources().getString(
                R.string.play_progress,
                duration * 1000L
        );

        durationView.setText(progressText);
        progressBar.setProgress(0);
        progressBar.setMax(duration);

        mp.start();
        // The base is set as playback starts, so chronometer ticks follow the player's position.
        timer.setBase(SystemClock.elapsedRealtime());
        timer.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadAudio(AUDIO_KEY.get(getArguments()));
    }

    public final void resetPlayerViews() {
        replayButton.setEnabled(false);
        loadingText.setVisibility(View.GONE);
        playLayout.setVisibility(View.VISIBLE);
    }

    public final void startDownloadViews() {
        showLoadingProgress(0);
        playLayout.setVisibility(View.GONE);
    }

    public class AudioDownloadTask extends AsyncTask<String,Integer,Void> {

        @Override
        public Void doInBackground(String... urls) {
            // Only the first URL is used.
            String audioUrl = urls[0];

            InputStream in = null;
            HttpURLConnection conn = null;
            FileOutputStream out = null;
            try {

                conn = (HttpURLConnection) new URL(audioUrl).openConnection();

                conn.setRequestProperty("User-Agent", MeetApp.getUserAgent());
                // Asks for an unencoded body, so the counted bytes are the bytes written to the
                // file.
                conn.setRequestProperty("Accept-Encoding", "identity");
                // All stored cookies are joined into one header, which is left out when there are
                // none.
                String[] cookie = MeetApp.getCookieStore().getCookies();
                if (cookie.length > 0) {
                    conn.setRequestProperty("Cookie", String.join("; ", cookie));
                }

                in  = new BufferedInputStream(conn.getInputStream(), 4096);

                // The bytes go to a part file that takes the cache name only when the whole body
                // has come, so a broken or cancelled download is never played or kept as done.
                out = MeetApp.getInstance().openFileOutput(cacheFileName + PART_SUFFIX, Context.MODE_PRIVATE);

                byte [] bytes = new byte[4096];
                int read;
                int bytesDone = 0;
                // Cancellation is checked before each read, so cancel(false) stops the loop after
                // the current chunk.
                while (!isCancelled() && (read = in.read(bytes)) != -1) {
                    out.write(bytes, 0, read);
                    bytesDone += read;
                    // Publishes the running total, which onProgressUpdate shows on the UI thread.
                    publishProgress(bytesDone);
                }

                in.close();
                out.close();
                // A cancelled download stays under the part name; private mode truncates that file
                // on the next download.
                if (!isCancelled()) {
                    MeetApp.getInstance().getFile(cacheFileName + PART_SUFFIX).renameTo(MeetApp.getInstance().getFile(cacheFileName));
                }

                return  null;
            } catch (IOException e) {
            } finally {
                // Reached on both success and error, so the output is closed even when an
                // exception skipped the earlier close.
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException ignored) {

                    }
                }
                // The connection is disconnected on every path.
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return null;
        }

        @Override
        public void onProgressUpdate(Integer... progress) {
            // A cumulative byte count, not the size of one chunk.
            int bytesDone = progress[0];
            showLoadingProgress(bytesDone);
        }

        @Override
        public void onPostExecute(Void result) {
            // Runs on the UI thread after doInBackground unless the task was cancelled, and plays
            // the renamed cache file.
            playFile(cacheFileName);
        }
    }
}
