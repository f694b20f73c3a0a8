/*
 * An activity that shows a live camera preview and records a clip of up to 10 seconds, then
 * returns the clip's file Uri to the caller. onResume first asks for camera permission, then asks
 * once for audio permission, and only then opens the camera, starts the preview and sets up the
 * camera-switch button; the SurfaceHolder callbacks restart the preview whenever the surface
 * appears or changes. The record button switches between startRecording and stopAndSave.
 * startRecording unlocks the camera and hands it to a MediaRecorder; both stopAndSave and the
 * duration limit end in finishRecording, which frees the recorder, reconnects the camera and, on
 * success, asks whether to send. The recording flag, camera, recorder and outputFile are shared by
 * these steps, and onPause stops any recording and releases the recorder and the camera.
 */
package com.talbevan.meet4u;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.talbevan.fastmeet.R;

import java.io.File;
import java.io.IOException;

import unnamed.UiHelper;
import unnamed.ViewFinder;

public class VideoCapture extends MeetActivity implements View.OnClickListener, SurfaceHolder.Callback
{
    /**
     * Index passed to Camera.open; it starts at 0 and the rotate button switches it between 0 and
     * 1.
     */
    public int cameraId;
    public Camera camera;
    public SurfaceView preview;
    public ImageView recButton;
    public ImageView rotateButton;
    public Animation blinkAnimation;
    public Chronometer chronometer;
    public TextView recLabel;
    public MediaRecorder recorder;
    /**
     * Both are set by setCameraDisplayOrientation: displayOrientation rotates the preview and
     * orientationHint is written into the recorded file.
     */
    public int displayOrientation;
    public File outputFile;
    public int orientationHint;
    /**
     * Set when the audio permission result arrives, whatever the result, so onResume does not ask
     * again and goes on to open the camera.
     */
    public boolean audioPermissionAsked;
    /**
     * True from a successful recorder start until finishRecording; it decides what the record
     * button does and whether onPause must stop a recording.
     */
    public boolean recording;
    
    /**
     * The fragment receives the result under request code requestCode. It gets RESULT_OK (-1) with the file
     * Uri only when the user chooses to send the clip.
     */
    public static void startFromFragment(final Fragment fragment, final int requestCode) {
        fragment.startActivityForResult(new Intent(fragment.getActivity(), VideoCapture.class), requestCode);
    }
    
    /**
     * Hides the rotate button so the camera can't be switched during a recording, and restarts the
     * chronometer from zero.
     */
    public final void onRecordingStarted() {
        this.recording = true;
        this.rotateButton.setVisibility(View.INVISIBLE);
        this.recButton.setImageResource(R.drawable.video_stop);
        this.recLabel.setTextColor(this.getResources().getColor(R.color.rec_active));
        this.blinkAnimation.reset();
        this.recLabel.startAnimation(this.blinkAnimation);
        this.chronometer.setBase(SystemClock.elapsedRealtime());
        this.chronometer.start();
    }
    
    // Resets the recording UI, frees the recorder and offers to send the clip unless recording failed.
    public final void finishRecording(final boolean failed) {
        this.recording = false;
        // Brings the rotate button back only when the device has more than one camera.
        this.updateRotateButton(this.cameraId);
        this.recButton.setImageResource(R.drawable.video_rec);
        this.recLabel.setTextColor(this.getResources().getColor(R.color.rec));
        this.recLabel.clearAnimation();
        this.chronometer.stop();
        this.chronometer.setBase(SystemClock.elapsedRealtime());
        // The camera was unlocked for the recorder, so after the release it is reconnected below
        // before the preview or another recording can use it.
        this.recorder.release();
        this.reconnectCamera();
        if (!failed) {
            this.showSendDialog();
        }
    }
    
    public final void reconnectCamera() {
        try {
            this.camera.reconnect();
        }
        catch (Exception ex) {
            Log.e(MeetApp.TAG, ex.getMessage(), ex);
        }
    }
    
    /**
     * Example: a back camera with orientation 90 on a display at ROTATION_0 gives a hint and
     * display orientation of 90, while a front camera with orientation 270 at ROTATION_90 gives
     * (270 + 90) % 360 = 0 for both.
     */
    public final void setCameraDisplayOrientation(final int cameraId, final Camera camera) {
        final Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, cameraInfo);
        final int rotation = this.getWindowManager().getDefaultDisplay().getRotation();
        int degrees = 0;
        // Any other display rotation value leaves 0.
        switch (rotation) {
            case Surface.ROTATION_90: {
                degrees = 90;
                break;
            }
            case Surface.ROTATION_180: {
                degrees = 180;
                break;
            }
            case Surface.ROTATION_0: {
                degrees = 0;
                break;
            }
            case Surface.ROTATION_270: {
                degrees = 270;
                break;
            }
        }
        final int facing = cameraInfo.facing;
        final int orientation = cameraInfo.orientation;
        if (facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Front camera preview is mirrored
            this.orientationHint = (orientation + degrees) % 360;
            // The display orientation is the hint taken away from 360: a front camera with
            // orientation 270 at rotation 0 gives a hint of 270 and a display orientation of 90.
            this.displayOrientation = (360 - this.orientationHint) % 360;
        }
        else {
            // Adding 360 keeps the result from going negative: orientation 90 with the display at
            // 270 gives (90 - 270 + 360) % 360 = 180.
            this.orientationHint = (orientation - degrees + 360) % 360;
            this.displayOrientation = this.orientationHint;
        }
        this.logDebug("Degrees: " + degrees + " orientation: " + cameraInfo.orientation + " result: " + this.cameraId);
    }
    
    /**
     * Setting the field to null makes startPreview and startRecording skip their work until
     * openCamera succeeds again.
     */
    public final void releaseCamera() {
        if (this.camera != null) {
            this.camera.release();
            this.camera = null;
        }
    }
    
    /**
     * "Yes" returns RESULT_OK with the clip's Uri and closes the activity; "No" only closes the
     * dialog, so the user can record again into the same file name.
     */
    public final void showSendDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.video_message);
        builder.setMessage(R.string.send_video_message);
        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialogInterface, final int which) {
                final Intent intent = new Intent();
                intent.setData(Uri.fromFile(VideoCapture.this.outputFile));
                VideoCapture.this.setResult(RESULT_OK, intent);
                VideoCapture.this.finish();
            }
        });
        builder.setNegativeButton(R.string.no, null);
        builder.show();
    }
    
    /**
     * The orientation is worked out again on each call, so the preview follows the current display
     * rotation. Errors are only logged, and the method does nothing while no camera is open.
     */
    public final void startPreview(final SurfaceHolder surfaceHolder) {
        if (this.camera != null) {
            this.setCameraDisplayOrientation(this.cameraId, this.camera);
            try {
                this.camera.setDisplayOrientation(this.displayOrientation);
                this.camera.setPreviewDisplay(surfaceHolder);
                this.camera.startPreview();
            }
            catch (IOException ex) {
                Log.e(MeetApp.TAG, ex.getMessage(), ex);
            }
            catch (RuntimeException ex) {
                Log.e(MeetApp.TAG, ex.getMessage(), ex);
            }
        }
    }
    
    /**
     * The MediaRecorder calls follow the order that class requires: sources, then the output
     * format, then size and encoders, then the output file, then prepare and start.
     */
    public final void startRecording() {
        if (this.camera != null) {
            // The camera has to be unlocked before it is handed to setCamera, or the recorder
            // can't use it.
            this.unlockCamera();
            (this.recorder = new MediaRecorder()).setCamera(this.camera);
            // Without RECORD_AUDIO, neither an audio source nor an audio encoder is set, so the
            // clip has video only.
            if (this.hasPermission(Manifest.permission.RECORD_AUDIO)) {
                this.recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            }
            this.recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            this.recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            // The low-quality camcorder profile of the current camera supplies the frame width and
            // height.
            final CamcorderProfile profile = CamcorderProfile.get(this.cameraId, CamcorderProfile.QUALITY_LOW);
            this.recorder.setVideoSize(profile.videoFrameWidth, profile.videoFrameHeight);
            this.recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            if (this.hasPermission(Manifest.permission.RECORD_AUDIO)) {
                this.recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            }
            try {
                this.recorder.setOrientationHint(this.orientationHint);
            }
            catch (RuntimeException ex) {
                Log.e(MeetApp.TAG, ex.getMessage(), ex);
            }
            // 10000 ms is 10 seconds; when the limit is reached, the listener below ends the
            // recording as a success and offers to send it.
            this.recorder.setMaxDuration(10000);
            this.recorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
                @Override
                public void onInfo(final MediaRecorder mediaRecorder, final int what, final int extra) {
                    if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                        VideoCapture.this.finishRecording(false);
                    }
                }
            });
            // Every recording uses the same file name, so a new clip replaces the previous one.
            this.outputFile = MeetApp.getInstance().getFile("videoOut_last.mp4");
            this.recorder.setOutputFile(this.outputFile.getAbsolutePath());
            this.recorder.setPreviewDisplay(this.preview.getHolder().getSurface());
            try {
                this.recorder.prepare();
                this.recorder.start();
                this.onRecordingStarted();
            }
            catch (IllegalStateException ex) {
                this.finishRecording(true);
                Log.e(MeetApp.TAG, ex.getMessage(), ex);
            }
            catch (IOException ex) {
                this.finishRecording(true);
                Log.e(MeetApp.TAG, ex.getMessage(), ex);
            }
            catch (RuntimeException ex) {
                this.finishRecording(true);
                Log.e(MeetApp.TAG, ex.getMessage(), ex);
                UiHelper.showSnackbarRes(this, R.string.video_capture_error);
                this.finish();
            }
        }
    }
    
    /**
     * Calls the camera without a null check; its only caller, surfaceChanged, has already checked
     * for a camera.
     */
    public final void stopPreview() {
        try {
            this.camera.stopPreview();
        }
        catch (RuntimeException ex) {
            Log.e(MeetApp.TAG, ex.getMessage(), ex);
        }
    }
    
    /**
     * MediaRecorder.stop throws a RuntimeException when no valid data was recorded, for example
     * when it is stopped right after starting, and that case counts as a failure.
     */
    public final void stopAndSave() {
        boolean failed = false;
        try {
            this.recorder.stop();
        }
        catch (RuntimeException ex) {
            failed = true;
            Log.e(MeetApp.TAG, ex.getMessage(), ex);
        }
        // The send dialog is offered only when stop() succeeded.
        this.finishRecording(failed);
    }
    
    public final void unlockCamera() {
        try {
            this.camera.unlock();
        }
        catch (RuntimeException ex) {
            Log.e(MeetApp.TAG, ex.getMessage(), ex);
        }
    }
    
    /**
     * The button shows the icon of the camera it will switch to, and it is hidden when there is
     * only one camera.
     */
    public final void updateRotateButton(final int cameraId) {
        if (Camera.getNumberOfCameras() > 1) {
            final Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                this.rotateButton.setImageResource(R.drawable.video_back_camera);
            }
            else {
                this.rotateButton.setImageResource(R.drawable.video_front_camera);
            }
            this.rotateButton.setVisibility(View.VISIBLE);
        }
        else {
            this.rotateButton.setVisibility(View.INVISIBLE);
        }
    }
    
    @Override
    public void onClick(final View view) {
        // The chronometer and the label are registered for clicks too; those clicks end here and
        // do nothing.
        if (view != this.recButton) {
            if (view == this.rotateButton) {
                // Switches between ids 0 and 1 (1 becomes 0). The old camera is released before
                // the next one is opened.
                this.cameraId = (this.cameraId + 1) % 2;
                this.releaseCamera();
                this.openCamera(this.cameraId);
                this.startPreview(this.preview.getHolder());
                this.updateRotateButton(this.cameraId);
            }
            return;
        }
        if (this.recording) {
            this.stopAndSave();
            return;
        }
        this.startRecording();
    }
    
    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.video_capture);
        this.preview = ViewFinder.findById(this, R.id.preview);
        (this.recButton = ViewFinder.findById(this, R.id.rec_btn)).setOnClickListener(this);
        (this.rotateButton = ViewFinder.findById(this, R.id.rotate_btn)).setOnClickListener(this);
        (this.chronometer = ViewFinder.findById(this, R.id.chronometer)).setOnClickListener(this);
        (this.recLabel = ViewFinder.findById(this, R.id.rec_lbl)).setOnClickListener(this);
        final SurfaceHolder holder = this.preview.getHolder();
        // The surface callbacks start the preview once the surface exists.
        holder.addCallback(this);
        // Needed on old platform versions for the camera preview.
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        this.blinkAnimation = AnimationUtils.loadAnimation(this, R.anim.cycled_fade);
    }
    
    @Override
    public void onPause() {
        // Stopping first lets finishRecording keep the clip. The camera is released so that
        // onResume can open it again.
        if (this.recording) {
            this.stopAndSave();
        }
        if (this.recorder != null) {
            this.recorder.release();
        }
        this.releaseCamera();
        super.onPause();
    }
    
    // Request codes: 124 - camera, 123 - audio recording
    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        if (requestCode == 124) {
            // The permission dialog resumes the activity, and onResume then opens the camera. A
            // denied or empty result closes the activity.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                return;
            }
            this.finish();
        }
        else if (requestCode == 123) {
            // This marks audio as asked even when it is denied; recording then simply has no
            // sound.
            this.audioPermissionAsked = true;
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Camera permission comes first. Each permission dialog pauses and then resumes the
        // activity, so this method runs again and moves on to the next step.
        if (!this.hasPermission(Manifest.permission.CAMERA)) {
            ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.CAMERA }, 124);
        }
        else if (!this.audioPermissionAsked && !this.hasPermission(Manifest.permission.RECORD_AUDIO)) {
            ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.RECORD_AUDIO }, 123);
        }
        else {
            this.openCamera(this.cameraId);
            // If the camera could not be opened, the activity finishes; the calls below still run,
            // but startPreview does nothing without a camera.
            if (this.camera == null) {
                this.finish();
            }
            this.startPreview(this.preview.getHolder());
            this.updateRotateButton(this.cameraId);
        }
    }
    
    @Override
    public void surfaceChanged(final SurfaceHolder surfaceHolder, final int format, final int width, final int height) {
        this.logDebug("Surface changed: " + surfaceHolder);
        // The preview is stopped and started again so that the new surface size and display
        // rotation take effect.
        if (this.camera != null && this.preview.getHolder().getSurface() != null) {
            this.stopPreview();
            this.startPreview(surfaceHolder);
        }
    }
    
    @Override
    public void surfaceCreated(final SurfaceHolder surfaceHolder) {
        this.logDebug("Surface created: " + surfaceHolder);
        // If the camera is not open yet, nothing happens here and onResume starts the preview
        // later.
        this.startPreview(surfaceHolder);
    }
    
    @Override
    public void surfaceDestroyed(final SurfaceHolder surfaceHolder) {
        this.logDebug("Surface destroed: " + surfaceHolder);
    }
    
    public final void openCamera(final int cameraId) {
        // If opening fails, the error is only logged and the field keeps its previous value, which
        // is null after releaseCamera or before the first open.
        try {
            this.camera = Camera.open(cameraId);
        }
        catch (RuntimeException ex) {
            Log.e(MeetApp.TAG, ex.getMessage(), ex);
        }
    }
}
