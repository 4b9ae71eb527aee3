/*
 * Plays a video ad inside a layout it is bound to, taking the video, duration and tracking URLs
 * either from a parsed VAST document or straight from the ad bean, and sends tracking requests at
 * load, start, play-percentage checkpoints, the VAST midpoint, completion and clicks. bindView
 * finds the views, sets the MediaPlayer listeners and starts playback; a once-a-second
 * java.util.Timer posts VIDEO_MSG to the handler, which drives progress tracking, while a
 * CountDownTimer updates the countdown label and shows the close view when it runs out. Pause,
 * resume and replay share paused, restarted, remainTime and duration, and every pause path cancels
 * both timers, so whatever resumes must start them again. On completion or an action-button tap,
 * openEndAction picks an end screen by platform, and app ads go through deep link, open, download
 * and install, with broadcast receivers reporting each step.
 */
package com.vallavan.lib.leto.api.ad;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.vallavan.lib.leto.api.ad.dialog.AdDialogHost;
import com.vallavan.lib.leto.api.ad.dialog.EndCardDialog;
import com.vallavan.lib.leto.api.ad.dialog.LandingPageDialog;
import com.vallavan.lib.leto.api.ad.vast.VastDocument;
import com.vallavan.lib.leto.api.ad.vast.VastMediaFile;
import com.vallavan.lib.leto.api.ad.vast.VastParser;
import com.vallavan.lib.leto.api.ad.vast.VastTracking;
import com.vallavan.lib.leto.api.constant.Constant;
import com.vallavan.lib.leto.trace.LetoTrace;
import com.vallavan.lib.leto.widget.ClickGuard;
import com.leto.game.base.ad.AdManager;
import com.leto.game.base.ad.LetoAd;
import com.leto.game.base.ad.bean.AdConfig;
import com.leto.game.base.ad.bean.mgc.PlayPercentage;
import com.leto.game.base.ad.util.DoubleComparator;
import com.leto.game.base.listener.IGlideLoadListener;
import com.leto.game.base.util.BaseAppUtil;
import com.leto.game.base.util.GlideUtil;
import com.leto.game.base.util.MD5;
import com.leto.game.base.util.MResource;
import com.leto.game.base.util.ToastUtil;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

/**
 * Uses adBean, adConfig, reporter, context, adCallback, downloadReceiver, packageReceiver and the
 * exposeReported/clickReported-style flags without declaring them, so they are inherited from
 * BaseAdView; adBean must be set before bindView, and adConfig before any macro or platform check
 * runs.
 */
public class VideoAdView extends BaseAdView {

	/**
	 * Message codes for the handler below; they only need to differ from one another.
	 */
	private static final int VIDEO_MSG = 10081;
	private static final int MSG_RESTART_PLAY = 10082;
	private static final int MSG_SHOW_CLOSE = 10083;
	private static final int MSG_UPDATE_COUNT_DOWN = 10084;

	private final String tag = VideoAdView.class.getSimpleName();

	// view
	View rootView;
	/**
	 * Found in bindView; most methods check it for null because they can run before binding or
	 * after a failed bind.
	 */
	VideoView videoView;

	TextView countdownView;
	TextView closeView;
	Button actionButton;
	ImageView logoView;

	// param
	long duration;// ms

	/**
	 * Sent with macros at exposure; the non-VAST path replaces this list with the bean's own list.
	 */
	List<String> playMonitorUrls = new ArrayList<String>();
	/**
	 * The VAST path appends to these lists, while the non-VAST path swaps the start and complete
	 * lists for the bean's lists, which can be null; the report methods check for null before
	 * looping.
	 */
	List<String> startTrackers = new ArrayList<String>();
	List<String> midpointTrackers = new ArrayList<String>();
	List<String> completeTrackers = new ArrayList<String>();
	/**
	 * Filled only by the VAST path; reportClick loops over it directly, so it must not be null.
	 */
	List<String> clickTrackers = new ArrayList<String>();

	int playCount = 0;
	/**
	 * Half of the player's duration in ms, set in onPrepared; while it is 0 the handler never
	 * fires the midpoint trackers.
	 */
	long midpoint = 0;
	private Timer playTimer = null;
	/**
	 * Put into the __TYPE__ macro; it is 1 from bind until the first completion and 3 after that.
	 */
	int reportType = 1;

	/**
	 * Counts completions; bindView resets it to 0.
	 */
	long repeatCount = 0;
	/**
	 * Milliseconds still to play. The CountDownTimer's onTick keeps it current, pauses recompute
	 * it, and 0 means finished, which makes MSG_RESTART_PLAY start over from the beginning instead
	 * of seeking.
	 */
	long remainTime;
	boolean restarted = false;// 是否重新开始
	/**
	 * Set by the pause paths and by replayVideo; onPrepared skips first-run setup while it is
	 * true, and onSeekComplete only restarts playback while it is true.
	 */
	boolean paused = false;//是否暂停
	/**
	 * Set on completion; it stops countdown label updates and makes each VIDEO_MSG tick show the
	 * close view.
	 */
	boolean ended = false;
	
	/**
	 * Id returned by BaseAppUtil.downloadApk; 0 means no download is running, which keeps repeated
	 * taps from starting a second download until reportDownloadComplete sets it back to 0.
	 */
	long downloadId;

	/**
	 * Once-only guards for the loaded, start and complete trackers; each report method sets its
	 * flag after sending.
	 */
	boolean loadedReported = false;
	boolean startReported = false;
	boolean completeReported = false;

	/**
	 * Kept so a second tap can see that a landing dialog is already showing and return instead of
	 * opening another.
	 */
	LandingPageDialog landingDialog;
	EndCardDialog endCardDialog;
	/**
	 * Index in checkpoints of the next percentage to report; reporting checkpoint 0 moves it to 1,
	 * so the handler carries on from the second entry.
	 */
	int nextPercentIndex = 0;
	/**
	 * Checkpoint to whether it has been reported; initPlayPercentages replaces it with a sorted
	 * TreeMap.
	 */
	Map<Double, Boolean> percentageReported = new HashMap<>();
	/**
	 * Checkpoint values in the order the sorted map gives them; the handler fires them in this
	 * order, one at a time.
	 */
	List<Double> checkpoints = new ArrayList<>();
	/**
	 * 4 also sends AdManager expose and show events at exposure; 4, 5 and 6 forward download,
	 * install and app-open events to AdManager.
	 */
	public int platformType = 0;

	public VideoAdView(final Context context) {
		super(context);
	}

	/**
	 * Created again on every startCountDown and cancelled without being cleared on pause, so a
	 * null check covers both "never started" and "already cancelled".
	 */
	CountDownTimer countDownTimer;

	/**
	 * Sets remainTime to 0 as well, so a later MSG_RESTART_PLAY treats the video as finished and
	 * plays it from the start.
	 */
	public void cancelCountDown() {
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		remainTime = 0;
	}

	/**
	 * Stops both timers and clears the playback flags; destroy calls it and then removes the
	 * handler's queued messages, which this method leaves alone.
	 */
	public void release() {
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
		if (playTimer != null) {
			playTimer.cancel();
			playTimer = null;
		}
		restarted = false;
		paused = false;	
		remainTime = 0;
	}

	/**
	 * Reads VideoView's private mMediaPlayer field through reflection and sets the same volume on
	 * both channels; any exception, including one from a null player, is caught, and the volume
	 * then stays as it was.
	 */
	public void setVolume2(float vol, Object object) {
		try {
			Class<?> videoViewClass = Class.forName("android.widget.VideoView");
			Field f = videoViewClass.getDeclaredField("mMediaPlayer");
			f.setAccessible(true);
			MediaPlayer mediaPlayer = (MediaPlayer) f.get(object);
			mediaPlayer.setVolume(vol, vol);
		} catch (Exception e) {
		}
	}

	/**
	 * Binds the ad to an inflated layout and starts playback. It needs adBean set beforehand, and
	 * a null adBean or video ends it early through callback.onError, after the views have been
	 * found and the mute listener set. It reports exposure and start at bind time, not at the
	 * first frame.
	 */
	public void bindView(final Context context, View root, final AdDialogHost.AdDialogCallback callback) {
		this.rootView = root;
		paused = false;
		// Done first so the checkpoint map and list are rebuilt before any percentage can be
		// reported for this bind.
		initPlayPercentages();
		logoView = root.findViewById(99996);
		LinearLayout videoBottomLayout = root.findViewById(99995);
		actionButton = (Button) rootView.findViewById(99993);
		countdownView = (TextView) rootView.findViewById(99983);
		closeView = rootView.findViewById(99981);
		// Stays hidden until the countdown finishes or the video completes; both show it through
		// MSG_SHOW_CLOSE.
		if (closeView != null) {
			closeView.setVisibility(View.GONE);
		}

		// A checked box means muted; replayVideo reads the same box again to reapply the volume
		// after a restart.
		final CheckBox voiceBox = rootView.findViewById(99989);
		voiceBox.setButtonDrawable(MResource.getIdByName(context, "R.drawable.leto_voice_open"));
		voiceBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					setVolume2(0f, videoView);
					voiceBox.setButtonDrawable(MResource.getIdByName(context, "R.drawable.leto_voice_close"));
				} else {
					setVolume2(1f, videoView);
					voiceBox.setButtonDrawable(MResource.getIdByName(context, "R.drawable.leto_voice_open"));
				}
			}
		});

		videoView = (VideoView) rootView.findViewById(99986);

		// Returns before anything touches adBean.video, so no listeners are set and playback never
		// starts.
		if (adBean == null || adBean.video == null) {
			if (callback != null) {
				callback.onError("video ad data is null");
			}
			return;
		}

		// 隐藏视频底部栏
		if (adBean.hideVideoBottom) {
			// The bottom bar (title, description, icon, action button) is hidden but still filled
			// in below.
			videoBottomLayout.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(adBean.adLogo)) {
			logoView.setVisibility(View.VISIBLE);
			GlideUtil.load(context, adBean.adLogo, logoView);
		}

		// xmltype 1 means the video comes from VAST XML; any other value uses the bean's direct
		// fields.
		if (adBean.video.xmltype == 1) {
			VastDocument document = VastParser.parse(adBean.video.vastxml);
			// Only the first ad is used, and it must be an inline ad; a wrapper or an empty
			// document ends the bind with an error.
			if (document.getAds().isEmpty() || document.getAds().get(0).getInLine() == null) { // no ad, or a wrapper
				if (callback != null) {
					callback.onError("vast has no inline ad");
				}
				return;
			}
			// The first media file of the first creative item becomes the video source, and the
			// tracking events and click trackers come from that same item.
			List<VastMediaFile> files = document.getAds().get(0).getInLine().getCreatives().getCreative().getItems().get(0).getMediaFiles().getFiles();
			videoView.setVideoPath(files.get(0).url);
			List<VastTracking> vastTrackings = document.getAds().get(0).getInLine().getCreatives().getCreative().getItems().get(0).getTrackingEvents().getTrackings();
			// Only the start, midpoint and complete events are kept; other event names are
			// ignored.
			for (int i=0;i<vastTrackings.size();i++){
				if (vastTrackings.get(i).getEvent().equals("start")) {
					startTrackers.add(vastTrackings.get(i).url);
				}else if(vastTrackings.get(i).getEvent().equals("midpoint")){
					midpointTrackers.add(vastTrackings.get(i).url);
				}else if(vastTrackings.get(i).getEvent().equals("complete")){
					completeTrackers.add(vastTrackings.get(i).url);
				}
			}

			String durationStr = document.getAds().get(0).getInLine().getCreatives().getCreative().getItems().get(0).getDuration();
			String[] durationStrs = durationStr.split(":");
			// Parses an HH:MM:SS(.fff) duration into ms: "00:01:30.5" gives (0*3600 + 1*60)*1000 +
			// 30.5*1000 = 60000 + 30500 = 90500. onPrepared later overwrites it with the player's
			// real duration.
			duration = (Integer.parseInt(durationStrs[0])*3600 + Integer.parseInt(durationStrs[1])*60) * 1000L + (long) (Double.parseDouble(durationStrs[2]) * 1000);
			clickTrackers =  document.getAds().get(0).getInLine().getCreatives().getCreative().getItems().get(0).getVideoClicks().getClickTrackings();
		} else {
			// Direct path: the bean supplies the URL and tracker lists, and its duration is in
			// seconds, so it is multiplied by 1000.
			videoView.setVideoPath(adBean.video.videourl);
			playMonitorUrls = adBean.video.playmonurls;
			startTrackers = adBean.video.sptrackers;
			completeTrackers = adBean.video.cptrackers;
			duration = adBean.video.duration * 1000L;
			// Uses this.context as an Activity and skips Glide when that activity is destroyed;
			// the preview image is the player background until the first frame.
			if(adBean.video!=null && adBean.video.ext!=null && this.context!=null && !((Activity)this.context).isDestroyed()) {
				GlideUtil.loadImageResource(context, adBean.video.ext.preimgurl, new IGlideLoadListener() {
					@Override
					public void onResourceReady(Drawable drawable) {
						// 缓存完成
						if (videoView != null) {
							videoView.setBackground(drawable);
						}
					}
				});
				// Loads the end image into Glide's cache with no target so the end screen can show
				// it without waiting later.
				GlideUtil.load(context, adBean.video.ext.endimgurl);
			}
		}

		// Runs on each preparation, including when resume reopens the video; the listeners inside
		// are set again each time.
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(final MediaPlayer mediaPlayer) {
				LetoTrace.d("videoView", "onPrepared ############### duration =" + mediaPlayer.getDuration());
				// The width and height are read again here because the view may not have been laid
				// out when bindView first read them.
				videoWidth = videoView.getWidth();
				videoHeight = videoView.getHeight();
				// A prepare that happens while paused comes from a resume or replay, so this
				// one-time setup (loaded report, onStart, timers) is skipped and onSeekComplete
				// restarts playback.
				if(!paused){
					reportLoaded();
					// The real player duration replaces the ad-supplied value, so remainTime and
					// the macros use the true length.
					duration = mediaPlayer.getDuration();
					remainTime = duration;
					
					if (callback != null) {
						callback.onStart();
					}
					videoView.setBackground(null);

					// Halfway point in ms: a 30000 ms video gives 15000, and the first tick at or
					// past 15000 fires the midpoint trackers.
					midpoint = (mediaPlayer.getDuration()) / 2;
					// The timer thread only posts VIDEO_MSG, starting at once and then every 1000
					// ms, and the handler does all view and tracking work on its own thread.
					playTimer = new Timer();
					playTimer.schedule(new TimerTask() {
						@Override
						public void run() {
							handler.sendEmptyMessage(VIDEO_MSG);
						}
					}, 0, 1000);

					// Checkpoint 0 is reported on first play; later calls for 0 are ignored
					// because the map marks it as reported.
					reportPlayPercentage(0);

					// 启动定时器
					startCountDown(remainTime);
				}

				// A replay seek (MSG_RESTART_PLAY) ends here; playback restarts only when paused
				// was set by replayVideo or a pause path.
				mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
					@Override
					public void onSeekComplete(MediaPlayer mp) {
						videoView.setBackground(null);
						if(paused) {
							int curposition = mp.getCurrentPosition();
							LetoTrace.d("videoView", "getCurrentPosition = "+curposition);
							videoView.start();
							restarted = true;
							paused = false;
							// Recomputes the time left from where the seek landed: duration 30000
							// at position 12000 gives 18000, which restarts the countdown.
							remainTime = duration - curposition;
							// 启动定时器
							startCountDown(remainTime);
							// A seek to the very start counts as a replay from the beginning, but
							// the once-per-checkpoint map still blocks a second report for 0.
							if(curposition==0){
								reportPlayPercentage(0);
							}

							// 播放定时器
							playTimer = new Timer();
							playTimer.schedule(new TimerTask() {
								@Override
								public void run() {
									handler.sendEmptyMessage(VIDEO_MSG);
								}
							}, 0, 1000);
						}
					}
				});

				// Set on the MediaPlayer itself each time it is prepared.
				mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						if (adBean == null || adBean.video == null) {
							return;
						}

						// The 100% checkpoint and the complete trackers are sent before the end
						// screen opens and before reportType becomes 3, so they still carry type
						// 1.
						reportPlayPercentage(1);
						reportComplete();

						// dialogClick true tells openEndAction this call comes from completion,
						// not from the action button.
						openEndAction(context, true, callback);
						repeatCount++;
						reportType = 3;	
						restarted = false;
						paused = false;
						ended = true;
						if (playTimer != null) {
							playTimer.cancel();
							playTimer.purge();
						}
						// Shows the close view and hides the countdown right away, even if the
						// CountDownTimer is still running.
						handler.sendEmptyMessageDelayed(MSG_SHOW_CLOSE, 0);
					}
				});
			}
		});
		// Set before start so the state is right even if onPrepared runs almost at once;
		// remainTime holds the ad's duration until onPrepared replaces it.
		repeatCount = 0;
		reportType = 1;
		remainTime = duration;
		restarted = true;
		videoView.start();

		// 错误监听回调
		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int extra, int msg) {
				// In MediaPlayer.OnErrorListener the second argument (named extra here) is the
				// error kind and the third (named msg) is the detail code; the toasts tell the
				// user about a network service error, a network file error or a timeout. Returning
				// false leaves the error unhandled here.
				if (extra == 100) {
					ToastUtil.s(context, "网络服务错误");
				} else if (extra == 1) {
					if (msg == -1004) {
						ToastUtil.s(context, "网络文件错误");
					} else if (msg == -110) {
						ToastUtil.s(context, "网络超时");
					}
				}
				if (callback != null) {
					callback.onError("广告播放错误");
				}
				return false;
			}
		});

		// The guarded listener passes on taps on the whole ad area only when the guard allows
		// them, and each tap that gets through goes to handleVideoClick.
		root.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
			@Override
			public boolean onClicked() {
				handleVideoClick(context, callback);
				return true;
			}
		});

		// 缓冲状态回调
		videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
			@Override
			public boolean onInfo(MediaPlayer mp, int extra, int msg) {
				if (extra == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
					LetoTrace.d("videoView", "onInfo  = start ");
					// 开始缓冲
				} else if (extra == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
					LetoTrace.d("videoView", "onInfo  = end ");
					// 缓冲结束
				}

				// Buffering start and end are only logged, and returning false leaves them
				// unhandled.
				return false;
			}
		});

		//Title
		TextView titleView = (TextView) root.findViewById(99991);
		// An empty title falls back to ext.endtitle when ext exists; the description below follows
		// the same rule with ext.enddesc.
		String title = adBean.video.title;
		titleView.setText(TextUtils.isEmpty(title) && adBean.video.ext!=null ? adBean.video.ext.endtitle : title);

		//Desc
		TextView descView = (TextView) root.findViewById(99992);
		String desc = adBean.video.desc;
		descView.setText(TextUtils.isEmpty(desc) && adBean.video.ext!=null ? adBean.video.ext.enddesc : desc);

		//icon
		ImageView iconView = (ImageView) root.findViewById(99990);
		// Icon fallback order: video.iconurl, then ext.endiconurl, then the app icon dappIconUrl.
		String iconurl = adBean.video.iconurl;
		if(TextUtils.isEmpty(iconurl) && adBean.video.ext!=null){
			iconurl = adBean.video.ext.endiconurl;
		}
		GlideUtil.load(context, TextUtils.isEmpty(iconurl) ? adBean.dappIconUrl : iconurl, iconView);

		// Action
		if (adBean.video!=null && adBean.video.ext!=null && !TextUtils.isEmpty(adBean.video.ext.endbutton)) {
			// ext.endbutton wins; otherwise adActionType 2 shows the download label and every
			// other type shows the detail label.
			actionButton.setText(adBean.video.ext.endbutton);
		}else {
			if (adBean.adActionType == 2) {
				actionButton.setText(MResource.getIdByName(context, "R.string.leto_video_download_apk"));
			} else {
				actionButton.setText(MResource.getIdByName(context, "R.string.leto_video_go_detail"));
			}
		}

		// The button reports a click, pauses playback so remainTime is saved, then opens the end
		// action with dialogClick false, so closing a landing dialog resumes instead of closing
		// the ad.
		actionButton.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
			@Override
			public boolean onClicked() {
				reportClick();
				pauseVideo(context);
				openEndAction(context, false, callback);
				return true;
			}
		});
		// onExpose is sent only when exposure has not been reported yet; reportExposure, called
		// below, then sets the flag.
		if (!exposeReported && callback != null) {
			callback.onExpose();
		}

		videoWidth = videoView.getWidth();
		videoHeight = videoView.getHeight();
		reportExposure();
		reportStart();
	}

	/**
	 * Does something only when enableClickVideoPlaying is set, by the bean or by openEndAction. A
	 * tap while playing pauses and opens the click target; a tap while paused resumes from
	 * remainTime with fresh timers. The click report runs on every tap but is only sent once.
	 */
	private void handleVideoClick(final Context context, AdDialogHost.AdDialogCallback callback) {
		// 开启了点击视频暂停并跳转详情功能
		if (adBean.enableClickVideoPlaying) {
			// 视频播放中，点击视频暂停并跳转详情页
			if (videoView.isPlaying()) {
				// The position is logged before pauseVideo, which saves duration minus this
				// position as remainTime.
				LetoTrace.i("VideoView", "getCurrentPosition:" + videoView.getCurrentPosition());
				pauseVideo(context);
				// 跳转详情页
				openClickTarget(context, callback);
			} else {
				videoView.setBackground(null);
				// 视频暂停时，点击视频继续播放
				if(countDownTimer!=null){
					// The old countdown is cancelled before a new one starts from the saved
					// remainTime.
					countDownTimer.cancel();
				}
				// 启动定时器
				startCountDown(remainTime);

				// The preview background was cleared just above so the video frame shows again.
				videoView.start();
				paused = false;
				if (playTimer != null) {
					playTimer.cancel();
				}
				playTimer = new Timer();
				playTimer.schedule(new TimerTask() {
					@Override
					public void run() {
						handler.sendEmptyMessage(VIDEO_MSG);
					}
				}, 0, 1000);
			}
			reportClick();
		}
	}

	/**
	 * Saves the remaining time before pausing: duration 30000 at position 8000 leaves remainTime
	 * 22000. Both timers are stopped and the preview image covers the player while it is paused.
	 */
	private void pauseVideo(Context context){
		if(videoView!=null && videoView.isPlaying()) {
			remainTime = duration - videoView.getCurrentPosition();

			if(countDownTimer!=null){
				countDownTimer.cancel();
			}
			paused = true;
			videoView.pause();
			if (playTimer != null) {
				playTimer.cancel();
				playTimer.purge();
			}
			
			loadPreviewImage(context);
		}
	}

	private void loadPreviewImage(Context context){
		// Skips loading when there is no preview URL or the host activity is gone.
		if (adBean.video.ext!= null && !TextUtils.isEmpty(adBean.video.ext.preimgurl) && this.context!=null && !((Activity)this.context).isDestroyed()) {
			GlideUtil.loadImageResource(context, adBean.video.ext.preimgurl, new IGlideLoadListener() {
				@Override
				public void onResourceReady(Drawable drawable) {
					// 缓存完成
					if (videoView != null) {
						videoView.setBackground(drawable);
					}
				}
			});
		}
	}

	/**
	 * Picks the end screen after completion (dialogClick true) or after a button tap (false).
	 * There are three branches: one platform name, limited to ads whose finalAdFrom is not 3; a
	 * second platform name; and everything else. In each, the order is endhtml dialog, then endurl
	 * in an external app, then endimg dialog, then the end card or ext fallback. Landing clicks go
	 * to the deep link or download when adActionType is 2, and to alternateClickUrl otherwise.
	 */
	protected void openEndAction(final Context context, final boolean dialogClick, AdDialogHost.AdDialogCallback callback) {
		if (adConfig!= null && "yike".equalsIgnoreCase(adConfig.getPlatform()) && adBean.finalAdFrom!=3) {
			// The end HTML goes in a landing dialog; a dialog that is already showing, or landing
			// pages turned off globally through LetoAd, stops here with nothing reported.
			if (!TextUtils.isEmpty(adBean.video.endhtml)) {
				if (landingDialog!=null && landingDialog.isShowing()) {
					return;
				}
				if (LetoAd.isDisableLandingPage()) {
					return;
				}
				landingDialog = new LandingPageDialog();
				// Closing this dialog only sends the close report; unlike the other dialogs, it
				// does not resume playback or close the ad.
				landingDialog.show(context, adBean.video.endhtml, Constant.yk_type_html, new LandingPageDialog.LandingPageListener() {
					@Override
					public void onClick() {
						if (callback != null) {
							callback.onClick();
						}
						if (adBean.adActionType == 2) {
							openDeepLinkOrFallback(context);
						} else {
							// The app resolving the URL is checked first, so nothing is started
							// when no app can open it.
							Uri uri = Uri.parse(adBean.alternateClickUrl);
							Intent intent = new Intent(Intent.ACTION_VIEW, uri);
							if (intent.resolveActivity(context.getPackageManager()) != null) {
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								context.startActivity(intent);
							}
						}
						reportLandingPageClick();
						reportClick();
					}

					@Override
					public void onClose() {
						reportLandingPageClose();
					}
				});
				reportLandingPageShow();
			} else if (!TextUtils.isEmpty(adBean.video.endurl)) {
				// endurl opens outside the app; playback is paused only for a button tap, because
				// after completion it has already stopped.
				Uri uri = Uri.parse(adBean.video.endurl);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				if (intent.resolveActivity(context.getPackageManager()) != null) {
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
				reportLandingPageShow();
				if(!dialogClick) {
					pauseVideoPlayback();	
				}
			} else if (!TextUtils.isEmpty(adBean.video.endimg)) {
				// Same guards as the HTML dialog, but this image dialog pauses playback on click
				// and handles close by dialogClick.
				if (landingDialog!=null && landingDialog.isShowing()) {
					return;
				}
				if (LetoAd.isDisableLandingPage()) {
					return;
				}
				landingDialog = new LandingPageDialog();
				landingDialog.show(context, adBean.video.endimg, Constant.yk_type_image, new LandingPageDialog.LandingPageListener() {
					@Override
					public void onClick() {
						if (callback != null) {
							callback.onClick();
						}
						if (adBean.adActionType == 2) {
							openDeepLinkOrFallback(context);
						} else {
							Uri uri = Uri.parse(adBean.alternateClickUrl);
							Intent intent = new Intent(Intent.ACTION_VIEW, uri);
							if (intent.resolveActivity(context.getPackageManager()) != null) {
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								context.startActivity(intent);
							}
						}
						if(videoView.isPlaying()) {
							pauseVideoPlayback();
						}
						reportLandingPageClick();
						reportClick();
					}

					@Override
					public void onClose() {
						reportLandingPageClose();
						// After completion, closing the dialog taps the close view so the ad
						// closes too; after a button tap it clears the background and resumes.
						if (dialogClick) {
							if (closeView != null) {
								closeView.callOnClick();
							}
						} else {
							videoView.setBackground(null);
							if (!videoView.isPlaying()) {
								videoView.resume();
							}
						}
					}
				});
				reportLandingPageShow();
			} else if (adBean.video!= null && adBean.video.ext!=null) {
				// End card built from ext; a click leads to a deep link or download for app ads,
				// and otherwise to a URL landing dialog with ext.endbuttonurl.
				new EndCardDialog().show(context, adBean, new EndCardDialog.EndCardListener() {
					@Override
					public void onClick() {
						if (callback!= null) {
							callback.onClick();
						}							
						
						if (adBean.adActionType == 2) {
							openDeepLinkOrFallback(context);
						} else {
							// Landing pages turned off means the end-card click sends the click
							// callback and nothing else.
							if (LetoAd.isDisableLandingPage()) {
								return;
							}

							// Any earlier landing dialog is dismissed so only the one for
							// endbuttonurl stays open.
							if(landingDialog!=null){
								landingDialog.dismiss();
								landingDialog = null;
							}
							landingDialog = new LandingPageDialog();
							landingDialog.show(context, adBean.video.ext.endbuttonurl, Constant.yk_type_url, new LandingPageDialog.LandingPageListener() {
								@Override
								public void onClick() {
									if (callback != null) {
										callback.onClick();
									}
									if (adBean.adActionType == 2) {
										openDeepLinkOrFallback(context);
									} else {
										Uri uri = Uri.parse(adBean.alternateClickUrl);
										Intent intent = new Intent(Intent.ACTION_VIEW, uri);
										if (intent.resolveActivity(context.getPackageManager()) != null) {
											intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
											context.startActivity(intent);
										}
									}
									reportClick();
								}

								@Override
								public void onClose() {
									reportLandingPageClose();
									if (dialogClick) {
										if (closeView != null) {
											closeView.callOnClick();
										}
									} else {
										videoView.setBackground(null);
										if (!videoView.isPlaying()) {
											videoView.resume();
										}
									}
								}
							});
							reportLandingPageShow();
						}
					}

					@Override
					public void onClose() {
						reportLandingPageClose();
					}
				});
			}
		}else if (adConfig!= null && "hongyiapi".equalsIgnoreCase(adConfig.getPlatform())) {
			// For this platform, completion only puts the end image on the player as its final
			// frame; the end screens are opened only from the button.
			if (dialogClick) {
				// 结束卡片显示后用最后一帧图填充播放器
				if(adBean.video!=null && adBean.video.ext!=null && !TextUtils.isEmpty(adBean.video.ext.endimgurl)) {
					GlideUtil.loadImageResource(context, adBean.video.ext.endimgurl, new IGlideLoadListener() {
						@Override
						public void onResourceReady(Drawable drawable) {
							// 缓存完成
							if (videoView != null) {
								videoView.setBackground(drawable);
							}
						}
					});
				}
			} else {
				// Turns on tap-to-pause and tap-to-resume on the video for the rest of the
				// session.
				adBean.enableClickVideoPlaying = true;
				if (!TextUtils.isEmpty(adBean.video.endhtml)) {
					if (landingDialog!=null && landingDialog.isShowing()) {
						return;
					}
					if (LetoAd.isDisableLandingPage()) {
						return;
					}
					landingDialog = new LandingPageDialog();
					landingDialog.show(context, adBean.video.endhtml, Constant.yk_type_html, new LandingPageDialog.LandingPageListener() {
						@Override
						public void onClick() {
							if (callback != null) {
								callback.onClick();
							}
							if (adBean.adActionType == 2) {
								openDeepLinkOrFallback(context);
							} else {
								Uri uri = Uri.parse(adBean.alternateClickUrl);
								Intent intent = new Intent(Intent.ACTION_VIEW, uri);
								if (intent.resolveActivity(context.getPackageManager()) != null) {
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									context.startActivity(intent);
								}
							}
							reportLandingPageClick();
							reportClick();
						}

						@Override
						public void onClose() {
							reportLandingPageClose();
							if (dialogClick) {
								if (closeView != null) {
									closeView.callOnClick();
								}
							} else {
								videoView.setBackground(null);
								if (!videoView.isPlaying()) {
									videoView.resume();
								}
							}
						}
					});
					reportLandingPageShow();
				} else if (!TextUtils.isEmpty(adBean.video.endurl)) {
					// Opens the end URL in an outside app; nothing is paused on this path.
					Uri uri = Uri.parse(adBean.video.endurl);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					if (intent.resolveActivity(context.getPackageManager()) != null) {						
						context.startActivity(intent);
					}
					reportLandingPageShow();
				} else if (!TextUtils.isEmpty(adBean.video.endimg)) {
					if (landingDialog!=null && landingDialog.isShowing()) {
						return;
					}
					if (LetoAd.isDisableLandingPage()) {
						return;
					}
					landingDialog = new LandingPageDialog();
					landingDialog.show(context, adBean.video.endimg, Constant.yk_type_image, new LandingPageDialog.LandingPageListener() {
						@Override
						public void onClick() {
							if (callback != null) {
								callback.onClick();
							}						
							
							if (adBean.adActionType == 2) {
								openDeepLinkOrFallback(context);
							} else {
								Uri uri = Uri.parse(adBean.alternateClickUrl);
								Intent intent = new Intent(Intent.ACTION_VIEW, uri);
								if (intent.resolveActivity(context.getPackageManager()) != null) {
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									context.startActivity(intent);
								}
							}
							if(videoView.isPlaying()) {
								pauseVideoPlayback();
							}
							reportLandingPageClick();
							reportClick();
						}

						@Override
						public void onClose() {
							reportLandingPageClose();
							if (dialogClick) {
								if (closeView != null) {
									closeView.callOnClick();
								}
							} else {
								videoView.setBackground(null);
								if (!videoView.isPlaying()) {
									// On close this dialog restarts through replayVideo rather
									// than resume, which seeks back to remainTime.
									replayVideo();
								}
							}
						}
					});
					reportLandingPageShow();
				} else if(adBean.video!=null && adBean.video.ext!=null){
					if (callback != null) {
						callback.onClick();
					}						
					
					if(adBean.adActionType == 2){
						openDeepLinkOrFallback(context);
					}else if (!LetoAd.isDisableLandingPage()) {
						Uri uri = Uri.parse(adBean.video.ext.endbuttonurl);
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						if (intent.resolveActivity(context.getPackageManager()) != null) {
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intent);
						}
					}					
					reportLandingPageClick();
					reportClick();
					reportLandingPageShow();
				}else if(adBean.video!=null && adBean.video.ext!=null && !TextUtils.isEmpty(adBean.video.ext.preimgurl) && context!=null && !((Activity)context).isDestroyed()){
					GlideUtil.loadImageResource(context, adBean.video.ext.preimgurl, new IGlideLoadListener() {
						@Override
						public void onResourceReady(Drawable drawable) {
							videoView.setBackground(drawable);
						}
					});
				}
			}
		} else {
			// Default platforms: also turns on tap-to-toggle playback, and closing any of its
			// dialogs replays the video or closes the ad, depending on dialogClick.
			adBean.enableClickVideoPlaying = true;
			if (!TextUtils.isEmpty(adBean.video.endhtml)) {
				if (landingDialog!=null && landingDialog.isShowing()) {
					return;
				}
				if (LetoAd.isDisableLandingPage()) {
					return;
				}
				landingDialog = new LandingPageDialog();
				landingDialog.show(context, adBean.video.endhtml, Constant.yk_type_html, new LandingPageDialog.LandingPageListener() {
					@Override
					public void onClick() {
						if (callback != null) {
							callback.onClick();
						}						
						
						if (adBean.adActionType == 2) {
							openDeepLinkOrFallback(context);
						} else {
							Uri uri = Uri.parse(adBean.alternateClickUrl);
							Intent intent = new Intent(Intent.ACTION_VIEW, uri);
							if (intent.resolveActivity(context.getPackageManager()) != null) {
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								context.startActivity(intent);
							}
						}
						reportLandingPageClick();
						reportClick();
					}

					@Override
					public void onClose() {
						reportLandingPageClose();
						if (dialogClick) {
							if (closeView != null) {
								closeView.callOnClick();
							}
						} else {
							videoView.setBackground(null);
							if (!videoView.isPlaying()) {
								replayVideo();
							}
						}
					}
				});
				reportLandingPageShow();
			} else if (!TextUtils.isEmpty(adBean.video.endurl)) {
				// Opens the end URL in an outside app, the same way as in the second platform's
				// branch.
				Uri uri = Uri.parse(adBean.video.endurl);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				if (intent.resolveActivity(context.getPackageManager()) != null) {						
					context.startActivity(intent);
				}
				reportLandingPageShow();
			} else if (!TextUtils.isEmpty(adBean.video.endimg)) {
				// A dialog already showing stops here; with landing pages turned off, only the
				// show report below runs.
				if (landingDialog!=null && landingDialog.isShowing()) {
					return;
				}
				if (!LetoAd.isDisableLandingPage()) {
					landingDialog = new LandingPageDialog();
					landingDialog.show(context, adBean.video.endimg, Constant.yk_type_image, new LandingPageDialog.LandingPageListener() {
						@Override
						public void onClick() {
							if (callback != null) {
								callback.onClick();
							}
							if (adBean.adActionType == 2) {
								openDeepLinkOrFallback(context);
							} else {
								Uri uri = Uri.parse(adBean.alternateClickUrl);
								Intent intent = new Intent(Intent.ACTION_VIEW, uri);
								if (intent.resolveActivity(context.getPackageManager()) != null) {
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									context.startActivity(intent);
								}
							}
							// Only the video is paused here; the countdown and play timers are
							// left running.
							if (videoView.isPlaying()) {
								videoView.pause();
							}
							reportLandingPageClick();
							reportClick();
						}

						@Override
						public void onClose() {
							reportLandingPageClose();
							if (dialogClick) {
								if (closeView != null) {
									closeView.callOnClick();
								}
							} else {
								videoView.setBackground(null);
								if (!videoView.isPlaying()) {
									replayVideo();
								}
							}
						}
					});
				}
				reportLandingPageShow();
			} else if (adBean.video!= null && adBean.video.ext!=null) {
				// The end card is tracked in a field so a second trigger does not open a second
				// card.
				if (endCardDialog != null && endCardDialog.isShowing()) {
					return;
				}
				endCardDialog = new EndCardDialog();
				// The card's click opens endbuttonurl directly for non-app ads, unless landing
				// pages are turned off.
				endCardDialog.show(context, adBean, new EndCardDialog.EndCardListener() {
					@Override
					public void onClick() {
						if (callback != null) {
							callback.onClick();
						}						
						
						if(adBean.adActionType == 2){
							openDeepLinkOrFallback(context);
						}else if (!LetoAd.isDisableLandingPage()) {
							Uri uri = Uri.parse(adBean.video.ext.endbuttonurl);
							Intent intent = new Intent(Intent.ACTION_VIEW, uri);
							if (intent.resolveActivity(context.getPackageManager()) != null) {
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								context.startActivity(intent);
							}
						}
						reportLandingPageClick();
						reportClick();
					}

					@Override
					public void onClose() {
						reportLandingPageClose();
						if (dialogClick) {
							if (closeView != null) {
								closeView.callOnClick();
							}
						} else {
							videoView.setBackground(null);
							if (!videoView.isPlaying()) {
								replayVideo();
							}
						}
					}
				});
				reportLandingPageShow();
			} else if (adBean.video!= null && adBean.video.ext!=null && !TextUtils.isEmpty(adBean.video.ext.endimgurl) && context!=null && !((Activity)context).isDestroyed()) {
				GlideUtil.loadImageResource(context, adBean.video.ext.endimgurl, new IGlideLoadListener() {
					@Override
					public void onResourceReady(Drawable drawable) {
						videoView.setBackground(drawable);
					}
				});
			}
		}
	}

	/**
	 * Runs the base resolveUrl first, then the extra time macros only for the one platform name
	 * that replaceMacros serves; other platforms get the URL with only resolveUrl applied.
	 */
	public String resolveMacros(String url, long duration, long remainTime, int reportType) {
		url = resolveUrl(url);
		String platform = adConfig.getPlatform();
		switch (platform) {
		case "adview":
			url = replaceMacros(url,  duration, remainTime, reportType);
			break;
		}

		return url;
	}

	/**
	 * Fills the time and status macros with whole seconds. Start, complete and percentage reports
	 * pass remainTime 0, and click, download and landing reports pass remainTime equal to
	 * duration. With duration 30000, a start URL gets __DURATION__=30, __ENDTIME__=0,
	 * __LAST_FRAME__=0, and a click URL gets __ENDTIME__=30, __LAST_FRAME__=1.
	 */
	protected String replaceMacros(String mmacro, long duration, long remainTime, int reportType) {
		// Integer division drops milliseconds: 30500 ms becomes 30.
		long durationSec = duration/1000;
		long remainTimeSec = remainTime/1000;

		if (mmacro.contains("__DURATION__")) {
			try {
				mmacro = mmacro.replace("__DURATION__", durationSec + "");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (mmacro.contains("__BEGINTIME__")) {
			try {
				mmacro = mmacro.replace("__BEGINTIME__", "0");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (mmacro.contains("__ENDTIME__")) {
			try {
				mmacro = mmacro.replace("__ENDTIME__", remainTimeSec + "");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (mmacro.contains("__FIRST_FRAME__")) {
			try {
				mmacro = mmacro.replace("__FIRST_FRAME__", "1");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (mmacro.contains("__LAST_FRAME__")) {
			try {
				// 1 only when the whole-second values match, so a video shorter than one second
				// gives 0 == 0 and counts as the last frame even with remainTime 0.
				if (remainTimeSec == durationSec) {
					mmacro = mmacro.replace("__LAST_FRAME__", "1");
				} else {
					mmacro = mmacro.replace("__LAST_FRAME__", "0");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (mmacro.contains("__SCENE__")) {
			try {
				mmacro = mmacro.replace("__SCENE__", "4");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Gives 1 before the first completion and 3 after, as set by onCompletion.
		if (mmacro.contains("__TYPE__")) {
			try {
				mmacro = mmacro.replace("__TYPE__", reportType + "");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (mmacro.contains("__BEHAVIOR__")) {
			try {
				mmacro = mmacro.replace("__BEHAVIOR__", "1");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (mmacro.contains("__STATUS__")) {
			try {
				mmacro = mmacro.replace("__STATUS__", "0");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return mmacro;
	}

	/**
	 * Uses the deep link only when an activity resolves it and BaseAppUtil.hasDeepLink agrees, and
	 * reports the deep-link open in that case; in every other case, including an empty deep link,
	 * it opens or downloads the app.
	 */
	@Override
	public void openDeepLinkOrFallback(Context context) {
		if (!TextUtils.isEmpty(adBean.deeplinkUrl)) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(adBean.deeplinkUrl));
			if (intent.resolveActivity(context.getPackageManager()) != null
					&& BaseAppUtil.hasDeepLink(context, intent)) {
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				reportDeepLinkOpen();
			} else {
				openAppOrDownload(context);
			}
		} else {
			openAppOrDownload(context);
		}
	}

	/**
	 * With a clickUrl, the URL is parsed as an intent URI; if nothing resolves it,
	 * alternateClickUrl is used. Without one, app ads go to the deep link or download, and others
	 * to alternateClickUrl. callback.onClick runs in every case, even when parsing throws and the
	 * exception is swallowed.
	 */
	public void openClickTarget(Context context, AdDialogHost.AdDialogCallback callback) {
		// 开启了点击视频跳转详情功能
		if (!TextUtils.isEmpty(adBean.clickUrl)) {
			try {
				Intent intent;
				intent = Intent.parseUri(adBean.clickUrl, 0);
				// Adding BROWSABLE and clearing the component and selector means the intent can
				// only resolve through matching activities, not through a named target taken from
				// the URI.
				intent.addCategory(Intent.CATEGORY_BROWSABLE);
				intent.setComponent(null);
				intent.setSelector(null);
				if (intent.resolveActivity(context.getPackageManager()) != null) {
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				} else {
					Uri uri = Uri.parse(adBean.alternateClickUrl);
					intent = new Intent(Intent.ACTION_VIEW, uri);
					if (intent.resolveActivity(context.getPackageManager()) != null) {
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
				}
			} catch (Exception e) {
			}
		} else {
			if (adBean.adActionType == 2) {
				openDeepLinkOrFallback(context);
			} else {
				Uri uri = Uri.parse(adBean.alternateClickUrl);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				if (intent.resolveActivity(context.getPackageManager()) != null) {
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			}
		}

		if (callback != null) {
			callback.onClick();
		}
	}

	/**
	 * When the video has stopped, it shows the end image, posts MSG_RESTART_PLAY 10 ms later and
	 * sets paused, so the seek ends in onSeekComplete, which restarts the countdown and play
	 * timer. When it is still playing, only the preview image is set as the background.
	 */
	public void replayVideo() {
		if (videoView != null) {
			if(!videoView.isPlaying()){
				if(adBean.video!=null && adBean.video.ext!=null && this.context!=null && !((Activity)this.context).isDestroyed()) {
					GlideUtil.loadImageResource(this.context, adBean.video.ext.endimgurl, new IGlideLoadListener() {
						@Override
						public void onResourceReady(Drawable drawable) {
							// 缓存完成
							videoView.setBackground(drawable);
						}
					});
				}
				// The short delay lets paused be set before the handler seeks: at remainTime 0 it
				// plays from the start, otherwise it seeks to duration minus remainTime.
				handler.sendEmptyMessageDelayed(MSG_RESTART_PLAY, 10);
				paused = true;

				// Reapplies the mute state from the checkbox, since the restart may come with a
				// new player that has the default volume.
				CheckBox voiceBox = rootView.findViewById(99989);
				if(voiceBox!=null) {
					if (voiceBox.isChecked()) {
						setVolume2(0, videoView);
						voiceBox.setButtonDrawable(MResource.getIdByName(this.context, "R.drawable.leto_voice_close"));
					} else {
						setVolume2(1, videoView);
						voiceBox.setButtonDrawable(MResource.getIdByName(this.context, "R.drawable.leto_voice_open"));
					}
				}
			}else if(adBean!=null && adBean.video!=null && adBean.video.ext!=null && !TextUtils.isEmpty(adBean.video.ext.preimgurl) && this.context!=null && !((Activity)this.context).isDestroyed()) {
				GlideUtil.loadImageResource(this.context, adBean.video.ext.preimgurl, new IGlideLoadListener() {
					@Override
					public void onResourceReady(Drawable drawable) {
						if (videoView != null) {
							videoView.setBackground(drawable);
						}
					}
				});
			}
		}
	}

	/**
	 * Unlike pauseVideo, it does not recompute remainTime (the countdown's last tick holds it) and
	 * shows no preview image; any exception is swallowed.
	 */
	public void pauseVideoPlayback() {
		try {
			if (videoView != null && videoView.isPlaying()) {
				videoView.pause();
				if(countDownTimer!=null) {
					countDownTimer.cancel();
				}
				paused = true;
				if (playTimer != null) {
					playTimer.cancel();
					playTimer.purge();
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * false when no view is bound.
	 */
	public boolean isVideoPlaying() {
		if (videoView != null) {
			return videoView.isPlaying();
		} else {
			return false;
		}
	}

	/**
	 * Does nothing for 0 or less, so a finished video never starts a countdown. Each tick stores
	 * the time left and posts whole seconds to the label, and the end posts MSG_SHOW_CLOSE.
	 */
	public void startCountDown(long time){
		if(time<=0){
			return;
		}

		// Replacing a running countdown hides the close view again until the new one ends.
		if(countDownTimer!=null){
			countDownTimer.cancel();
			closeView.setVisibility(View.GONE);
		}
		countDownTimer = new CountDownTimer(time, 1000){
			@Override
			public void onTick(long l) {

				remainTime = l;
				// Whole seconds left, rounded down: 14999 ms shows as 14.
				int durationSec = (int) (l/1000);
				
				LetoTrace.d("count down","======remainTime====="+durationSec);
				// After completion the label stays hidden, so ticks only update remainTime.
				if(!ended) {
					Message message = new Message();
					message.what = MSG_UPDATE_COUNT_DOWN;
					message.obj = durationSec;
					handler.sendMessage(message);
				}
			}

			@Override
			public void onFinish() {
				// remainTime 0 marks the video as finished for MSG_RESTART_PLAY.
				remainTime = 0;
				handler.sendEmptyMessageDelayed(MSG_SHOW_CLOSE, 0);
			}
		};
		countDownTimer.start();
	}

	/**
	 * Without a package name, or with the package not installed, it goes to download or install;
	 * an installed package is opened and reported as app opened.
	 */
	@Override
	public void openAppOrDownload(Context context) {
		if (!TextUtils.isEmpty(adBean.dappPkgName)) {
			boolean installed = BaseAppUtil.isInstallApp(context, adBean.dappPkgName);
			if (!installed) {
				// not install
				downloadOrInstallApk(context);
			} else {
				// installed
				BaseAppUtil.openAppByPackageName(context, adBean.dappPkgName);
				reportAppOpened();
			}
		} else {
			downloadOrInstallApk(context);
		}
	}

	/**
	 * The APK name is the MD5 of alternateClickUrl plus ".apk" in the app's external Downloads
	 * folder, the same name downloadOrInstallApk uses; a missing file is only logged.
	 */
	public void installDownloadedApk(Context context){
		try {
			if (adBean == null || TextUtils.isEmpty(adBean.alternateClickUrl)) {
				return;
			}
			String fileName = MD5.md5(adBean.alternateClickUrl) + ".apk";
			File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName);
			if (file.exists()) {
				reportInstallStart();
				BaseAppUtil.installApk(context, file);
				registerInstallReceiver(adBean.dappPkgName);
			}else{
				LetoTrace.d(tag, " apk file is not exist: "+file.getAbsolutePath());
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * A cached APK whose length equals dappSize is installed (on Android O and later only if the
	 * app may request installs, else it toasts and calls adCallback.onError(96)). A cache of the
	 * wrong size, or no cache, starts a download only when none is running. Downloads are
	 * registered with type 5, which maps to error code 80 in the receiver.
	 */
	public void downloadOrInstallApk(final Context context) {
		if (context == null) {
			return;
		}
		if (adBean == null || TextUtils.isEmpty(adBean.alternateClickUrl)) {
			return;
		}

		String fileName = MD5.md5(adBean.alternateClickUrl) + ".apk";
		File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName);
		if (file.exists()) {
			// 本地文件 校验大小
			if (adBean.dappSize == file.length()) {
				// 安装
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !canRequestInstall(context)) {
					// 需要用户允许安装应用权限
					ToastUtil.s(context, "请开启安装应用权限");
					if (adCallback != null) {
						adCallback.onError(96);
					}
					return;
				}
				reportInstallStart();
				BaseAppUtil.installApk(context, file);
				registerInstallReceiver(adBean.dappPkgName);
			} else {
				if (downloadId == 0) {
					if (actionButton != null) {
						actionButton.setText(MResource.getIdByName(context, "R.string.loading_download"));
					}
					downloadId = BaseAppUtil.downloadApk(context, adBean.alternateClickUrl, adBean.dappName, fileName);
					reportDownloadStart();
					registerDownloadReceiver(downloadId, fileName, adBean.dappPkgName, 5);
				}
			}
		} else {
			// 下载
			if (downloadId == 0) {
				if (actionButton != null) {
					actionButton.setText(MResource.getIdByName(context, "R.string.loading_download"));
				}
				downloadId = BaseAppUtil.downloadApk(context, adBean.alternateClickUrl, adBean.dappName, fileName);
				reportDownloadStart();
				registerDownloadReceiver(downloadId, fileName, adBean.dappPkgName, 5);
			}
		}
	}

	
	/**
	 * Sends once per view: exposure URLs through resolveUrl only, play-monitor URLs with macros at
	 * remainTime 0, and the raw mgc exposure URL. The flag is set even when every list is empty.
	 */
	public void reportExposure() {
		if (exposeReported) {
			return;
		}
		if (adBean == null) {
			return;
		}

		Map<String, List<String>> exposeReportUrls = adBean.exposeReportUrls;
		if (exposeReportUrls != null && exposeReportUrls.size() > 0) {
			for (List<String> values : exposeReportUrls.values()) {
				for (int i = 0; i < values.size(); i++) {
					System.out.println("Value = " + values.get(i));
					reporter.track(resolveUrl(values.get(i)), null);
				}
			}
		}
		if (playMonitorUrls != null && playMonitorUrls.size() > 0) {
			for (String playMonitorUrl : playMonitorUrls) {
				reporter.track(resolveMacros(playMonitorUrl, duration, 0, reportType), this);
			}
		}
		
		if (!TextUtils.isEmpty(adBean.mgcExposeReportUrl)) {
			reporter.track(adBean.mgcExposeReportUrl, null);
		}

		// Only platformType 4 also sends the AdManager expose and show events.
		if(platformType == 4){
			AdManager.getInstance().sendExposeEvent(context);
			AdManager.getInstance().sendShowEvent(context);
		}

		exposeReported = true;
	}

	/**
	 * Only the first platform name's loadedtrackers are sent, but the flag is set for every
	 * platform, so any later call does nothing.
	 */
	public void reportLoaded() {
		if (loadedReported) {
			return;
		}
		if (adBean == null || adBean.video == null) {
			return;
		}
		if (adConfig != null && "yike".equalsIgnoreCase(adConfig.getPlatform())) {
			List<String> loaded = adBean.video.loadedtrackers;
			if (loaded != null && loaded.size() > 0) {
				for (String url : loaded) {
					reporter.track(url, null);
				}
			}
		}
		loadedReported = true;
	}
	
	/**
	 * Called from bindView, so start trackers go out at bind time with remainTime 0 and the
	 * duration known then, which is not yet the player's real duration.
	 */
	public void reportStart() {
		if (startReported) {
			return;
		}
		if (adBean == null || adBean.video == null) {
			return;
		}
		if (startTrackers != null && startTrackers.size() > 0) {
			for (String url : startTrackers) {
				reporter.track(resolveMacros(url, duration, 0, reportType), this);
			}
		}
		startReported = true;
	}

	/**
	 * Called from onCompletion, where duration is already the player's real value.
	 */
	public void reportComplete() {
		if (completeReported) {
			return;
		}
		if (adBean == null || adBean.video == null) {
			return;
		}
		if (completeTrackers != null && completeTrackers.size() > 0) {
			for (String url : completeTrackers) {
				reporter.track(resolveMacros(url, duration, 0, reportType), this);
			}
		}
		
		completeReported = true;
	}

	/**
	 * Finds the bean entry whose checkpoint equals checkPoint exactly (the last match wins), sends
	 * its trackers once and marks the checkpoint as reported. For the macro platform, every
	 * checkpoint also sends the exposure URLs again. Exceptions are swallowed, leaving the
	 * checkpoint unmarked.
	 */
	public void reportPlayPercentage(double checkPoint) {
		try {
			if (adBean == null || adBean.video == null || adBean.video.playPercentage == null) {
				return;
			}

			PlayPercentage reportTracker = null;

			for (PlayPercentage playPercentage : adBean.video.playPercentage) {
				if (checkPoint == playPercentage.checkpoint) {
					reportTracker = playPercentage;
				}
			}

			if (reportTracker == null) {
				return;
			}

			// A checkpoint already marked true is never sent again, so later replays send nothing.
			if (percentageReported == null || percentageReported.get(checkPoint)) {
				return;
			}
			LetoTrace.d("PlayPercentageDot", "PlayPercentageDot checkPoint=" + checkPoint);
			if (adConfig != null && "adview".equalsIgnoreCase(adConfig.getPlatform())) {
				Map<String, List<String>> exposeReportUrls = adBean.exposeReportUrls;
				if (exposeReportUrls != null && exposeReportUrls.size() > 0) {
					for (List<String> values : exposeReportUrls.values()) {
						for (int i = 0; i < values.size(); i++) {
							reporter.track(resolveUrl(values.get(i)), null);
						}
					}
				}
			}

			for (String url : reportTracker.trackers) {
				reporter.track(resolveMacros(url, duration, 0, reportType), this);
			}
			percentageReported.put(checkPoint, true);
			
			// After 0 is sent, the handler's walk starts at index 1, skipping the first entry of
			// checkpoints.
			if (checkPoint == 0) {
				nextPercentIndex = 1;
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Sends once per view: clickReportUrls through resolveUrl, the VAST click trackers with
	 * remainTime equal to duration, and the raw mgc click URL.
	 */
	public void reportClick() {
		if (clickReported) {
			return;
		}

		List<String> url = adBean.clickReportUrls;
		if (url != null && url.size() > 0) {
			for (int i = 0; i < url.size(); i++) {
				System.out.println("Value = " + url.get(i));
				reporter.track(resolveUrl(url.get(i)), null);
			}
		}

		for (String track : clickTrackers) {
			reporter.track(resolveMacros(track, duration, duration, reportType), this);
		}
		
		if (!TextUtils.isEmpty(adBean.mgcClickReportUrl)) {
			reporter.track(adBean.mgcClickReportUrl, null);
		}
		clickReported = true;
	}

	/**
	 * The guard flag is set only when there were URLs to send; downloadId always goes back to 0 so
	 * a new download can start, and platformTypes 4 to 6 also tell AdManager.
	 */
	@Override
	public void reportDownloadComplete(String path) {
		LetoTrace.d(tag, "sendDownloadCompleteDot");
		if (downloadCompleteReported) {
			return;
		}
		if (adBean != null && adBean.dappDownloadedReportUrls != null && adBean.dappDownloadedReportUrls.size() > 0) {
			for (String report : adBean.dappDownloadedReportUrls) {
				reporter.track(resolveMacros(report, duration, duration, reportType), this);
			}
			downloadCompleteReported = true;
		}
		downloadId = 0;

		if((platformType==4 || platformType==5 || platformType==6) && AdManager.getInstance()!=null){
			AdManager.getInstance().onDownloadComplete(context, path);
		}
	}

	/**
	 * Same pattern as the other stage reports: the flag is set only when URLs exist, every URL
	 * gets macros with remainTime equal to duration, and platformTypes 4 to 6 also tell AdManager.
	 */
	@Override
	public void reportDownloadStart() {
		LetoTrace.d(tag, "sendDownloadStartDot");
		if (startDownloadReported) {
			return;
		}
		if (adBean != null && adBean.dappStartDownloadReportUrls != null && adBean.dappStartDownloadReportUrls.size() > 0) {
			for (String report : adBean.dappStartDownloadReportUrls) {
				reporter.track(resolveMacros(report, duration, duration, reportType), this);
			}
			startDownloadReported = true;
		}

		if((platformType==4 || platformType==5 || platformType==6) && AdManager.getInstance()!=null){
			AdManager.getInstance().onDownloadStart(context);
		}
	}

	/**
	 * Called when an installed app is opened from openAppOrDownload; same flag and forwarding
	 * rules as the download reports.
	 */
	@Override
	public void reportAppOpened() {
		LetoTrace.d(tag, "sendApplicationOpenDot");
		if (appOpenReported) {
			return;
		}
		if (adBean != null && adBean.dappOpenedReportUrls != null && adBean.dappOpenedReportUrls.size() > 0) {
			for (String report : adBean.dappOpenedReportUrls) {
				reporter.track(resolveMacros(report, duration, duration, reportType), this);
			}
			appOpenReported = true;
		}

		if((platformType==4 || platformType==5 || platformType==6) && AdManager.getInstance()!=null){
			AdManager.getInstance().onAppOpened(context);
		}
	}

	/**
	 * Called right before each install attempt; this report has no AdManager forwarding.
	 */
	@Override
	public void reportInstallStart() {
		LetoTrace.d(tag, "sendInstallStartDot");
		if (installStartReported) {
			return;
		}
		if (adBean != null && adBean.dappStartInstallReportUrls != null && adBean.dappStartInstallReportUrls.size() > 0) {
			for (String report : adBean.dappStartInstallReportUrls) {
				reporter.track(resolveMacros(report, duration, duration, reportType), this);
			}
			installStartReported = true;
		}
	}

	/**
	 * Called from the package receiver once a package is added or replaced.
	 */
	@Override
	public void reportInstallComplete() {
		LetoTrace.d(tag, "sendInstallCompleteDot");
		if (installCompleteReported) {
			return;
		}
		if (adBean != null && adBean.dappInstalledReportUrls != null && adBean.dappInstalledReportUrls.size() > 0) {
			for (String report : adBean.dappInstalledReportUrls) {
				reporter.track(resolveMacros(report, duration, duration, reportType), this);
			}
			installCompleteReported = true;
		}

		if((platformType==4 || platformType==5 || platformType==6) && AdManager.getInstance()!=null){
			AdManager.getInstance().onInstallComplete(context);
		}
	}

	/**
	 * Called only after the deep-link activity has started.
	 */
	@Override
	public void reportDeepLinkOpen() {
		LetoTrace.d(tag, "sendDeeplinkOpenDot");
		if (deeplinkReported) {
			return;
		}
		if (adBean != null && adBean.dappDeepLinkReportUrls != null && adBean.dappDeepLinkReportUrls.size() > 0) {
			for (String report : adBean.dappDeepLinkReportUrls) {
				reporter.track(resolveMacros(report, duration, duration, reportType), this);
			}
			deeplinkReported = true;
		}
	}
	
	/**
	 * The landing show, click and close reports below follow the same rule: the flag is set only
	 * when there were URLs.
	 */
	@Override
	public void reportLandingPageShow() {
		LetoTrace.d(tag, "sendLandingPageShowDot");
		if (landingShowReported) {
			return;
		}
		if (adBean != null && adBean.landingPageShowReportUrls != null && adBean.landingPageShowReportUrls.size() > 0) {
			for (String report : adBean.landingPageShowReportUrls) {
				reporter.track(resolveMacros(report, duration, duration, reportType), this);
			}
			landingShowReported = true;
		}
	}
	
	@Override
	public void reportLandingPageClick() {
		if (landingClickReported) {
			return;
		}
		if (adBean != null && adBean.landingPageClickReportUrls != null && adBean.landingPageClickReportUrls.size() > 0) {
			for (String report : adBean.landingPageClickReportUrls) {
				reporter.track(resolveMacros(report, duration, duration, reportType), this);
			}
			landingClickReported = true;
		}
	}
	
	@Override
	public void reportLandingPageClose() {
		if (landingCloseReported) {
			return;
		}
		if (adBean != null && adBean.landingPageCloseReportUrls != null && adBean.landingPageCloseReportUrls.size() > 0) {
			for (String report : adBean.landingPageCloseReportUrls) {
				reporter.track(resolveMacros(report, duration, duration, reportType), this);
			}
			landingCloseReported = true;
		}
	}
	
	/**
	 * Rebuilds the tracking state for one bind: every bean checkpoint starts unreported, the map
	 * is re-sorted, and its keys are copied in order into checkpoints. With no bean, no video or
	 * no percentages, both stay empty and the handler checks nothing.
	 */
	public void initPlayPercentages() {
		percentageReported.clear();
		checkpoints.clear();
		if (adBean == null || adBean.video == null) {
			return;
		}
		if (adBean.video.playPercentage == null || adBean.video.playPercentage.size() == 0) {
			return;
		}
		for (PlayPercentage percentage : adBean.video.playPercentage) {
			percentageReported.put(percentage.checkpoint, false);
		}
		// The early return above ensures the map is not empty, so the sort never returns null
		// here.
		percentageReported = sortByCheckpoint(percentageReported);
		
		for (double key : percentageReported.keySet()) {
			checkpoints.add(key);
		}
	}
	
	/**
	 * Returns null for null or empty input, otherwise a new TreeMap ordered by DoubleComparator;
	 * the input map is not changed.
	 */
	public static Map<Double, Boolean> sortByCheckpoint(Map<Double, Boolean> map) {
		if (map == null || map.isEmpty()) {
			return null;
		}
		Map<Double, Boolean> sortedMap = new TreeMap<Double, Boolean>(new DoubleComparator());
		sortedMap.putAll(map);
		return sortedMap;
	}

	/**
	 * Created with the no-argument constructor, so it runs on the looper of the thread that built
	 * this view; every timer callback posts here instead of touching views directly.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
				case VIDEO_MSG:
					if (videoView != null) {
						// This local named duration is the playback position in ms; the view's
						// total length is VideoAdView.this.duration.
						long duration = videoView.getCurrentPosition();
						LetoTrace.d("videoView", "VIDEO_MSG   duration： " + duration);
						// Progress as a fraction: position 7500 of 30000 gives 0.25.
						double currentProgress = (float)duration/VideoAdView.this.duration;
						
						// The list is cleared after sending, so the midpoint fires once even
						// though ticks keep coming.
						if (midpoint > 0 && duration >= midpoint && !midpointTrackers.isEmpty()) { // VAST's midpoint, once
							for (String url : midpointTrackers) {
								reporter.track(resolveMacros(url, VideoAdView.this.duration, 0, reportType), VideoAdView.this);
							}
							midpointTrackers.clear();
						}
						// At most one checkpoint per tick, and only when progress is strictly past
						// it, so checkpoints that are close together go out about one second
						// apart.
						if (checkpoints.size() > 0 && nextPercentIndex < checkpoints.size()) {
							double checkpoint = checkpoints.get(nextPercentIndex);
							if (currentProgress > checkpoint) {
								reportPlayPercentage(checkpoint);
								nextPercentIndex++;
							}
						}
						
						// After completion, each tick makes sure the close view is visible and the
						// countdown hidden.
						if (ended) {
							if (countdownView != null) {
								countdownView.setVisibility(View.GONE);
							}
							if (closeView != null) {
								closeView.setVisibility(View.VISIBLE);
							}
						}
					}
					break;
				// Seeks back to where playback stopped: duration 30000 with remainTime 18000 gives
				// 12000, negative results are clamped to 0, and remainTime 0 restarts from the
				// start, reporting checkpoint 0 again.
				case MSG_RESTART_PLAY://replay
					if (videoView != null) {
						LetoTrace.d("videoView", "seekTo " + remainTime + "###############");
						if (remainTime==0) {//已播完，从头重播
							videoView.seekTo(0);
							videoView.start();
							restarted = true;
							reportPlayPercentage(0);
						} else {
							int seekTime = (int)duration - (int)remainTime;
							seekTime = seekTime<0 ? 0 : seekTime;
							videoView.seekTo(seekTime);
						}
					}
					break;

				// Posted by the countdown's end and by completion; it swaps the countdown label
				// for the close view.
				case MSG_SHOW_CLOSE:
					if(countdownView!=null) {
						countdownView.setVisibility(View.GONE);
					}
					if(closeView!=null) {
						closeView.setVisibility(View.VISIBLE);
					}
					break;
				// Shows whole seconds as "Ns", skipping 0 and anything after completion.
				case MSG_UPDATE_COUNT_DOWN:
					int time = (int)msg.obj;
					if(time>0 && !ended) {
						if (countdownView != null) {
							countdownView.setText(time + "s");
						}
					}
					break;
			}
		}
	};

	/**
	 * Waits for DownloadManager's completion broadcast. The receiver unregisters itself on the
	 * first broadcast it gets, before checking the id. Only a matching id goes on to locate the
	 * file, report the download and install it.
	 */
	@Override
	public void registerDownloadReceiver(final long downloadId, final String file, final String pkg, final int type) {
		IntentFilter filter = new IntentFilter("android.intent.action.DOWNLOAD_COMPLETE");
		downloadReceiver = new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {
				try {
					VideoAdView.this.context.unregisterReceiver(VideoAdView.this.downloadReceiver);
				} catch (Throwable e) {

				}
				try {
					long id = intent.getExtras().getLong(DownloadManager.EXTRA_DOWNLOAD_ID);
					if (downloadId == id) {
						// Default location is the public Downloads folder; a successful query
						// replaces it with the manager's local URI path (above API 23) or its
						// local filename column.
						String fileName = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + Environment.DIRECTORY_DOWNLOADS + File.separator + file;
						DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
						DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
						Cursor cursor = manager.query(query);
						if (cursor != null && cursor.moveToFirst()) {
							int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
							cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_REASON));
							if (status == DownloadManager.STATUS_SUCCESSFUL) {
								String uriString = cursor.getString(cursor.getColumnIndex((DownloadManager.COLUMN_LOCAL_URI)));
								if (android.os.Build.VERSION.SDK_INT > 23) {
									if (uriString != null) {
										fileName = Uri.parse(uriString).getPath();
									}
								} else {
									fileName = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
								}
							}
						}
						if (cursor != null) {
							cursor.close();
						}
						File apkFile = new File(fileName);
						// Nothing is reported or installed unless a file exists at the path that
						// was found.
						if (apkFile.exists()) {
							String filePath = fileName;
							// 下载回调
							reportDownloadComplete(filePath);
							// 安装
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !canRequestInstall(context)) {
								// 需要用户允许安装应用权限
								ToastUtil.s(context, "请开启安装应用权限");
								// Without install permission the error code depends on type: 0
								// gives 96, 5 or 11 give 80, and any other type sends no error
								// callback.
								int code = 0;
								if (type == 0) {
									code = 96;
								} else {
									if (type == 5 || type == 11) {
										code = 80;
									}
								}
								if (code != 0) {
									if (adCallback != null) {
										adCallback.onError(code);
									}
								}
								return;
							}
							// The button goes back to the download label before the installer
							// opens.
							if (actionButton != null && context != null) {
								actionButton.setText(MResource.getIdByName(context, "R.string.leto_video_download_apk"));
							}
							reportInstallStart();
							BaseAppUtil.installApk(VideoAdView.this.context, apkFile);
							registerInstallReceiver(pkg);
						}
					}
				} catch (Throwable e) {
				}
			}
		};
		try {
			this.context.registerReceiver(downloadReceiver, filter);
		} catch (Exception e) {
		}
	}

	/**
	 * Waits for a package add or replace broadcast, unregisters on the first one, switches the
	 * button to the open label, reports the install and opens pkg. The filter has only the package
	 * scheme, so any package's install sets it off.
	 */
	@Override
	public void registerInstallReceiver(final String pkg) {
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.PACKAGE_ADDED");
		filter.addAction("android.intent.action.PACKAGE_REPLACED");
		filter.addDataScheme("package");
		packageReceiver = new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {
				try {
					VideoAdView.this.context.unregisterReceiver(VideoAdView.this.packageReceiver);
				} catch (Throwable e) {

				}
				// 如果安装了，马上在后面打开这个app
				try {
					if (actionButton != null && context != null) {
						actionButton.setText(MResource.getIdByName(context, "R.string.leto_video_open"));
					}
					reportInstallComplete();
					BaseAppUtil.openAppByPackageName(VideoAdView.this.context, pkg);
				} catch (Throwable e) {
				}
			}
		};
		try {
			this.context.registerReceiver(packageReceiver, filter);
		} catch (Exception e) {
		}
	}

	/**
	 * super.destroy runs first, then both timers stop, and last the queued handler messages are
	 * removed so no tick or restart reaches the views afterwards.
	 */
	@Override
	public void destroy(){
		super.destroy();
		release();
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
	}
}
