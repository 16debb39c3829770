/*
 * Runs one shared MediaPlayer and the on-screen control bar laid over a video surface, playing
 * items from a playlist that PlayerControls supplies. attach must come first: it creates the
 * player, registers this object as the player's prepared, seek-complete, completion and error
 * listener and as the surface callback, and moves the overlay views into the given container.
 * Playback runs from prepareMedia through prepareAsync to onPrepared, which either starts or
 * seeks; onSeekComplete and onCompletion then resume, stop or chain to another item. The flags
 * preparing, prepared, seeking and autoPlay carry state between these callbacks. updateButtons,
 * updateProgress and show keep the controls in step with that state, and detach or release drop
 * the player, after which guarded calls only log.
 */
package com.vp.comps;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.torvazo.common.AlbumArtUtils;
import com.torvazo.common.AppUtils;
import com.torvazo.common.TimeoutThread;
import com.torvazo.videopopup.R;
import com.vp.beans.PlayMediaBean;
import com.vp.enums.ReplayMode;
import com.vp.enums.ScreenMode;
import com.vp.media.TouchFocusListener;
import com.vp.playback.AudioVisualizer;
import com.vp.playback.FrameGrabber;
import com.vp.playback.visual.renderer.WaveRenderer;

import java.io.IOException;
import java.util.List;

/**
 * The controller is itself the bar view: show adds it to the container given to attach, and hide
 * removes it. One instance per process is handed out by getInstance.
 */
public class VideoController extends RelativeLayout implements MediaPlayer.OnCompletionListener,
                MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener,
                MediaPlayer.OnSeekCompleteListener, SurfaceHolder.Callback {

    private static final String TAG = VideoController.class.getName();

    /**
     * True while this view is a child of parentContainer. show checks it so addView runs once per
     * visible period, and hide clears it.
     */
    boolean controllerShown;
    /**
     * autoPlay makes onPrepared choose between start and a seek to savedPosition, and
     * resumeOnPrepare decides whether that seek resumes playback. preparing is true only between
     * prepareAsync and onPrepared, so prepared callbacks that arrive otherwise are ignored.
     */
    private boolean autoPlay, resumeOnPrepare, preparing;
    /**
     * True from onPrepared until stop, reset or a reported error. While it is false, getters
     * return 0 or false, and start, pause and seekTo only log.
     */
    boolean prepared;
    /**
     * Mirrors the second argument of the last showOverlay call. That is true only after
     * prepareMedia shows its loading overlay and before start, seek completion, an error or attach
     * shows another, so saveState can tell a load in progress from a prepared player.
     */
    private boolean audioOnly;
    /**
     * seeking is set only by seekTo and cleared in onSeekComplete. resumeAfterSeek then picks
     * between start and the paused overlay.
     */
    private boolean seeking, resumeAfterSeek;
    /**
     * While true, updateProgress returns 0 and leaves the bar and the time labels as they are.
     */
    boolean scrubbing;
    /**
     * Read once in the constructor; startVisualizer does nothing when the feature is absent.
     */
    private boolean hasMicrophone;
    /**
     * Applied as gain 1 or 0 on both channels by toggleVolume and by attach for each new player.
     */
    boolean volumeOn = true;
    boolean shuffleOn;

    /**
     * The setters for both modes only assign. The cycle methods also redraw icons and report the
     * new mode to controls.
     */
    ScreenMode screenMode = ScreenMode.ORIGIN;
    ReplayMode replayMode = ReplayMode.NONE;

    /**
     * Null before attach and after release; isReleased tests exactly this.
     */
    private MediaPlayer mediaPlayer;
    private SurfaceView surfaceView;
    /**
     * parentContainer receives the overlay views and this bar. secondaryContainer may be null and
     * is shown and hidden together with the bar.
     */
    private ViewGroup parentContainer, secondaryContainer;

    /**
     * Set by attach. The playlist, the fullscreen state and error display all come from it, so
     * most methods, and onLayout, need attach to have run.
     */
    PlayerControls controls;
    PlayMediaBean currentPlayMedia;
    /**
     * -1 means no playlist position. From -1, playNext moves to 0 and playPrevious moves to the
     * last index.
     */
    private int currentIndex = -1;
    /**
     * Written by saveState and consumed once in onPrepared, which sets it back to 0 after seeking.
     */
    private int savedPosition;

    /**
     * Bitmap for the current audio item. loadAlbumArt replaces it after recycling the old one, and
     * it is used as the surface background and for ORIGIN sizing.
     */
    private Bitmap albumArt;
    private AudioVisualizer visualizer;
    /**
     * Overlay that draws the wave renderer; startVisualizer makes it visible only for audio items.
     */
    LayerView layerView;
    /**
     * Created and started by showOverlay in fullscreen when the player reports no video width yet.
     */
    private TimeoutThread timeoutThread;
    private final FrameGrabber frameGrabber;

    /**
     * Receives the what-codes 3 and 4 posted by show; hide removes pending code 4 messages.
     */
    final Handler handler;

    private final ImageView volumeButton, playPauseButton, nextButton, prevButton, replayButton;
    private final ImageView shuffleButton, screenModeButton, fullscreenButton, surfaceImage;

    private final TextView playlistIndexText;
    final TextView currentTimeText;
    private final TextView endTimeText;
    private final ProgressBar progressBar;

    private LoadingImageView loadingView;

    /**
     * Built by getInstance with the first context it receives.
     */
    private static VideoController instance;

    /**
     * Each listener is given this controller and is built during field initialization, so it
     * already exists when the constructor body attaches it to its button.
     */
    private final View.OnClickListener playPauseListener = new PlayPauseClickListener(this);
    private final View.OnClickListener nextListener = new NextClickListener(this);
    private final View.OnClickListener previousListener = new PreviousClickListener(this);
    private final View.OnClickListener volumeListener = new VolumeClickListener(this);
    private final View.OnClickListener screenModeListener = new ScreenModeClickListener(this);
    private final View.OnClickListener replayModeListener = new ReplayModeClickListener(this);
    private final View.OnClickListener shuffleListener = new ShuffleClickListener(this);
    private final View.OnClickListener fullscreenListener = new FullscreenClickListener(this);
    private final SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBarListener(this);

    /**
     * Inflates the bar layout into this view. The index label, volume button, placeholder image,
     * loading view and visualizer layer are built in code instead, because attach places them in
     * the frame container rather than in the bar.
     */
    private VideoController(Context context) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.media_controller, this);
        setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // playlist index text
        playlistIndexText = new TextView(context);
        playlistIndexText.setGravity(Gravity.CENTER);
        playlistIndexText.setTextColor(getResources().getColor(R.color.white));
        playlistIndexText.setBackgroundResource(R.drawable.bg_circle);

        // volume button
        volumeButton = new ImageView(context);
        volumeButton.setOnClickListener(volumeListener);
        volumeButton.setOnTouchListener(new TouchFocusListener(volumeButton, new int[] { R.drawable.ic_media_vol,
                        R.drawable.ic_media_vol_mute }, new VolumeStateProvider(this)));

        // play pause button
        playPauseButton = (ImageView) findViewById(R.id.imageViewPausePlay);
        playPauseButton.setOnClickListener(playPauseListener);
        playPauseButton.setOnTouchListener(new TouchFocusListener(playPauseButton, new int[] { R.drawable.ic_media_pause,
                        R.drawable.ic_media_play }, new PlayStateProvider(this)));

        // next button
        nextButton = (ImageView) findViewById(R.id.imageViewNext);
        nextButton.setOnClickListener(nextListener);
        nextButton.setOnTouchListener(new TouchFocusListener(nextButton, R.drawable.ic_media_next));

        // prev button
        prevButton = (ImageView) findViewById(R.id.imageViewPrev);
        prevButton.setOnClickListener(previousListener);
        prevButton.setOnTouchListener(new TouchFocusListener(prevButton, R.drawable.ic_media_previous));

        // screen mode button
        screenModeButton = (ImageView) findViewById(R.id.imageViewScreenMode);
        screenModeButton.setOnClickListener(screenModeListener);
        screenModeButton.setOnTouchListener(new TouchFocusListener(screenModeButton, new int[] {
                        R.drawable.ic_media_screen_origin, R.drawable.ic_media_screen_width,
                        R.drawable.ic_media_screen_height, R.drawable.ic_media_screen_full },
                        new ScreenModeProvider(this)));

        // replay mode button
        replayButton = (ImageView) findViewById(R.id.imageViewReplayMode);
        replayButton.setOnClickListener(replayModeListener);
        replayButton.setOnTouchListener(new TouchFocusListener(replayButton, new int[] {R.drawable.ic_media_replay,
                        R.drawable.ic_media_replay_one, R.drawable.ic_media_replay_none }, new ReplayModeProvider(this)));

        // shuffle button
        shuffleButton = (ImageView) findViewById(R.id.imageViewShuffle);
        shuffleButton.setOnClickListener(shuffleListener);
        shuffleButton.setOnTouchListener(new TouchFocusListener(shuffleButton, new int[] {R.drawable.ic_media_shuffle,
                        R.drawable.ic_media_shuffle_none }, new ShuffleStateProvider(this)));

        // fullscreen button
        fullscreenButton = (ImageView) findViewById(R.id.imageViewFullscreen);
        fullscreenButton.setOnClickListener(fullscreenListener);
        fullscreenButton.setOnTouchListener(new TouchFocusListener(fullscreenButton, new int[] {
                        R.drawable.ic_media_fullscreen_shrink, R.drawable.ic_media_fullscreen_stretch },
                        new FullscreenStateProvider(this)));

        // progress time
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Only a SeekBar lets the user drag the position; a plain ProgressBar just displays it.
        if (progressBar instanceof SeekBar) {
            ((SeekBar) progressBar).setOnSeekBarChangeListener(seekBarListener);
        }

        // Progress is kept in thousandths of the duration, the range that updateProgress scales
        // to.
        progressBar.setMax(1000);
        currentTimeText = (TextView) findViewById(R.id.textViewCurrentTime);
        endTimeText = (TextView) findViewById(R.id.textViewEndTime);

        surfaceImage = new ImageView(context);
        surfaceImage.setImageResource(R.drawable.img_surface);
        // showOverlay alternates surfaceImage and loadingView according to its audioOnly argument.
        loadingView = new LoadingImageView(context);

        // visualizer layer
        layerView = new LayerView(context);
        Paint paint = new Paint();
        paint.setStrokeWidth(8f);
        paint.setAntiAlias(true);
        // LIGHTEN keeps the lighter value of each channel, so the semi-transparent wave brightens
        // the album art beneath it instead of painting over it with a flat colour.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.LIGHTEN));
        paint.setColor(Color.argb(200, 22, 128, 252));
        WaveRenderer waveRenderer = new WaveRenderer(paint, 32, true);
        layerView.addLayer(waveRenderer);

        // Used only by getFrameAtTime.
        frameGrabber = new FrameGrabber(context);

        handler = new PlayerMessageHandler(this);

        // Cached so startVisualizer can skip capture on devices without a microphone.
        hasMicrophone = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_MICROPHONE);
    }

    /**
     * Clearing currentPlayMedia makes restoreCurrent skip the failed item, and clearing preparing
     * makes any late onPrepared do nothing. The placeholder overlay is restored before controls
     * display the error.
     */
    private void showSourceError() {
        currentPlayMedia = null;
        autoPlay = preparing = false;
        showOverlay(false, false);
        controls.showError(R.string.media_source_error);
    }

    /**
     * Before preparation isPlaying is false, so this path calls start, which only logs.
     */
    final void togglePlayPause() {
        if (isPlaying()) {
            pause();
        } else {
            start();
        }
    }

    /**
     * In ALL mode with shuffle on, the index comes from AppUtils.randomInt over the whole
     * playlist. Otherwise it advances and wraps: with 3 items, index 2 becomes 3 and then 0.
     */
    final void playNext() {
        List<PlayMediaBean> playlist = controls.getPlaylist();
        if (playlist.isEmpty()) {
            Log.w(TAG, "playList empty on nextListener");
        } else {
            if (replayMode == ReplayMode.ALL && shuffleOn) {
                AppUtils.showShortToast(getContext(), getContext().getString(R.string.shuffle_playback));
                currentIndex = AppUtils.randomInt(0, playlist.size() - 1);
            } else {
                if (++currentIndex >= playlist.size()) {
                    currentIndex = 0;
                }
            }

            playMedia(playlist.get(currentIndex));
        }
    }

    /**
     * Mirrors playNext going backwards: with 3 items, index 0 becomes -1 and wraps to 2.
     */
    final void playPrevious() {
        List<PlayMediaBean> playlist = controls.getPlaylist();
        if (playlist.isEmpty()) {
            Log.w(TAG, "playList empty on prevListener");
        } else {
            if (replayMode == ReplayMode.ALL && shuffleOn) {
                AppUtils.showShortToast(getContext(), getContext().getString(R.string.shuffle_playback));
                currentIndex = AppUtils.randomInt(0, playlist.size() - 1);
            } else {
                if (--currentIndex < 0) {
                    currentIndex = playlist.size() - 1;
                }
            }

            playMedia(playlist.get(currentIndex));
        }
    }

    /**
     * The flag, icon and controls state always change, even after release, where setVolume only
     * logs. Muted means gain 0 on both channels and unmuted means 1.
     */
    final void toggleVolume() {
        volumeOn = !volumeOn;
        setVolume(volumeOn ? 1 : 0, volumeOn ? 1 : 0);
        volumeButton.setImageResource(volumeOn ? R.drawable.ic_media_vol : R.drawable.ic_media_vol_mute);
        controls.setVolumeState(volumeOn);
    }

    /**
     * Does nothing unless prepared; onPrepared calls it just after setting prepared and only for
     * audio items. The previous bitmap is recycled before the path of currentPlayMedia is loaded.
     */
    private void loadAlbumArt() {
        if (isReleased()) {
            Log.w(TAG, "mediaPlayer released on getAlbumArt()");
        } else {
            if (prepared) {
                if (albumArt != null) {
                    albumArt.recycle();
                }

                albumArt = AlbumArtUtils.getAlbumArtBitmap(getContext(), currentPlayMedia.getPath());
            }
        }
    }

    /**
     * Cycles NONE to ALL to ONE and back to NONE. controls store the new mode, and updateButtons
     * then enables or disables shuffle, which depends on ALL.
     */
    final void cycleReplayMode() {
        switch (replayMode) {
            case NONE:
                replayMode = ReplayMode.ALL;
                replayButton.setImageResource(R.drawable.ic_media_replay);
                break;
            case ALL:
                replayMode = ReplayMode.ONE;
                replayButton.setImageResource(R.drawable.ic_media_replay_one);
                break;
            case ONE:
                replayMode = ReplayMode.NONE;
                replayButton.setImageResource(R.drawable.ic_media_replay_none);
                break;
            default:
                throw new IllegalStateException("Unk. replay mode: " + replayMode);
        }

        controls.setReplayMode(replayMode);
        updateButtons();
    }

    /**
     * Only flips the flag. playNext, playPrevious and onCompletion act on it only in ALL mode.
     */
    final void toggleShuffle() {
        shuffleOn = !shuffleOn;
        shuffleButton.setImageResource(shuffleOn ? R.drawable.ic_media_shuffle : R.drawable.ic_media_shuffle_none);
        controls.setShuffle(shuffleOn);
    }

    final void toggleFullscreen() {
        controls.toggleFullscreen(true);
    }

    /**
     * Navigation and play buttons depend only on the playlist being non-empty. Screen mode needs a
     * prepared player, and shuffle needs ALL replay mode. The screen mode and shuffle buttons are
     * shown only in fullscreen.
     */
    private void updateButtons() {
        boolean hasPlayList = !controls.getPlaylist().isEmpty();
        boolean canGoNext = hasPlayList;
        boolean canGoPrevious = hasPlayList;
        boolean canHaveVideo = prepared;
        boolean canShuffle = replayMode == ReplayMode.ALL;

        playPauseButton.setEnabled(hasPlayList);
        // Always the play image here; updatePlayPauseIcon switches to pause afterwards when
        // prepared and playing.
        playPauseButton.setImageResource(hasPlayList ? R.drawable.ic_media_play : R.drawable.ic_media_disabled_play);
        nextButton.setEnabled(canGoNext);
        nextButton.setImageResource(canGoNext ? R.drawable.ic_media_next : R.drawable.ic_media_disabled_next);
        prevButton.setEnabled(canGoPrevious);
        prevButton.setImageResource(canGoPrevious ? R.drawable.ic_media_previous : R.drawable.ic_media_disabled_previous);

        // volume button
        volumeButton.setEnabled(true);
        if (volumeOn) {
            volumeButton.setImageResource(R.drawable.ic_media_vol);
        } else {
            volumeButton.setImageResource(R.drawable.ic_media_vol_mute);
        }

        // full screen button
        if (controls.isFullscreen()) {
            fullscreenButton.setImageResource(R.drawable.ic_media_fullscreen_shrink);
        } else {
            fullscreenButton.setImageResource(R.drawable.ic_media_fullscreen_stretch);
        }

        if (controls.isFullscreen()) {
            screenModeButton.setEnabled(canHaveVideo);
            screenModeButton.setVisibility(View.VISIBLE);

            // The icon shows the mode that the next press selects: ORIGIN shows the width icon and
            // FULL shows the origin icon, the same order applyScreenMode cycles through.
            switch (screenMode) {
                case ORIGIN:
                    screenModeButton.setImageResource(canHaveVideo ? R.drawable.ic_media_screen_width
                                    : R.drawable.ic_media_disabled_screen_width);
                    break;
                case WIDTH:
                    screenModeButton.setImageResource(canHaveVideo ? R.drawable.ic_media_screen_height
                                    : R.drawable.ic_media_disabled_screen_height);
                    break;
                case HEIGHT:
                    screenModeButton.setImageResource(canHaveVideo ? R.drawable.ic_media_screen_full
                                    : R.drawable.ic_media_disabled_screen_full);
                    break;
                case FULL:
                    screenModeButton.setImageResource(canHaveVideo ? R.drawable.ic_media_screen_origin
                                    : R.drawable.ic_media_disabled_screen_origin);
                    break;
            }
        } else {
            screenModeButton.setVisibility(View.GONE);
        }

        replayButton.setEnabled(true);
        // Unlike the screen mode button, the replay icon shows the current mode.
        switch (replayMode) {
            case NONE:
                replayButton.setImageResource(R.drawable.ic_media_replay_none);
                break;
            case ALL:
                replayButton.setImageResource(R.drawable.ic_media_replay);
                break;
            case ONE:
                replayButton.setImageResource(R.drawable.ic_media_replay_one);
                break;
        }

        if (controls.isFullscreen()) {
            shuffleButton.setEnabled(canShuffle);
            shuffleButton.setVisibility(View.VISIBLE);
            if (shuffleOn) {
                shuffleButton.setImageResource(canShuffle ? R.drawable.ic_media_shuffle : R.drawable.ic_media_disabled_shuffle);
            } else {
                shuffleButton.setImageResource(canShuffle ? R.drawable.ic_media_shuffle_none
                                : R.drawable.ic_media_disabled_shuffle_none);
            }
        } else {
            shuffleButton.setVisibility(View.GONE);
        }

        // These blocks run after the images above are chosen. Each enabled button whose tag holds
        // a TouchFocusListener gets updateImage(ACTION_UP), so whatever that call sets is the
        // image that stays shown.
        if (playPauseButton.isEnabled()) {
            Object tag = playPauseButton.getTag(R.id.TOUCH_LISTENER_TAG_ID);
            if (tag != null) {
                ((TouchFocusListener) tag).updateImage(MotionEvent.ACTION_UP);
            }
        }

        if (nextButton.isEnabled()) {
            Object tag = nextButton.getTag(R.id.TOUCH_LISTENER_TAG_ID);
            if (tag != null) {
                ((TouchFocusListener) tag).updateImage(MotionEvent.ACTION_UP);
            }
        }

        if (prevButton.isEnabled()) {
            Object tag = prevButton.getTag(R.id.TOUCH_LISTENER_TAG_ID);
            if (tag != null) {
                ((TouchFocusListener) tag).updateImage(MotionEvent.ACTION_UP);
            }
        }

        if (volumeButton.isEnabled()) {
            Object tag = volumeButton.getTag(R.id.TOUCH_LISTENER_TAG_ID);
            if (tag != null) {
                ((TouchFocusListener) tag).updateImage(MotionEvent.ACTION_UP);
            }
        }

        if (screenModeButton.isEnabled()) {
            Object tag = screenModeButton.getTag(R.id.TOUCH_LISTENER_TAG_ID);
            if (tag != null) {
                ((TouchFocusListener) tag).updateImage(MotionEvent.ACTION_UP);
            }
        }

        if (replayButton.isEnabled()) {
            Object tag = replayButton.getTag(R.id.TOUCH_LISTENER_TAG_ID);
            if (tag != null) {
                ((TouchFocusListener) tag).updateImage(MotionEvent.ACTION_UP);
            }
        }

        if (shuffleButton.isEnabled()) {
            Object tag = shuffleButton.getTag(R.id.TOUCH_LISTENER_TAG_ID);
            if (tag != null) {
                ((TouchFocusListener) tag).updateImage(MotionEvent.ACTION_UP);
            }
        }

        if (fullscreenButton.isEnabled()) {
            Object tag = fullscreenButton.getTag(R.id.TOUCH_LISTENER_TAG_ID);
            if (tag != null) {
                ((TouchFocusListener) tag).updateImage(MotionEvent.ACTION_UP);
            }
        }
    }

    /**
     * Returns the position in milliseconds that the bar and labels now show, or 0 while scrubbing.
     */
    final int updateProgress() {
        if (scrubbing) {
            return 0;
        }

        int position = getCurrentPosition();
        int duration = getDuration();
        // The position is clamped to the duration except for live channels, whose reported position
        // is shown unclamped.
        if (position > duration && !isChannelMedia()) {
            position = duration;
        }

        long pos = 0;
        // A duration of 0, as reported before preparation, leaves the bar at 0 and avoids dividing
        // by zero. Example: position 30000 of 120000 gives 1000 × 30000 / 120000 = 250. Without
        // the long, the product would overflow an int past 2147483 ms, about 35.8 minutes.
        if (duration > 0) {
            // use long to avoid overflow
            pos = 1000L * position / duration;
        }

        // ProgressBar clamps values above its maximum of 1000, which an unclamped channel position
        // can produce.
        progressBar.setProgress((int) pos);

        currentTimeText.setText(AppUtils.formatDuration(position));
        endTimeText.setText(AppUtils.formatDuration(duration));

        return position;
    }

    /**
     * Skips unprepared players and disabled buttons, so the disabled play image set for an empty
     * playlist stays.
     */
    private void updatePlayPauseIcon() {
        if (prepared && playPauseButton.isEnabled()) {
            if (isPlaying()) {
                playPauseButton.setImageResource(R.drawable.ic_media_pause);
            } else {
                playPauseButton.setImageResource(R.drawable.ic_media_play);
            }
        }
    }

    /**
     * The first call creates the controller with its context; later calls return the same object
     * whatever context they pass.
     */
    public static VideoController getInstance(final Context context) {
        if (instance == null) {
            instance = new VideoController(context);
        }

        return instance;
    }

    /**
     * Always plays as soon as preparation finishes.
     */
    private void playMedia(final PlayMediaBean media) {
        prepareMedia(media, true);
    }

    // prepare and optionally also play the media
    void prepareMedia(final PlayMediaBean media, final boolean autoPlay) {
        // Every failure, from a null or blank path through setDataSource to prepareAsync, lands in
        // the catch and becomes showSourceError. On success the work continues in onPrepared,
        // which reads the autoPlay stored here.
        if (isReleased()) {
            Log.w(TAG, "mediaPlayer released on prepare()");
        } else {
            currentPlayMedia = media;
            this.autoPlay = autoPlay;
            // reset returns the player to the idle state, which MediaPlayer requires before
            // setDataSource. It also clears prepared, so getters report 0 until onPrepared runs.
            reset();

            // Shows the loading view, and the audioOnly flag stays true until playback or an error
            // replaces the overlay.
            showOverlay(false, true);

            boolean success = true;
            try {
                if (media == null || AppUtils.isBlank(media.getPath())) {
                    throw new IllegalArgumentException("invalid media path: " + media);
                }

                // Local items first use setDataSource with the parsed Uri. If that throws
                // IOException, the same Uri is opened through the ContentResolver in read mode and
                // its file descriptor is used instead. Remote items pass the path string directly.
                if (media.getMediaType().isLocal()) {
                    try {
                        mediaPlayer.setDataSource(getContext(), Uri.parse(media.getPath()));
                    } catch (IOException e) {
                        AssetFileDescriptor descriptor = getContext().getContentResolver().openAssetFileDescriptor(
                                        Uri.parse(media.getPath()), "r");
                        mediaPlayer.setDataSource(descriptor.getFileDescriptor());
                    }
                } else {
                    mediaPlayer.setDataSource(media.getPath());
                }

                // Set only once a data source is accepted, so onPrepared acts only for a call that
                // reached prepareAsync.
                preparing = true;
                mediaPlayer.prepareAsync();
            } catch (Exception e) {
                Log.e(TAG, "play error", e);
                success = false;
            }

            if (!success) {
                showSourceError();
            }
        }
    }

    // Depending on the screenMode variable use
    // the different display. Need to deal with
    // landscape and portrait.
    void applyScreenMode(final boolean update) {
        // With update true, the mode advances, the new mode is reported to controls and the
        // buttons are redrawn. With update false, as from refreshLayout, only the surface size is
        // recomputed for the current mode.
        if (isReleased()) {
            Log.w(TAG, "mediaPlayer released on changeScreenMode()");
        } else {
            // Sizing needs video dimensions and the fullscreen player, so it is skipped until both
            // hold.
            if (!prepared || !controls.isFullscreen()) {
                return;
            }

            // Cycles ORIGIN to WIDTH to HEIGHT to FULL and back to ORIGIN.
            if (update) {
                switch (screenMode) {
                    case ORIGIN:
                        screenMode = ScreenMode.WIDTH;
                        screenModeButton.setImageResource(R.drawable.ic_media_screen_width);
                        break;
                    case WIDTH:
                        screenMode = ScreenMode.HEIGHT;
                        screenModeButton.setImageResource(R.drawable.ic_media_screen_height);
                        break;
                    case HEIGHT:
                        screenMode = ScreenMode.FULL;
                        screenModeButton.setImageResource(R.drawable.ic_media_screen_full);
                        break;
                    case FULL:
                        screenMode = ScreenMode.ORIGIN;
                        screenModeButton.setImageResource(R.drawable.ic_media_screen_origin);
                        break;
                }
            }

            // The surface must sit in a FrameLayout, because its LayoutParams are cast to
            // FrameLayout.LayoutParams.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) surfaceView.getLayoutParams();
            switch (screenMode) {
                case ORIGIN:
                case WIDTH:
                case HEIGHT:
                    // Get the screen dimensions
                    DisplayMetrics dm = getResources().getDisplayMetrics();
                    int screenWidth = dm.widthPixels;
                    int screenHeight = dm.heightPixels;

                    int videoWidth = mediaPlayer.getVideoWidth();
                    int videoHeight = mediaPlayer.getVideoHeight();
                    // Zero sizes, as for audio, become 1 so the ratios below never divide by a
                    // zero width or height.
                    videoWidth = videoWidth > 0 ? videoWidth : 1;
                    videoHeight = videoHeight > 0 ? videoHeight : 1;

                    // Audio with loaded art in ORIGIN uses the bitmap's own size and skips
                    // fitting.
                    if (hasAlbumArt() && screenMode == ScreenMode.ORIGIN && albumArt != null) {
                        videoWidth = albumArt.getWidth();
                        videoHeight = albumArt.getHeight();
                    } else {
                        // determine full width correctly
                        boolean reduceX = screenMode == ScreenMode.ORIGIN && videoWidth > screenWidth || screenMode == ScreenMode.WIDTH;
                        if (reduceX) {
                            // This simplifies to videoHeight × screenWidth / videoWidth, which
                            // keeps the aspect ratio. For 1920x1080 on a 1280-wide screen, the
                            // ratio is 1920 / 640 = 3 and the height becomes 1080 − 360 = 720.
                            // WIDTH also enlarges: 640x360 gives a ratio of −1 and a height of
                            // 720. Equal widths give an infinite ratio, which leaves the height as
                            // it is.
                            videoHeight = Math.round(videoHeight - videoHeight / ((float) videoWidth / (videoWidth - screenWidth)));
                            videoWidth = screenWidth;
                        }

                        // determine full height correctly
                        boolean reduceY = screenMode == ScreenMode.ORIGIN && videoHeight > screenHeight || screenMode == ScreenMode.HEIGHT;
                        if (reduceY) {
                            videoWidth = Math.round(videoWidth - videoWidth / ((float) videoHeight / (videoHeight - screenHeight)));
                            videoHeight = screenHeight;
                        }
                    }

                    layoutParams.width = videoWidth;
                    layoutParams.height = videoHeight;
                    layoutParams.gravity = Gravity.CENTER;
                    break;
                case FULL:
                    // FULL fills the parent and can stretch the picture.
                    layoutParams.width = layoutParams.height = LayoutParams.MATCH_PARENT;
                    layoutParams.gravity = Gravity.NO_GRAVITY;
                    break;
            }

            surfaceView.setLayoutParams(layoutParams);
            // Only a user-driven change is reported to controls and redrawn; a plain refresh keeps
            // the stored mode.
            if (update) {
                controls.setScreenMode(screenMode);
                updateButtons();
            }
        }
    }

    /**
     * With hide true, playback has begun: the placeholder and loading view go, and the surface
     * background depends on the media type. With hide false, the black surface returns with either
     * the placeholder or the loading view, and the title is refreshed. Either way the audioOnly
     * argument is recorded for saveState.
     */
    private void showOverlay(final boolean hide, final boolean audioOnly) {
        this.audioOnly = audioOnly;
        if (hide) {
            surfaceImage.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);

            // cool album art
            if (hasAlbumArt()) {
                if (albumArt != null) {
                    surfaceView.setBackgroundDrawable(new BitmapDrawable(getResources(), albumArt));
                } else {
                    surfaceView.setBackgroundColor(getResources().getColor(R.color.black));
                    surfaceImage.setVisibility(View.VISIBLE);
                }
            }
            // don't force any background drawable
            else {
                surfaceView.setBackgroundDrawable(null);
                // Runs only when the surface has no forced background, in fullscreen, and before
                // the player reports any video width.
                if (controls.isFullscreen() && !hasVideo()) {
                    // start failsafe to show again
                    timeoutThread = new TimeoutThread(new PlayerTimeCheck(this), new PlayerCallback(this), null, 5000, 500, false);
                    timeoutThread.start();
                }
            }
        } else {
            surfaceView.setBackgroundColor(getResources().getColor(R.color.black));
            surfaceImage.setVisibility(audioOnly ? View.GONE : View.VISIBLE);
            loadingView.setVisibility(audioOnly ? View.VISIBLE : View.GONE);

            updateTitle();
        }
    }

    /**
     * Refreshes progress on every call but adds the bar only once. Message 4 is sent each time. A
     * nonzero timeout replaces any pending message 3 with one delayed by that many milliseconds,
     * so each call restarts the countdown; timeout 0 leaves a pending message 3 in place.
     */
    final void show(final int timeout) {
        if (!isReleased()) {
            updateProgress();
            if (!controllerShown) {
                // update buttons on controller visible
                updateButtons();

                if (secondaryContainer != null) {
                    secondaryContainer.setVisibility(View.VISIBLE);
                }

                // The label appears only when a playlist index is known.
                playlistIndexText.setVisibility(currentIndex > -1 ? View.VISIBLE : View.GONE);
                volumeButton.setVisibility(View.VISIBLE);

                // add controller at the bottom
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                                Gravity.BOTTOM);
                parentContainer.addView(this, layoutParams);
                controllerShown = true;
            }

            // always update icon on show of controller
            updatePlayPauseIcon();

            handler.sendEmptyMessage(4);

            Message msg = handler.obtainMessage(3);
            if (timeout != 0) {
                // adjust current timeout
                handler.removeMessages(3);
                handler.sendMessageDelayed(msg, timeout);
            }
        }
    }

    /**
     * When a prepared player is showing, the play state and position are recorded for the next
     * onPrepared. During a load (audioOnly still true), prepared is set so restoreCurrent will
     * prepare currentPlayMedia again, and a pending autoplay carries over as resumeOnPrepare.
     */
    private void saveState() {
        if (!audioOnly) {
            resumeOnPrepare = isPlaying();
            savedPosition = getCurrentPosition();
        } else {
            // restore for audioOnly
            prepared = true;
            if (autoPlay) {
                resumeOnPrepare = true;
            }
        }
    }

    /**
     * Does nothing unless prepared or an index is known. Without preparation, the item is taken
     * from the playlist, and an index beyond its end resets to 0: index 5 with 3 items becomes 0.
     * autoPlay is always false here, so onPrepared seeks to savedPosition and plays only if
     * resumeOnPrepare is set.
     */
    public void restoreCurrent() {
        if (prepared || currentIndex > -1) {
            if (!prepared && currentIndex > -1) {
                List<PlayMediaBean> playList = controls.getPlaylist();
                if (!playList.isEmpty()) {
                    if (currentIndex >= playList.size()) {
                        currentIndex = 0;
                    }
                    currentPlayMedia = playList.get(currentIndex);
                }
            }

            // still not forcing a new play, though
            if (currentPlayMedia != null) {
                prepareMedia(currentPlayMedia, false);
            }
        }
    }

    public void setVolume(final float left, final float right) {
        if (isReleased()) {
            Log.w(TAG, "mediaPlayer released on setVolume()");
        } else {
            mediaPlayer.setVolume(left, right);
        }
    }

    public void playIndex(final int position) {
        playIndex(position, true);
    }

    /**
     * position must lie inside the playlist. It becomes currentIndex before the item is fetched,
     * and that index drives the title and next or previous steps.
     */
    public void playIndex(final int position, final boolean autoPlay) {
        List<PlayMediaBean> playList = controls.getPlaylist();
        if (playList.isEmpty()) {
            Log.w(TAG, "playList empty on prepare");
        } else {
            currentIndex = position;
            prepareMedia(playList.get(currentIndex), autoPlay);
        }
    }

    /**
     * Each call builds a new MediaPlayer and moves every overlay view out of any earlier parent
     * before adding it, since a View can have only one parent. The add order sets the stacking,
     * with later children drawn above: placeholder, loading view, visualizer layer, index label,
     * volume button.
     */
    public void attach(final ViewGroup frameLayout, final ViewGroup bottomLayout, final SurfaceView surfaceView,
                    final PlayerControls controls) {

        parentContainer = frameLayout;
        secondaryContainer = bottomLayout;
        this.surfaceView = surfaceView;
        this.controls = controls;
        controllerShown = false;

        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        // Holds a partial wake lock while playing, so the CPU stays awake when the screen turns
        // off.
        mediaPlayer.setWakeMode(getContext(), PowerManager.PARTIAL_WAKE_LOCK);

        // A new player starts at full gain, so the current mute state is applied again.
        mediaPlayer.setVolume(volumeOn ? 1 : 0, volumeOn ? 1 : 0);

        SurfaceHolder holder = surfaceView.getHolder();
        // The callback routes surfaceCreated to setDisplay; release removes it again.
        holder.addCallback(this);
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        holder.setFormat(PixelFormat.TRANSPARENT);

        // ensure a new layout containment
        ViewParent parent = getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(this);
        }

        parent = surfaceImage.getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(surfaceImage);
            ((ViewGroup) parent).removeView(loadingView);
            ((ViewGroup) parent).removeView(layerView);
        }

        // ensure a new layout containment
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                        Gravity.CENTER);
        frameLayout.addView(surfaceImage, layoutParams);

        layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        frameLayout.addView(loadingView, layoutParams);

        layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
        frameLayout.addView(layerView, layoutParams);

        // index text to top pos
        parent = playlistIndexText.getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(playlistIndexText);
        }

        // ensure a new layout containment
        layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT);
        // The index label sits at the top left and the volume button at the top right, both 45 dp
        // below the top edge.
        layoutParams.topMargin = AppUtils.dpToPixels(getContext(), 45);
        frameLayout.addView(playlistIndexText, layoutParams);

        // volume button to top pos
        parent = volumeButton.getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(volumeButton);
        }

        // ensure a new layout containment
        layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT);
        layoutParams.topMargin = AppUtils.dpToPixels(getContext(), 45);
        frameLayout.addView(volumeButton, layoutParams);

        frameLayout.setOnTouchListener(new PlayerTouchListener(this));

        // The secondary row, index label and volume button stay hidden until show.
        if (bottomLayout != null) {
            bottomLayout.setVisibility(View.GONE);
        }
        playlistIndexText.setVisibility(View.GONE);
        volumeButton.setVisibility(View.GONE);

        // Starts with the black surface and placeholder image.
        showOverlay(false, false);
    }

    /**
     * Requires a prepared player. It also stops the visualizer and restarts the show timeout.
     */
    public void pause() {
        if (isReleased()) {
            Log.w(TAG, "mediaPlayer released on pause()");
        } else {
            if (!prepared) {
                Log.e(TAG, "The mediaPlayer must be prepared on pause");
            } else {
                mediaPlayer.pause();
                stopVisualizer();
                hideDelayed();
            }
        }
    }

    /**
     * Requires a prepared player. The result arrives in onSeekComplete, which starts playback or
     * shows the paused overlay according to autoPlay.
     */
    public void seekTo(final int milliseconds, final boolean autoPlay) {
        if (isReleased()) {
            Log.w(TAG, "mediaPlayer released on seekTo()");
        } else {
            if (!prepared) {
                Log.e(TAG, "The mediaPlayer must be prepared on seekTo");
            } else {
                resumeAfterSeek = autoPlay;
                seeking = true;
                mediaPlayer.seekTo(milliseconds);
            }
        }
    }

    /**
     * The overlay is cleared before playback starts. startVisualizer must follow
     * mediaPlayer.start, because it checks isPlaying.
     */
    public void start() {
        if (isReleased()) {
            Log.w(TAG, "mediaPlayer released on start()");
        } else {
            // start, pause and seekTo only log when the player is not prepared, so calls during
            // loading are dropped.
            if (!prepared) {
                Log.e(TAG, "The mediaPlayer must be prepared on start");
            } else {
                if (!prepared) {
                    playMedia(currentPlayMedia);
                } else {
                    showOverlay(true, false);
                    mediaPlayer.start();
                    startVisualizer();
                    hideDelayed();
                }
            }
        }
    }

    /**
     * prepared is cleared before stopping, so getters return 0 at once. Playback needs another
     * prepareMedia afterwards.
     */
    public void stop() {
        if (isReleased()) {
            Log.w(TAG, "mediaPlayer released on stop()");
        } else {
            prepared = false;
            mediaPlayer.stop();
            stopVisualizer();
        }
    }

    /**
     * An index of -1 hides the index label on the next show and blanks the title.
     */
    public void clearPlayback() {
        stop();
        showOverlay(false, false);
        currentIndex = -1;
        currentPlayMedia = null;
    }

    /**
     * Returns the player to idle. prepareMedia relies on this before it sets a new data source.
     */
    public void reset() {
        if (isReleased()) {
            Log.w(TAG, "mediaPlayer released on reset()");
        } else {
            prepared = false;
            mediaPlayer.reset();
            stopVisualizer();
        }
    }

    /**
     * The same as show with a 3000 ms timeout.
     */
    public void hideDelayed() {
        show(3000);
    }

    public PlayMediaBean getCurrentPlayMedia() {
        return currentPlayMedia;
    }

    public int getCurrentPlayPosition() {
        return currentIndex;
    }

    /**
     * Milliseconds, or 0 when released or not prepared.
     */
    public int getCurrentPosition() {
        if (isReleased() || !prepared) {
            return 0;
        }

        return mediaPlayer.getCurrentPosition();
    }

    public int getDuration() {
        if (isReleased() || !prepared) {
            return 0;
        }

        return mediaPlayer.getDuration();
    }

    /**
     * Passes the current position in milliseconds, or 0 when unprepared.
     */
    public Bitmap getFrameAtTime() {
        return frameGrabber.getFrameAtSecond(getCurrentPosition(), -1);
    }

    public ReplayMode getReplayMode() {
        return replayMode;
    }

    public ScreenMode getScreenMode() {
        return screenMode;
    }

    /**
     * controllerShown is cleared even when the catch runs, so the next show adds the bar again.
     */
    public void hide() {
        try {
            if (secondaryContainer != null) {
                secondaryContainer.setVisibility(View.GONE);
            }

            playlistIndexText.setVisibility(View.GONE);
            volumeButton.setVisibility(View.GONE);
            parentContainer.removeView(this);
            handler.removeMessages(4);
        } catch (IllegalArgumentException ex) {
            Log.w(TAG, "Controller already removed");
        }

        controllerShown = false;
    }

    /**
     * Recomputes the surface size for the current mode; this does nothing unless prepared and
     * fullscreen.
     */
    public void refreshLayout() {
        applyScreenMode(false);
    }

    /**
     * saveState runs first, because it reads the play state and position that stop would lose. The
     * player object is kept for a later restoreCurrent.
     */
    public void suspend() {
        saveState();
        if (!isReleased()) {
            mediaPlayer.stop();
            stopVisualizer();
        }
    }

    /**
     * State is saved before release; after release the getters return 0 and isPlaying is false.
     */
    public void detach() {
        saveState();
        release();
    }

    /**
     * A null player makes every isReleased check true. The surface callback is removed so a later
     * surfaceCreated does not reach this controller.
     */
    public void release() {
        if (!isReleased()) {
            mediaPlayer.release();
            mediaPlayer = null;
            stopVisualizer();

            surfaceView.getHolder().removeCallback(this);
        }
    }

    /**
     * Builds "< n >" with arrows only where a neighbour exists. With 3 items, index 0 gives "1 >",
     * index 1 gives "< 2 >" and index 2 gives "< 3"; a single item gives "1", and no index gives
     * an empty label.
     */
    public void updateTitle() {
        String title = "";
        if (currentIndex > -1) {
            int lastIndex = controls.getPlaylist().size();
            if (currentIndex > 0) {
                title += "< ";
            }

            title += (currentIndex + 1);
            if (currentIndex < --lastIndex) {
                title += " >";
            }
        }

        playlistIndexText.setText(title);
    }

    /**
     * Starts only with a microphone, no capture already running and the player playing. Audio
     * items show the layer and begin capture; other items hide the layer.
     */
    public void startVisualizer() {
        if (hasMicrophone && !hasVisualizer() && isPlaying()) {
            if (hasAlbumArt()) {
                layerView.setVisibility(View.VISIBLE);
                visualizer = new AudioVisualizer(getContext(), new PlayerMaskDataListener(this));
                visualizer.start();
            } else {
                layerView.setVisibility(View.GONE);
                stopVisualizer();
            }
        }
    }

    /**
     * Calling this twice is harmless: the second call sees a null visualizer and does nothing.
     */
    public void stopVisualizer() {
        if (hasVisualizer()) {
            visualizer.stopCapture();
            visualizer = null;
        }
    }

    /**
     * NONE stops after the item. ONE replays the same index, because only ALL changes it. ALL
     * advances, or picks a random index when shuffle is on, wrapping past the end: with 4 items,
     * index 3 goes to 0.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        stopVisualizer();
        hideDelayed();

        if (replayMode != ReplayMode.NONE) {
            List<PlayMediaBean> playList = controls.getPlaylist();
            if (playList.isEmpty()) {
                Log.w(TAG, "playList empty on onCompletion");
            } else {
                // all must repeat
                if (replayMode == ReplayMode.ALL) {
                    if (shuffleOn) {
                        AppUtils.showShortToast(getContext(), getContext().getString(R.string.shuffle_playback));
                        currentIndex = AppUtils.randomInt(0, playList.size() - 1);
                    } else {
                        if (++currentIndex >= playList.size()) {
                            currentIndex = 0;
                        }
                    }
                }

                playMedia(playList.get(currentIndex));
            }
        }
    }

    /**
     * SERVER_DIED maps to a connection message. UNKNOWN maps to a corrupted-file message when
     * extra is MEDIA_ERROR_IO and to a source message otherwise. Other codes keep messageId 0 and
     * show nothing.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        int messageId = 0;
        switch (what) {
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                messageId = R.string.media_connection_error;
                break;
            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                switch (extra) {
                    case MediaPlayer.MEDIA_ERROR_IO:
                        messageId = R.string.media_corrupted_error;
                        break;
                    default:
                        messageId = R.string.media_source_error;
                        break;
                }
        }

        if (messageId != 0) {
            prepared = false;
            showOverlay(false, false);
            controls.showError(messageId);
        }

        // Returning true tells MediaPlayer the error is handled, so it does not also call
        // onCompletion.
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        return false;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // Outside fullscreen, buttons squeezed below 25 dp become INVISIBLE rather than GONE, so
        // they keep their space in the row.
        if (!controls.isFullscreen()) {
            // check if we have enough room to dispose some of the buttons
            int minWidth = AppUtils.dpToPixels(getContext(), 25);
            fullscreenButton.setVisibility(fullscreenButton.getWidth() < minWidth ? View.INVISIBLE : View.VISIBLE);
            replayButton.setVisibility(replayButton.getWidth() < minWidth ? View.INVISIBLE : View.VISIBLE);
        } else {
            int minWidth = AppUtils.dpToPixels(getContext(), 630);
            // Below 630 dp, every action button gets weight 1 so the row spreads evenly; above it,
            // weight 0 keeps natural sizes. Changing LayoutParams fields alone does not request a
            // new layout, so the parent rows are hidden and shown again around a change; only
            // around a change, as that relayout comes back here.
            boolean shouldCenter = getWidth() < minWidth;
            float weight = shouldCenter ? 1f : 0f;
            if (((LinearLayout.LayoutParams) screenModeButton.getLayoutParams()).weight != weight) {
                ((ViewGroup) screenModeButton.getParent()).setVisibility(View.GONE);
                ((ViewGroup) shuffleButton.getParent()).setVisibility(View.GONE);

                ((LinearLayout.LayoutParams) screenModeButton.getLayoutParams()).weight = weight;
                ((LinearLayout.LayoutParams) replayButton.getLayoutParams()).weight = weight;
                ((LinearLayout.LayoutParams) shuffleButton.getLayoutParams()).weight = weight;
                ((LinearLayout.LayoutParams) fullscreenButton.getLayoutParams()).weight = weight;

                ((ViewGroup) screenModeButton.getParent()).setVisibility(View.VISIBLE);
                ((ViewGroup) shuffleButton.getParent()).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Only a prepare started by prepareMedia counts. prepared is set before refreshLayout, start
     * and seekTo, because each of those checks it.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        if (preparing) {
            preparing = false;
            prepared = true;

            if (hasAlbumArt()) {
                loadAlbumArt();
            }

            refreshLayout();
            updateTitle();
            controls.playMedia(currentPlayMedia, currentIndex);

            if (autoPlay) {
                start();
            } else {
                // Consumes the saved state once. Resetting it keeps a later manual prepareMedia
                // with autoPlay false from seeking to a stale position.
                seekTo(savedPosition, resumeOnPrepare);
                savedPosition = 0;
                resumeOnPrepare = false;
            }
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        // Only seeks started through seekTo set this flag. Other seek completions are ignored.
        if (seeking) {
            // disable seeking again
            seeking = false;

            // seek completed while paused
            if (!resumeAfterSeek) {
                showOverlay(true, false);
                hideDelayed();
            } else {
                // resumeAfterSeek is the autoPlay given to seekTo, which for a restore comes from
                // resumeOnPrepare.
                start();
            }
        }
    }

    public boolean hasVisualizer() {
        return visualizer != null;
    }

    public boolean isPlaying() {
        if (isReleased() || !prepared) {
            return false;
        }

        return mediaPlayer.isPlaying();
    }

    /**
     * True once the player reports a nonzero video width, which audio never does.
     */
    public boolean hasVideo() {
        if (isReleased() || !prepared) {
            return false;
        }

        return mediaPlayer.getVideoWidth() > 0;
    }

    /**
     * This means the current item is audio, not that a bitmap is loaded; callers check albumArt
     * separately.
     */
    public boolean hasAlbumArt() {
        return currentPlayMedia != null && currentPlayMedia.getMediaType().isAudio();
    }

    /**
     * Sets the item without preparing it; restoreCurrent or start use it later.
     */
    public void setCurrentPlayMedia(final PlayMediaBean currentPlayMedia) {
        this.currentPlayMedia = currentPlayMedia;
    }

    public void setCurrentPlayPosition(final int currentPlayPosition) {
        currentIndex = currentPlayPosition;
    }

    /**
     * The replay mode, screen mode, shuffle and volume setters only assign. Icons follow at the
     * next updateButtons, and the gain for volume follows at the next attach or toggleVolume.
     */
    public void setReplayMode(final ReplayMode replayMode) {
        this.replayMode = replayMode;
    }

    public void setScreenMode(final ScreenMode screenMode) {
        this.screenMode = screenMode;
    }

    public void setShuffle(final boolean shuffle) {
        shuffleOn = shuffle;
    }

    public void setVolState(final boolean volState) {
        volumeOn = volState;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (isReleased()) {
            Log.w(TAG, "mediaPlayer released on surfaceCreated()");
        } else {
            mediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    public boolean isVideoMedia() {
        return currentPlayMedia != null && currentPlayMedia.getMediaType().isVideo();
    }

    public boolean isChannelMedia() {
        return currentPlayMedia != null && currentPlayMedia.getMediaType().isChannel();
    }

    /**
     * After release, attach is the only way to get a player again.
     */
    public boolean isReleased() {
        return mediaPlayer == null;
    }

    public boolean isPrepared() {
        return prepared;
    }

}
