/*
 * Runs a full-screen player that shows the programs handed to it by the program service and keeps
 * the device in step with a remote server. On the first onResume it checks for an app update, and
 * every outcome of that check goes on to verify registration: a registered device pulls its
 * schedules, compares them with the programs in the content-resolver store, downloads changed ones
 * and restarts the program service. The service reports back through programListener, and each
 * callback is posted to the UI thread. There it rebuilds one tagged FrameLayout per block, swaps
 * block materials, and sets the background image or colour and the background music. Push messages
 * and a timed status task change brightness, volume and the screen, take screenshots and report
 * device, program and download status. Device status, registration, brightness and the terminal id
 * are shared through the persisted Settings read and written with TinySet.
 */
package com.garrozo.hyclient.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.garrozo.hyclient.app.App;
import com.garrozo.hyclient.config.Constants;
import com.garrozo.hyclient.database.bean.Block;
import com.garrozo.hyclient.database.bean.Disk;
import com.garrozo.hyclient.database.bean.Material;
import com.garrozo.hyclient.database.bean.Program;
import com.garrozo.hyclient.database.bean.Schedule;
import com.garrozo.hyclient.database.bean.Subtitle;
import com.garrozo.hyclient.database.resolver.BaseResolver;
import com.garrozo.hyclient.database.resolver.MaterialResolver;
import com.garrozo.hyclient.database.resolver.ProgramResolver;
import com.garrozo.hyclient.network.downLoad.DownloadManager;
import com.garrozo.hyclient.network.netstate.NetWorkUtil;
import com.garrozo.hyclient.service.program.IProgramService;
import com.garrozo.hyclient.service.program.NewProgramService;
import com.garrozo.hyclient.service.program.ProgramListener;
import com.garrozo.hyclient.util.AnimationController;
import com.garrozo.hyclient.util.DeviceInfoUtils;
import com.garrozo.hyclient.util.FileUtils;
import com.garrozo.hyclient.util.HardWareUtil;
import com.garrozo.hyclient.util.MemoryStatus;
import com.garrozo.hyclient.util.NtpSyncUtils;
import com.garrozo.hyclient.util.StringUtils;
import com.garrozo.hyclient.util.SystemInfoUtils;
import com.garrozo.hyclient.util.ThermalInfoUtil;
import com.garrozo.hyclient.util.TimeUtil;
import com.garrozo.hyclient.util.UIUtils;
import com.garrozo.hyclient.util.http.FileHttpResponseHandler;
import com.garrozo.hyclient.util.log.Logger;
import com.garrozo.hyclient.view.ClockWidget;
import com.garrozo.hyclient.view.ImageSwitch;
import com.garrozo.hyclient.view.MyVideoView;
import com.garrozo.hyclient.view.MyWebView;
import com.garrozo.hyclient.view.TextSurfaceView;
import com.garrozo.hyclient.view.TipTextView;
import com.garrozo.hyclient.view.WeatherWidgetBase;
import com.garrozo.hyclient.view.WeatherWidgetStyle1;
import com.garrozo.hyclient.view.WeatherWidgetStyle2;
import com.android.hyclient.R;
import com.brivitro.base.activity.SupportActivity;
import com.brivitro.base.widget.PDAToast;
import com.brivitro.enums.EnumConfig.MaterialType;
import com.brivitro.enums.EnumConfig.PlayType;
import com.brivitro.enums.EnumConfig.TerminalStatus;
import com.brivitro.enums.TerminalDirectTypeEnum;
import com.brivitro.http.HttpEnvConfig;
import com.brivitro.http.HttpManager;
import com.brivitro.http.callback.SimpleJsonCallback;
import com.brivitro.http.request.HomeRequest;
import com.brivitro.http.response.SimpleJsonResponse;
import com.brivitro.http.rpto.ProgramInfoRPTP;
import com.brivitro.http.rpto.ScheduleInfoRPTO;
import com.brivitro.http.rpto.VerifyRPTO;
import com.brivitro.http.rqto.GetProgramSuccessRQTO;
import com.brivitro.http.rqto.SendClientInfoRQTO;
import com.brivitro.http.rqto.SendDownInfoRQTO;
import com.brivitro.init.InitHelper;
import com.brivitro.jpush.JPush;
import com.brivitro.jpush.JPushBaseMessage;
import com.brivitro.jpush.JPushMessageManager;
import com.brivitro.jpush.message.BrightnessStateMessage;
import com.brivitro.jpush.message.PushMessage;
import com.brivitro.jpush.message.RegisterStateMessage;
import com.brivitro.jpush.message.ScreenStateMessage;
import com.brivitro.jpush.message.SyncTimeMessage;
import com.brivitro.jpush.message.VolumeStateMessage;
import com.brivitro.log.XLog;
import com.brivitro.sharedpreferences.model.Settings;
import com.brivitro.tinyset.TinySet;
import com.brivitro.utils.ByteUtils;
import com.brivitro.utils.task.MyTimeTask;
import com.brivitro.versionupdate.VersionUpdate;
import com.brivitro.versionupdate.VersionUpdateCallback;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;
import java.util.UUID;

/**
 * 主页面
 */
public class HomeActivity extends SupportActivity implements JPushMessageManager.OnPushMessageListener {

    private static final String TAG = "HomeActivity";
    /**
     * Request code passed to startActivityForResult in StartScreenShot and matched again in
     * onActivityResult. It is not assigned in this class, so both places use the int default of 0.
     */
    private static int REQUEST_MEDIA_PROJECTION;
    /**
     * mMainLayout holds one child FrameLayout per block of the playing program, and the program
     * background is painted on it. mRegistLayout hosts the registration QR web page.
     */
    private FrameLayout mMainLayout, mRegistLayout;
    /**
     * Root view that captureScreen draws into a bitmap for a screenshot.
     */
    private FrameLayout content;
    private Context mContext;
    /**
     * Timed status task created in setTimer and stopped in onDestroy.
     */
    private MyTimeTask task;

    private View mPlayerView;
    /**
     * Overlay made visible by closeScreen and hidden by openScreen so that it covers the player
     * area while the screen is off.
     */
    private View mScreenOffView;
    /**
     * After each status report, the timer task makes one of these two indicators visible and hides
     * the other, based on the HTTP code returned.
     */
    private View mNoConnectToServerView;
    private View connectToServerView;

    /**
     * One AnimationController per block id, reused each time an image is shown in that block.
     * updateTemplate releases and clears them all so that no controller outlives the layout it was
     * built for.
     */
    private Map<Long, AnimationController> mAnimationMap = new HashMap<>();
    /**
     * Created in startInit with programListener, so the service's change notifications come back
     * into this activity.
     */
    private IProgramService mProgramService; // Schedule 调度服务 ( 处理节目的播放、切换、清理工作)

    /**
     * True while no screenshot is being taken. captureScreen clears it and its worker thread sets
     * it back, and onMessage ignores screenshot requests while it is false.
     */
    private boolean mCaptureFinished = true;
    /**
     * True while no download report loop is running. sendProgramDownloadInfo clears it, and only
     * continueSendDownloadInfo sets it back once every file reports 100.
     */
    private boolean mSendDownInfoFinished = true;

    //背景音乐播放
    private BackgroundMusic mBackgroundMusic;
    /**
     * Handler on mImageThread. ImageSwitch runnables are posted here so they run on that thread
     * instead of the UI thread. The thread is quit in onDestroy.
     */
    private Handler mImageHandler;
    private HandlerThread mImageThread;

    /**
     * Makes sure the update check, and the registration flow that follows it, starts only on the
     * first onResume of this activity instance.
     */
    private boolean checkState;

    @Override
    public void onResume() {
        super.onResume();
        // Forwarded on every resume, even after the one-time check has run.
        VersionUpdate.getInstance().onResume(this);
        if (!checkState) {
            versionUpdate();
            checkState = true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        VersionUpdate.getInstance().onPause();
    }

    /**
     * Each of the six callbacks calls registerOrVerifyClient, so startup continues to registration
     * and schedule loading whether the update is cancelled, installed, up to date or failed.
     */
    private void versionUpdate() {
        VersionUpdate.getInstance().checkUpdate(new VersionUpdateCallback() {
            @Override
            public void cancelUpdate() {
                registerOrVerifyClient();
                Log.d(TAG, "取消更新");
            }

            @Override
            public void cancelDownload() {
                registerOrVerifyClient();
                Log.d(TAG, "取消下载");
            }

            @Override
            public void cancelInstall() {
                registerOrVerifyClient();
                Log.d(TAG, "取消安装");
            }

            @Override
            public void install() {
                registerOrVerifyClient();
                Log.d(TAG, "安装");
            }

            @Override
            public void update(boolean isHaveInstallPermission) {
                registerOrVerifyClient();
                if (isHaveInstallPermission) {
                    Log.d(TAG, "正在更新");
                } else {
                    Log.d(TAG, "最新版本");
                }
            }

            @Override
            public void updateFail(String message) {
                Log.d(TAG, "更新错误：" + message);
                registerOrVerifyClient();
            }
        }, true);
    }

    /**
     * 播放背景音乐
     */
    private void updateMusic() {
        if (mBackgroundMusic != null) {
            if (mProgramService.getPlayingProgram() != null) {
                if (!StringUtils.isEmpty(mProgramService.getPlayingProgram().getBgAudioName())) {
                    //已有背景音乐在播放不再次播放
                    if (mBackgroundMusic.isBackgroundMusicPlaying()) {
                        return;
                    } else {
                        //如果有音频播放,不再播放背景音乐
                        List<Block> blocks = mProgramService.getNowPlayingBlocks();
                        for (Block block : blocks) {
                            Material material = block.getFrontMaterial();
                            if (material != null && material.getType().equals("2")) {
                                return;
                            }
                        }
                        // The file is looked up by name in the directory chosen by the program's
                        // from1 value; the same directory plus name forms the path handed to the
                        // player.
                        if (FileUtils.fileExist(mProgramService.getPlayingProgram().getBgAudioName(), mProgramService.getPlayingProgram().getFrom1())) {
                            mBackgroundMusic.playBackgroundMusic(FileUtils.getFilePath(mProgramService.getPlayingProgram().getFrom1()) +
                                    mProgramService.getPlayingProgram().getBgAudioName(), true);
                            // Tells the service whether the background audio was found, so it can
                            // track the program's loading state.
                            mProgramService.setBackMusicIsLoaded(true);
                        } else {
                            mProgramService.setBackMusicIsLoaded(false);
                        }
                    }
                } else {
                    mBackgroundMusic.end();
                }
            }
        }
    }

    /**
     * 加载背景图片
     */
    private void updateBackgroud() {
        // Expects a playing program, because getPlayingProgram() is dereferenced straight away. A
        // background picture name takes priority over the colour. The picture is decoded against
        // the main layout's layout-param width and height, and the loaded flag records whether
        // decoding produced a bitmap. The colour branch never touches that flag.
        if (!StringUtils.isEmpty((mProgramService.getPlayingProgram().getBgPictureName()))) {
            Bitmap bitmap = FileUtils.decodeFileToBitmap(FileUtils.getFilePath(mProgramService.getPlayingProgram().getFrom1()) +
                            mProgramService.getPlayingProgram().getBgPictureName(), mMainLayout.getLayoutParams().width,
                    mMainLayout.getLayoutParams().height);
            try {
                if (bitmap != null) {
                    BitmapDrawable bd = new BitmapDrawable(this.getResources(), bitmap);
                    mProgramService.setBackGroundIsLoaded(true);
                    mMainLayout.setBackgroundDrawable(bd);
                } else {
                    mProgramService.setBackGroundIsLoaded(false);
                }
            } catch (Exception e) {
                // Exceptions from building or setting the drawable are only printed; the layout
                // keeps its previous background.
                e.printStackTrace();
            }
        } else {
            String backgroundColor = mProgramService.getPlayingProgram().getBgColor();
            if (!StringUtils.isEmpty(backgroundColor)) {
                try {
                    // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" ("#FF0000"
                    // gives opaque red) and throws IllegalArgumentException for anything else,
                    // which falls back to black below.
                    int bgColor = Color.parseColor(backgroundColor);
                    mMainLayout.setBackgroundColor(bgColor);
                } catch (IllegalArgumentException e) {
                    // 颜色格式无效时使用黑色背景
                    mMainLayout.setBackgroundColor(Color.BLACK);
                }
            } else {
                // An empty colour also gives black, so a program with neither picture nor colour
                // shows a black background.
                mMainLayout.setBackgroundColor(Color.BLACK);
            }
        }
    }

    /**
     * 更换本地资源(视频、图片、Html、音频 )
     */
    private void updateMaterial() {
        for (int i = 0; i < mProgramService.getNeedToChangedBlocks().size(); i++) {
            Block block = mProgramService.getNeedToChangedBlocks().get(i);
            final long id = block.getId();
            FrameLayout layout = mMainLayout.findViewWithTag("View" + id);
            // A missing container means updateTemplate has not built this block yet, so there is
            // nothing to update.
            if (layout == null) {
                continue;
            }
            Material currentMaterial = block.getFrontMaterial();
            if (currentMaterial == null) {
                // A block with no material yet shows the loading image, except in an INSERT
                // program, where the block is left as it is.
                if (mProgramService.getPlayingProgram().getPlaytype() != PlayType.INSERT) {
                    addLoadingBackgroud(layout, id);
                }
                continue;
            } else {
                removeLoadingBackground(layout, id);
            }
            // Video views are found by the block's own id, while subtitle, weather and clock views
            // are found by the material's block id.
            MyVideoView videoView = layout.findViewWithTag("Video" + id);
            MyWebView webView = layout.findViewWithTag("WebHtml" + id);
            TextSurfaceView subtitleTextView = layout.findViewWithTag("SubtitleTextView" +
                    currentMaterial.getBlockID());
            WeatherWidgetBase weatherWidget = layout.findViewWithTag("WeatherWidget" +
                    currentMaterial.getBlockID());
            ClockWidget clockWidget = layout.findViewWithTag("ClockWidget" + currentMaterial.getBlockID());
            // Any existing subtitle surface is stopped and removed before every switch. The
            // SUBTITLE case creates a fresh one, so a subtitle never carries over to the next
            // material.
            if (subtitleTextView != null) {
                subtitleTextView.setLoop(false);
                layout.removeView(subtitleTextView);
            }
            // The material type must be a numeric string. A non-numeric value throws
            // NumberFormatException out of this method, and later blocks in the list are not
            // updated.
            int type = Integer.parseInt(currentMaterial.getType());
            switch (type) {
                case MaterialType.VIDEO:  // 视频
                    // Background music is ended before a video starts in this block.
                    if (mBackgroundMusic.isBackgroundMusicPlaying()) {
                        mBackgroundMusic.end();
                    }
                    if (webView != null) {
                        layout.removeView(webView);
                    }
                    if (weatherWidget != null) {
                        layout.removeView(weatherWidget);
                    }
                    if (clockWidget != null) {
                        layout.removeView(clockWidget);
                    }
                    // The video view is created once per block at the block's width and height,
                    // then reused with visibility toggled by the other cases.
                    if (videoView == null) {
                        videoView = new MyVideoView(mContext, id, Integer
                                .parseInt(block.getW()), Integer.parseInt(block
                                .getH()));
                        videoView
                                .setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer player) {
                                        // On completion the service is stopped, told which block
                                        // finished, and started again, so it can move that block
                                        // on.
                                        mProgramService.stop();
                                        mProgramService.videoCompleted(id);
                                        mProgramService.start();
                                    }
                                });
                        videoView
                                .setOnErrorListener(new MediaPlayer.OnErrorListener() {
                                    @Override
                                    public boolean onError(MediaPlayer player, int what, int extra) {
                                        // The error handling is posted rather than run inline.
                                        // Returning true marks the error as handled, so
                                        // MediaPlayer does not also call the completion listener.
                                        post(new Runnable() {
                                            @Override
                                            public void run() {
                                                mProgramService.stop();
                                                mProgramService.dealWithVideoError(id);
                                                mProgramService.start();
                                            }
                                        });
                                        return true;
                                    }
                                });
                        layout.addView(videoView);
                    }
                    // Other cases set the reused view to GONE, so it must be made visible again
                    // before playing.
                    videoView.setVisibility(View.VISIBLE);
                    String url = FileUtils.getFilePath(mProgramService.getPlayingProgram()
                            .getFrom1()) + currentMaterial.getName();
                    videoView.startPlay(Uri.parse(url));
                    break;
                case MaterialType.IMAGE:  // 图片
                case MaterialType.DOCUMENT:
                    if (videoView != null) {
                        if (videoView.isPlaying()) {
                            // Playback is stopped and the URI cleared only if the video is
                            // playing; otherwise the view is just hidden.
                            videoView.stopPlayback();
                            videoView.setVideoURI(null);
                        }
                        videoView.setVisibility(View.GONE);
                    }
                    if (webView != null) {
                        layout.removeView(webView);
                    }
                    if (weatherWidget != null) {
                        layout.removeView(weatherWidget);
                    }
                    if (clockWidget != null) {
                        layout.removeView(clockWidget);
                    }
                    String path = FileUtils.getFilePath(mProgramService.getPlayingProgram().getFrom1()) + currentMaterial.getName();
                    AnimationController animationController;
                    // Reuses the block's controller so consecutive images in one block share the
                    // same animation state.
                    if (mAnimationMap.containsKey(id)) {
                        animationController = mAnimationMap.get(id);
                    } else {
                        animationController = new AnimationController(layout);
                        mAnimationMap.put(id, animationController);
                    }
                    // The last argument is half the material duration in milliseconds if the
                    // duration is in seconds; for example, a duration of 10 gives 10 * 1000 / 2 =
                    // 5000.
                    ImageSwitch imageSwitch = new ImageSwitch(id, path, layout, animationController,
                            (currentMaterial.getDuration() * 1000 / 2));
                    // The switch runs on the image HandlerThread, not on the UI thread that called
                    // this method.
                    mImageHandler.post(imageSwitch);
                    break;
                // Audio material: the video and web views are hidden but kept, the widgets are
                // removed, and the block is painted black. No player is started in this case.
                case MaterialType.STREAMFILE:  // 音频
                    if (mBackgroundMusic.isBackgroundMusicPlaying()) {
                        mBackgroundMusic.end();
                    }
                    if (videoView != null) {
                        if (videoView.isPlaying()) {
                            videoView.stopPlayback();
                            videoView.setVideoURI(null);
                        }
                        videoView.setVisibility(View.GONE);
                    }
                    if (webView != null) {
                        webView.setVisibility(View.GONE);
                    }
                    if (clockWidget != null) {
                        layout.removeView(clockWidget);
                    }
                    if (weatherWidget != null) {
                        layout.removeView(weatherWidget);
                    }
                    layout.setBackgroundColor(Color.BLACK);
                    // The parsed Uri is not stored or used.
                    Uri.parse(currentMaterial.getMaterialPath());
                    break;
                case MaterialType.HTMLURL: // HTML
                    if (videoView != null) {
                        if (videoView.isPlaying()) {
                            videoView.stopPlayback();
                            videoView.setVideoURI(null);
                        }
                        videoView.setVisibility(View.GONE);
                    }

                    if (weatherWidget != null) {
                        layout.removeView(weatherWidget);
                    }
                    if (clockWidget != null) {
                        layout.removeView(clockWidget);
                    }
                    // The web view is created once per block and reused. Its tag string and the
                    // block's layout params are handed to MyWebView.
                    if (webView == null) {
                        webView = new MyWebView(mContext, "WebHtml" + currentMaterial.getBlockID(),
                                layout.getLayoutParams());
                        layout.addView(webView);
                    }
                    // The success flag is reset before each load so the result of the previous
                    // page is not read as the new one.
                    webView.isLoadUrlSuccessfull = false;
                    Logger.d(TAG, "Current URL:" + currentMaterial.getMaterialPath());
                    webView.load(currentMaterial.getMaterialPath());
                    break;// Html
                case MaterialType.SUBTITLE:   // 富文本
                    if (webView != null) {
                        layout.removeView(webView);
                    }
                    if (videoView != null) {
                        if (videoView.isPlaying()) {
                            videoView.stopPlayback();
                            videoView.setVideoURI(null);
                        }
                        videoView.setVisibility(View.GONE);
                    }
                    if (weatherWidget != null) {
                        layout.removeView(weatherWidget);
                    }
                    if (clockWidget != null) {
                        layout.removeView(clockWidget);
                    }
                    Subtitle subtitle = currentMaterial.getSubstitle();
                    TextSurfaceView textSurfaceView = new TextSurfaceView(mContext);
                    textSurfaceView
                            .setTag("SubtitleTextView" + currentMaterial.getBlockID());
                    textSurfaceView.setFontColor(subtitle.getColor());

                    // The effect code must be numeric. Effect 5 turns off both movement and
                    // looping, so the text stays still. Effect 2 reverses the text with
                    // stringReverse before it is shown. The speed value is used for both alignment
                    // and speed.
                    int effect = Integer.parseInt(subtitle.getEffect());
                    int speed = subtitle.getSpeed();
                    textSurfaceView.setMove(effect != 5);
                    textSurfaceView.setAlign(speed);
                    textSurfaceView.setSpeed(speed);
                    textSurfaceView.setOrientation(effect);
                    textSurfaceView.setLoop(effect != 5);
                    if (StringUtils.isEmpty(subtitle.getTextinfcontent())) {
                        textSurfaceView.setContent("");
                    } else {
                        if (effect == 2) {
                            String text = HomeActivityUtils.stringReverse(subtitle
                                    .getTextinfcontent());
                            textSurfaceView.setContent(text);
                        } else {
                            textSurfaceView.setContent(subtitle.getTextinfcontent());
                        }
                    }
                    // These SurfaceView settings layer the text surface above the block's other
                    // content, including a video surface.
                    textSurfaceView.setZOrderMediaOverlay(true);
                    textSurfaceView.setZOrderOnTop(true);
                    layout.addView(textSurfaceView);
                    // An empty background colour, or the value "0", clears the block background.
                    // Any other value goes to Color.parseColor, whose IllegalArgumentException is
                    // not caught here.
                    if (!StringUtils.isEmpty(currentMaterial.getSubstitle().getBgcolor())) {
                        if (!currentMaterial.getSubstitle().getBgcolor().equals("0")) {
                            layout.setBackgroundColor(Color.parseColor(currentMaterial.getSubstitle().getBgcolor()));
                        } else {
                            layout.setBackgroundResource(0);
                        }
                    } else {
                        layout.setBackgroundResource(0);
                    }
                    break; // 富文本
                case MaterialType.CLOCK: //时钟
                    if (videoView != null) {
                        if (videoView.isPlaying()) {
                            videoView.stopPlayback();
                            videoView.setVideoURI(null);
                        }
                        videoView.setVisibility(View.GONE);
                    }
                    if (webView != null) {
                        layout.removeView(webView);
                    }
                    if (weatherWidget != null) {
                        layout.removeView(weatherWidget);
                    }
                    // Widget attributes are parsed from the material path. A missing or malformed
                    // "bg_color" makes Color.parseColor throw.
                    HashMap<String, String> clockMap = HomeActivityUtils.getWidgetAttribute(currentMaterial.getMaterialPath());
                    // Like the video view, the clock widget is created once per block and only has
                    // its data refreshed afterwards.
                    if (clockWidget == null) {
                        clockWidget = new ClockWidget(mContext);
                        clockWidget.setTag("ClockWidget" + currentMaterial.getBlockID());
                        layout.addView(clockWidget);
                    }
                    clockWidget.setData(layout, Color.parseColor(clockMap.get("bg_color")));
                    break; //时钟
                case MaterialType.WEATHER://天气
                    if (videoView != null) {
                        if (videoView.isPlaying()) {
                            videoView.stopPlayback();
                            videoView.setVideoURI(null);
                        }
                        videoView.setVisibility(View.GONE);
                    }
                    if (webView != null) {
                        layout.removeView(webView);
                    }
                    if (clockWidget != null) {
                        layout.removeView(clockWidget);
                    }
                    // Attributes come from the material path in the same way as for the clock;
                    // only "type" is read here.
                    HashMap<String, String> weatherMap = HomeActivityUtils.getWidgetAttribute(currentMaterial.getMaterialPath());
                    if (weatherWidget == null) {
                        // The style is chosen only when the widget is first created. A later
                        // change of "type" has no effect while the widget still exists in the
                        // block. Type "1" gives style 1, any other type style 2.
                        if ("1".equals(weatherMap.get("type"))) {
                            weatherWidget = new WeatherWidgetStyle1(mContext, layout.getWidth(), layout.getHeight());
                        } else {
                            weatherWidget = new WeatherWidgetStyle2(mContext, layout.getWidth(), layout.getHeight());
                        }
                        weatherWidget.setTag("WeatherWidget" + currentMaterial.getBlockID());
                        layout.addView(weatherWidget);
                    }
                    // Data is refreshed from the material on every switch, whether the widget is
                    // new or reused.
                    weatherWidget.getData(currentMaterial);
                    break; //天气
                default:
                    break;
            }
            Logger.d(TAG, "修改节目+++++++++");
        }
    }

    /**
     * 修改节目模版
     */
    private void updateTemplate() {
        Logger.d(TAG, "修改节目模版");
        if (mProgramService == null) {
            return;
        }
        mProgramService.stop();
        if (mAnimationMap != null) {
            for (AnimationController a :
                    mAnimationMap.values()) {
                a.releaseResource();
            }
            mAnimationMap.clear();
        }
        if (mProgramService.getPlayingProgram() == null) {
            clearLastPrograms();
            // Bitmaps kept from the previous program are released before the service restarts.
            ImageSwitch.gcBitmapOfPreProgram();
            mMainLayout.setBackgroundColor(Color.TRANSPARENT);
            mProgramService.start();
            return;
        }
        clearLastPrograms();
        updateBackgroud();
        updateMusic();
        ImageSwitch.gcBitmapOfPreProgram();
        for (Block block : mProgramService.getPlayingProgram().getBlocks()) {
            createView(block);
        }
        //开始播放
        mProgramService.start();
    }

    /**
     * 布局初始化
     *
     * @param block 区块
     */
    public void createView(Block block) {
        int width = Integer.parseInt(block.getW());
        int height = Integer.parseInt(block.getH());
        int marginLeft = Integer.parseInt(block.getX()) * 1;
        int marginTop = Integer.parseInt(block.getY()) * 1;
        FrameLayout mainLayout = new FrameLayout(mContext);
        mainLayout.setTag("View" + block.getId());
        FrameLayout.LayoutParams mainLayoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mainLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        mainLayoutParams.leftMargin = marginLeft;
        mainLayoutParams.topMargin = marginTop;
        mainLayoutParams.width = width;
        mainLayoutParams.height = height;
        mMainLayout.addView(mainLayout, mainLayoutParams);
    }

    /**
     * 添加加载背景
     *
     * @param layout
     * @param id
     */
    private void addLoadingBackgroud(FrameLayout layout, long id) {
        ImageView loadingImage = layout.findViewWithTag("LoadingImage" + id);
        if (loadingImage != null) {
            return;
        }
        ImageView mImageView = new ImageView(this);
        mImageView.setImageResource(R.drawable.background02);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mImageView.setTag("LoadingImage" + id);
        mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        mImageView.setLayoutParams(params);
        layout.addView(mImageView);
    }

    /**
     * 移除加载背景
     *
     * @param layout
     * @param id
     */
    private void removeLoadingBackground(FrameLayout layout, long id) {
        ImageView loadingImage = layout.findViewWithTag("LoadingImage" + id);
        if (loadingImage != null) {
            layout.removeView(loadingImage);
        }
    }

    /**
     * Sets up the view references, music player, program service and image thread before
     * registering for push messages, so a message or service callback finds them ready. The
     * persisted status is then adjusted. The timer start and folder cleanup in init are handed to
     * execute instead of running inline.
     */
    private void startInit() {
        // 启动电子狗监测
        HomeActivityUtils.startEmjMonitor();
        mContext = HomeActivity.this;

        mPlayerView = findViewById(R.id.player_view);
        mMainLayout = findViewById(R.id.mainViewLayout);
        content = findViewById(com.brivitro.init.R.id.content);
        mRegistLayout = findViewById(R.id.registViewLayout);
        mScreenOffView = findViewById(R.id.screen_off_view);
        mNoConnectToServerView = findViewById(R.id.no_connect_to_server_view);
        connectToServerView = findViewById(R.id.connect_to_server_view);

        mBackgroundMusic = new BackgroundMusic(mContext);
        mProgramService = new NewProgramService(mContext, programListener);

        mImageThread = new HandlerThread("ImageHandlerThread");
        // The thread has to be started before getLooper can return a looper for the handler.
        mImageThread.start();
        mImageHandler = new Handler(mImageThread.getLooper());


        JPushMessageManager.getInstance().addPushMessageListener(this);
        InitHelper.start(getApplication());

        initBrightness();

        resetDeviceStatus();

        execute(new Runnable() {
            @Override
            public void run() {
                init();
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();
        startInit();
    }

    /**
     * A stored brightness of -1 means none is set yet, so the current system brightness (0–255) is
     * converted to a percentage; for example, 128 gives 128 * 100 / 255 = 50 with integer
     * division. The value is saved and applied in both cases.
     */
    private void initBrightness() {
        Settings settings = TinySet.get(Settings.class);
        if (settings.brightness == -1) {
            settings.brightness = SystemInfoUtils.getScreenBrightness(getContext()) * 100 / 255;
        }
        TinySet.set(settings);
        HardWareUtil.setScreenBrightness(this, settings.brightness);
    }

    /**
     * 主页面初始化
     */
    private void init() {
        //启动定时器
        setTimer();
        HomeActivityUtils.initMonitorApp();
        if (!HardWareUtil.CheckSDCard()) {
            showToast(getString(R.string.sdcheck), 1);
        } else {
            try {
                FileUtils.deleteFileFolder(new File(Constants.SDCARD_ROOT
                        + "LOST.DIR"));
                FileUtils
                        .deleteFileFolder(new File(Constants.PATH_APPLICATION_FILE));
                FileUtils.deleteFileFolder(new File(Constants.PATH_SCREENSHOT));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 回到初始状态 开启屏幕
     */
    private void resetDeviceStatus() {
        Settings settings = TinySet.get(Settings.class);
        if (settings.deviceStatus == TerminalStatus.OFFSCREEN){
            return;
        }
        settings.deviceStatus = TerminalStatus.FREE;
        TinySet.set(settings);
    }

    /**
     * 定时器设置
     */
    private void setTimer() {
        task = new MyTimeTask(20000, new TimerTask() {
            @Override
            public void run() {
                // 上报客户端状态，根据结果显示与服务器的连接状态
                final SimpleJsonResponse response = HttpManager.get(HomeRequest.class).sendClientStatus(SystemInfoUtils.getVersionName(getContext()));
                response.execute();
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (response.gtHttpCode() != 200){
                            mNoConnectToServerView.setVisibility(View.VISIBLE);
                            mNoConnectToServerView.bringToFront();
                            connectToServerView.setVisibility(View.GONE);
                        }else {
                            mNoConnectToServerView.setVisibility(View.GONE);
                            connectToServerView.setVisibility(View.VISIBLE);
                            connectToServerView.bringToFront();
                        }
                    }
                });

                // 查看磁盘存储空间 给出提示
                if (MemoryStatus.getSdAvail() < 30715200) {
                    showToast("磁盘空间不足");
                }

                // 清理存储资源
                try {
                    // The playing program, which may be null, is handed to the cleanup, and any
                    // exception is only printed so the schedule fetch below still runs.
                    FileUtils.deleteSdData(App.getInstance().getApplicationContext(),
                            mProgramService.getPlayingProgram());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                getScheduleInfo();

            }
        });
        task.start();
    }

    /**
     * 打开无线网络设置
     */
    private void toWifiSetting() {
        // Opens the system wireless settings screen through its action string.
        Intent wifisetting = new Intent(
                "android.settings.WIRELESS_SETTINGS");
        startActivity(wifisetting);
    }

    /**
     * 暂停服务
     */
    private void stopService() {
        mProgramService.stopClearProgram();
        ImageSwitch.gcBitmapOfPreProgram();
        post(new Runnable() {
            @Override
            public void run() {
                TipTextView tipTextView = new TipTextView(mContext);
                tipTextView.setContent(R.string.account_balance_less);
                mMainLayout.setBackgroundColor(Color.BLACK);
                mMainLayout.addView(tipTextView);
            }
        });

        Settings settings = TinySet.get(Settings.class);
        settings.deviceStatus = TerminalStatus.PAUSE;
        TinySet.set(settings);
    }

    /**
     * 打开屏幕
     */
    private void openScreen() {
        mProgramService.stop();
        // 恢复节目播放
        Settings settings = TinySet.get(Settings.class);
        settings.deviceStatus = TerminalStatus.FREE;
        TinySet.set(settings);

        post(new Runnable() {
            @Override
            public void run() {
                mScreenOffView.setVisibility(View.GONE);
                if (mProgramService.getPlayingProgram() != null) {
                    mProgramService.start();
                    return;
                }
                ImageSwitch.gcBitmapOfPreProgram();
                mProgramService.start();
            }
        });
    }

    /***
     * 关闭屏幕
     */
    private void closeScreen() {
        // 停止节目播放
        mProgramService.stopClearProgram();
        ImageSwitch.gcBitmapOfPreProgram();
        post(new Runnable() {
            @Override
            public void run() {
                // 显示关屏视图,遮挡节目内容
                mScreenOffView.setVisibility(View.VISIBLE);
                clearLastPrograms();
            }
        });

        Settings settings = TinySet.get(Settings.class);
        settings.deviceStatus = TerminalStatus.OFFSCREEN;
        TinySet.set(settings);
    }

    /**
     * Must run on the UI thread; its callers run it from posted runnables. It ends background
     * music and removes every block container, together with all views inside them.
     */
    private void clearLastPrograms() {
        if (mBackgroundMusic != null) {
            if (mBackgroundMusic.isBackgroundMusicPlaying()) {
                mBackgroundMusic.end();
            }
        }
        mMainLayout.removeAllViews();
    }

    /**
     * 注册设备或验证设备状态
     */
    private void registerOrVerifyClient() {
        execute(new Runnable() {
            @Override
            public void run() {
                verifyClientStatus();
            }
        });
        Settings settings = TinySet.get(Settings.class);
        if (settings.deviceStatus == TerminalStatus.OFFSCREEN) {
            closeScreen();
        } else if (settings.deviceStatus == TerminalStatus.PAUSE) {
            stopService();
        }
    }

    /**
     * 如果没有注册生成一个注册二维码
     */
    private void toRegister() {
        BaseResolver.deleteAllData(App.getInstance().getApplicationContext().getContentResolver());
        showRegisterQR();
    }

    /**
     * 检查设备是否存在已注册
     */
    private void verifyClientStatus() {
        SimpleJsonResponse response = HttpManager.get(HomeRequest.class).verify();
        response.execute();
        if (response.isSucc()) {
            if (((VerifyRPTO) response.getData()).isDelete) {
                //客户端已被删除，状态重置
                resetClient();
            } else {
                if (((VerifyRPTO) response.getData()).isRegister) {
                    Settings settings = TinySet.get(Settings.class);
                    settings.registerStatus = true;
                    TinySet.set(settings);
                    //有网络，拉取数据
                    getScheduleInfo();
                } else {
                    toRegister();
                }
            }
        } else {
            Settings settings = TinySet.get(Settings.class);
            if (settings.registerStatus) {
                //验证失败但已注册，继续拉取排程
                getScheduleInfo();
            } else {
                showVerifyFailed(response.getError());
            }
        }

    }

    /**
     * 重置客户端
     */
    private void resetClient() {
        Settings settings = TinySet.get(Settings.class);
        settings.deviceStatus = TerminalStatus.FREE;
        settings.registerStatus = false;
        settings.uniqueCode = "";
        settings.registerCode = "";
        settings.uniqueCode = ByteUtils.encodeHex(ByteUtils.uuidToByteArray(UUID.randomUUID()));
        TinySet.set(settings);
        JPush.register(getContext().getApplicationContext());
        toRegister();
        BaseResolver.deleteAllData(App.getInstance().getApplicationContext().getContentResolver());
    }

    /**
     * 验证失败显示提示
     *
     * @param error
     */
    private void showVerifyFailed(String error) {
        showDialog(new AlertDialog.Builder(getContext()).setTitle("无法获取客户端状态")
                .setMessage(error)
                .setCancelable(false)
                .setPositiveButton("重试", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        execute(new Runnable() {
                            @Override
                            public void run() {
                                verifyClientStatus();
                            }
                        });
                    }
                }));
    }

    /**
     * 生成注册二维码
     */
    private void showRegisterQR() {
        String contentStr = DeviceInfoUtils.getDeviceInfo(HomeActivity.this);
        final String QR_URL = HttpEnvConfig.env.QR_URL + "?" + contentStr;
        XLog.d(TAG, "二维码地址" + QR_URL);
        post(new Runnable() {
            @Override
            public void run() {
                WebView codeWebView = new WebView(mContext);
                codeWebView.setLayoutParams(mRegistLayout.getLayoutParams());
                codeWebView.getSettings().setJavaScriptEnabled(true);
                codeWebView.getSettings().setAppCacheEnabled(false);
                //设置webview不加载缓存
                codeWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                codeWebView.loadUrl(QR_URL);
                mRegistLayout.removeAllViewsInLayout();
                mRegistLayout.setVisibility(View.VISIBLE);
                mRegistLayout.addView(codeWebView);
                showProgressDialog("请稍等...");
            }
        });

        //延时关闭进度对话框
        postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissProgressDialog();
            }
        }, 5000);
    }

    /**
     * Stops the status task, push listening, the program service and the image thread before the
     * base class tears down the activity.
     */
    @Override
    protected void onDestroy() {
        task.stop();
        JPushMessageManager.getInstance().removePushMessageListener(this);
        mProgramService.stop();
        mImageThread.quit();
        super.onDestroy();
    }

    // Jpush 消息广播处理
    @Override
    public void onMessage(JPushBaseMessage message, final PushMessage pushMessage) {
        Log.d(TAG, "currentThread" + Thread.currentThread().getName());
        TerminalDirectTypeEnum terminalDirectTypeEnum = TerminalDirectTypeEnum.valueOf(pushMessage.type);
        switch (terminalDirectTypeEnum) {
            case REGISTER:
                RegisterStateMessage registerMessage = (RegisterStateMessage) pushMessage.data;
                registerSuccess(registerMessage);
                break;
            case SET_BRIGHTNESS:
                post(new Runnable() {
                    @Override
                    public void run() {
                        BrightnessStateMessage stateMessage = (BrightnessStateMessage) pushMessage.data;
                        changeBrightnessValue(stateMessage.value);
                    }
                });

                break;
            case SET_VOLUME:
                VolumeStateMessage volumeMessage = (VolumeStateMessage) pushMessage.data;
                changeVolumeValue(volumeMessage.value);
                break;
            case SWITCH_SCREEN:
                ScreenStateMessage stateMessage = (ScreenStateMessage) pushMessage.data;
                changeScreenStaus(stateMessage.value);
                break;
            case TERMINAL_DOWNLOAD:
                // A new download report loop starts only when no earlier one is still repeating.
                if (mSendDownInfoFinished) {
                    sendProgramDownloadInfo();
                }
                break;
            case TERMINAL_SCREENSHOT:
                // A screenshot request that arrives while one is still in progress is dropped.
                if (!mCaptureFinished) {
                    return;
                }
                post(new Runnable() {
                    @Override
                    public void run() {
                        captureScreen();
                    }
                });
                break;
            case DELETE:
                resetClient();
                break;
            case TERMINAL_DETAIL:
                sendClientInfo();
                break;
            case PROGRAM_VIEW:
                sendProgramInfo();
                break;
            case VERSION_UPDATE:
                VersionUpdate.getInstance().checkUpdate(true);
                break;
            case SYNC_TIME:
                SyncTimeMessage syncTimeMessage = (SyncTimeMessage) pushMessage.data;
                // Sets the device time from the pushed value; the other two arguments are null.
                NtpSyncUtils.setTime(syncTimeMessage.value, null, null);
                break;
        }
    }

    /**
     * 终端截屏
     */
    private void captureScreen() {
        mCaptureFinished = false;
        final Bitmap mFrameBitmap = UIUtils.convertViewToBitmap(content);
        new Thread() {
            public void run() {
                if (mFrameBitmap == null) {
                    mCaptureFinished = true;
                    return;
                }
                Canvas mCavas = new Canvas(mFrameBitmap);
                List<Block> blocks = mProgramService.getNowPlayingBlocks();
                for (Block block : blocks) {
                    Material material = block.getFrontMaterial();
                    if (material == null || !material.getType().equals("2")) {
                        continue;
                    }
                    FrameLayout blockView = mMainLayout.findViewWithTag("View" + material.getBlockID());
                    if (blockView == null) {
                        continue;
                    }
                    MyVideoView videoView = blockView.findViewWithTag("Video" + material.getBlockID());
                    if (videoView == null) {
                        continue;
                    }
                    int blockW = Integer.valueOf(block.getW());
                    int blockH = Integer.valueOf(block.getH());
                    android.media.MediaMetadataRetriever mmr = new android.media.MediaMetadataRetriever();
                    long videoLength;
                    try {
                        // A missing file makes setDataSource throw, and missing duration metadata
                        // makes parseLong throw NumberFormatException. Both are RuntimeExceptions,
                        // so either one skips this block.
                        mmr.setDataSource(FileUtils.getFilePath(mProgramService.getPlayingProgram().getFrom1()) + material.getName());
                        videoLength = Long.parseLong(mmr.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_DURATION));
                    } catch (RuntimeException e) {
                        // 视频文件缺失或没有时长：截屏不含该视频
                        Logger.e(TAG, e);
                        releaseRetriever(mmr);
                        continue;
                    }
                    long currentPosition = videoView.getCurrentPosition();
                    //当前播放位置有效时才截取视频帧
                    if (videoLength < currentPosition || currentPosition <= 0) {
                        releaseRetriever(mmr);
                        continue;
                    }
                    // getFrameAtTime takes microseconds, so the millisecond position is multiplied
                    // by 1000; for example, 12,345 ms becomes 12,345,000 µs.
                    Bitmap videoBitMap = mmr.getFrameAtTime(currentPosition * 1000, android.media.MediaMetadataRetriever.OPTION_CLOSEST);
                    releaseRetriever(mmr);
                    if (videoBitMap == null) {
                        continue;
                    }
                    // The frame is scaled to the block's width and height so it covers exactly the
                    // block area drawn at the block's x and y.
                    Bitmap videoBitmapScale = Bitmap.createScaledBitmap(videoBitMap, blockW, blockH, true);
                    if (videoBitmapScale == null) {
                        continue;
                    }
                    Bitmap newBitmap = FileUtils.compressBitmap(videoBitmapScale, 20);
                    if (newBitmap != null) {
                        mCavas.drawBitmap(newBitmap, Integer.valueOf(block.getX()), Integer.valueOf(block.getY()), null);
                        recycleBitmap(newBitmap);
                    }
                }
                // If compression returns null, no file is saved or sent, but the source bitmap is
                // still recycled and the flag reset below.
                final Bitmap bm = FileUtils.compressBitmap(mFrameBitmap, 20);
                if (bm != null) {
                    FileUtils.saveCaptureBitmapToFile(bm, Constants.PATH_SCREENSHOT, "shotScreen.jpg");
                    sendScreenShot();
                    recycleBitmap(bm);
                    System.gc();
                }
                recycleBitmap(mFrameBitmap);
                System.gc();
                mCaptureFinished = true;
            }

        }.start();
    }

    /**
     * release() is declared to throw IOException here; the exception is only printed.
     */
    private static void releaseRetriever(android.media.MediaMetadataRetriever mmr) {
        try {
            mmr.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Null-safe wrapper; recycle frees the bitmap's pixel memory, so the bitmap must not be drawn
     * afterwards.
     */
    private void recycleBitmap(Bitmap mFrameBitmap) {
        if (mFrameBitmap != null) {
            mFrameBitmap.recycle();
        }
    }

    // 程序在初始化或者网络变化是连接
    @Override
    public void connectStateChange(boolean isConnected) {
        Log.d(TAG, "connectStateChange:" + Thread.currentThread().getName());
        if (isConnected) { //已连接 重新注册设备
            JPush.register(getContext().getApplicationContext());
        }
    }

    /**
     * 亮度调节
     *
     * @param value
     */
    private void changeBrightnessValue(int value) {
        if (value == 0) {
            value = 1;
        }
        XLog.d(TAG, "changeBrightnessValue:" + value);
        if (Build.VERSION.SDK_INT >= 23) {
            HardWareUtil.setScreenBrightness(this, value);
        } else {
            int brightValue = getTargetBrightness(value);
            HardWareUtil.saveScreenBrightness(mContext, brightValue);
        }
        Settings settings = TinySet.get(Settings.class);
        settings.brightness = value;
        TinySet.set(settings);
    }

    /**
     * Maps a percentage to 0–255 with integer division; for example, 40 gives 255 * 40 / 100 = 102
     * and 50 gives 127.
     */
    private int getTargetBrightness(int value) {
        return 255 * value / 100;
    }

    /**
     * 声音调节
     *
     * @param value
     */
    private void changeVolumeValue(int value) {
        // Maps a percentage onto 15 volume steps and truncates; for example, 50 gives 15 * 0.5 =
        // 7.5, which becomes 7, and 100 gives 15.
        HardWareUtil.setVolume(mContext, (int) (15 * ((float) value / (float) 100)));
        XLog.d(TAG, "changeVolumeValue:" + value);
    }

    /**
     * 屏幕开关
     *
     * @param value
     */
    private void changeScreenStaus(int value) {
        // Only 0 turns the screen off; any other value turns it on.
        if (value == 0) {
            // 关闭屏幕
            closeScreen();
        } else {
            openScreen();
        }
    }

    /**
     * Stores the register key and registered flag, hides the QR page with a success toast on the
     * UI thread, then fetches schedules.
     */
    private void registerSuccess(RegisterStateMessage registerMessage) {
        Settings settings = TinySet.get(Settings.class);
        settings.registerCode = registerMessage.registerKey;
        settings.registerStatus = true;
        TinySet.set(settings);

        post(new Runnable() {
            @Override
            public void run() {
                mRegistLayout.removeAllViewsInLayout();
                mRegistLayout.setVisibility(View.GONE);
                showToast("注册成功", PDAToast.Action.SUCCESS);
            }
        });
        getScheduleInfo();
    }

    /**
     * 从服务器获取排程信息
     */
    private void getScheduleInfo() {
        HttpManager.get(HomeRequest.class).querySchedules(new SimpleJsonCallback<List<ScheduleInfoRPTO>>() {

            @Override
            public void onSuccess(boolean isFormCache, String ulr, List<ScheduleInfoRPTO> list) {
                super.onSuccess(isFormCache, ulr, list);
                try {
                    mProgramService.stop();
                    ContentResolver contentResolver = App.getInstance().getApplicationContext()
                            .getContentResolver();

                    // Data from the "U" source and its folder are removed on every successful
                    // fetch, before the schedules are compared.
                    BaseResolver.deleteDataWithFromU(contentResolver);
                    File commonU = new File(Constants.PATH_COMMON_U);
                    if (commonU.exists()) {
                        FileUtils.deleteFileFolder(commonU);
                    }
                    if (list != null && list.size() > 0) {
                        List<Schedule> needUpdateSchedules = new ArrayList<>();
                        List<Program> schedules = ProgramResolver.getAllPrograms(contentResolver);
                        for (int i = 0; i < list.size(); i++) {
                            Schedule schedule = BaseResolver.fromJsonSchedule(list.get(i));
                            boolean isNew = true;
                            for (int a = schedules.size() - 1; a >= 0; a--) {
                                if (schedule.scheduleId.equals(schedules.get(a).getScheduleId())) {
                                    //版本不同需要更新
                                    if (!schedule.scheduleVersion.equals(schedules.get(a).getScheduleVersion())) {
                                        needUpdateSchedules.add(schedule);
                                    }
                                    schedules.remove(schedules.get(a));
                                    isNew = false;
                                    break;
                                }
                            }
                            if (isNew) {
                                needUpdateSchedules.add(schedule);
                            }
                        }
                        // 不匹配的脏数据
                        for (Program program : schedules) {
                            // Stored programs the server no longer lists are deleted, except
                            // INSERT programs, which are kept.
                            if (program.getPlaytype() != PlayType.INSERT) {
                                BaseResolver.deleteDataWithProgramId(contentResolver, program.getId());
                            }
                        }
                        if (needUpdateSchedules.size() > 0) {
                            getPrograms(needUpdateSchedules);
                        }
                    } else {
                        //发出提示 没有需要播放的排程
                        Logger.d(TAG, "服务器没有排程信息、清空数据库！");
                        // An empty or null schedule list clears the store apart from what
                        // deleteDataExcludeType keeps.
                        BaseResolver.deleteDataExcludeType(contentResolver);
                    }
                } catch (Exception e) {
                    Logger.e(TAG, "json converation fail " + e.getMessage());
                    e.printStackTrace();
                } finally {
                    // Runs after getPrograms has only sent its request; that request's own
                    // callbacks stop and start the service again.
                    mProgramService.start();
                }
            }

            @Override
            public void onFailure(boolean isFormCache, String ulr, String err, List<ScheduleInfoRPTO> list) {
                super.onFailure(isFormCache, ulr, err, list);
                mProgramService.start();
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                mProgramService.start();
            }
        });
    }

    /**
     * 排程 及其 Program 置于数据库，之后 ，请求通知 Schedule 服务重新加载 Program 到内存
     *
     * @param needUpdateSchedules
     */
    private void getPrograms(final List<Schedule> needUpdateSchedules) {
        final List<String> ids = new ArrayList<>();
        for (Schedule schedule : needUpdateSchedules) {
            ids.add(schedule.scheduleId);
        }
        HttpManager.get(HomeRequest.class).getSchedulePrograms(ids, new SimpleJsonCallback<String>() {
            @Override
            public void onSuccess(boolean isFormCache, String ulr, String jsonData) {
                super.onSuccess(isFormCache, ulr, jsonData);
                mProgramService.stop();
                ContentResolver mResolver = App.getInstance().getApplicationContext()
                        .getContentResolver();
                try {
                    //解析獲取的排程 並插入到数据库中
                    List<ProgramInfoRPTP> programInfoRPTPS = JSON.parseArray(jsonData, ProgramInfoRPTP.class);
                    String scheduleId = "";
                    if (mProgramService.getPlayingProgram() != null) {
                        scheduleId = mProgramService.getPlayingProgram().getScheduleId();
                    }
                    for (int i = 0; i < programInfoRPTPS.size(); i++) {
                        BaseResolver.savePargram(mResolver, programInfoRPTPS.get(i), "NET", 0);
                    }
                    //如果当前正在播放的节目排程有更新，清除并重新开始播放
                    if (!scheduleId.equals("") && ids.contains(scheduleId)) {
                        mProgramService.clearStrartProgram();
                    } else {
                        mProgramService.start();
                    }
                    scheduleStatusReturn(needUpdateSchedules);
                } catch (Exception e) {
                    e.printStackTrace();
                    mProgramService.start();
                }
            }

            @Override
            public void onFailure(boolean isFormCache, String ulr, String err, String data) {
                super.onFailure(isFormCache, ulr, err, data);
                mProgramService.start();
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                mProgramService.start();
            }
        });
    }

    /**
     * 更换排程信息后通知服务器
     *
     * @param list 变化的排程列表
     */
    private void scheduleStatusReturn(List<Schedule> list) {
        Settings settings = TinySet.get(Settings.class);
        List<GetProgramSuccessRQTO> getProgramSuccessRQTOList = new ArrayList<>();
        for (Schedule schedule : list) {
            GetProgramSuccessRQTO getProgramSuccessRQTO = new GetProgramSuccessRQTO();
            getProgramSuccessRQTO.scheduleId = schedule.scheduleId;
            getProgramSuccessRQTO.version = schedule.scheduleVersion;
            getProgramSuccessRQTO.terminalUuid = settings.uniqueCode;
            getProgramSuccessRQTOList.add(getProgramSuccessRQTO);
        }
        HttpManager.get(HomeRequest.class).getProgramsSuccess(getProgramSuccessRQTOList, new SimpleJsonCallback<String>() {
            @Override
            public void onFailure(boolean isFormCache, String ulr, String err, String data) {
                super.onFailure(isFormCache, ulr, err, data);
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
            }

            @Override
            public void onSuccess(boolean isFormCache, String ulr, String jsonData) {
                super.onSuccess(isFormCache, ulr, jsonData);
            }
        });
    }

    /**
     * 上报当前播放节目信息
     */
    private void sendProgramInfo() {
        Program playingProgram = mProgramService.getPlayingProgram();
        int programID = 0;
        int templateID = 0;
        if (playingProgram != null) {
            programID = Integer.parseInt(playingProgram.getProgramId());
            templateID = Integer.parseInt(playingProgram.getTemplatePath());
        }
        HttpManager.get(HomeRequest.class).sendProgramInfo(programID, templateID, new SimpleJsonCallback<String>() {
            @Override
            public void onFailure(boolean isFormCache, String ulr, String err, String data) {
                super.onFailure(isFormCache, ulr, err, data);
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
            }

            @Override
            public void onSuccess(boolean isFormCache, String ulr, String jsonData) {
                super.onSuccess(isFormCache, ulr, jsonData);
            }
        });
    }


    /**
     * 发送截图
     */
    private void sendScreenShot() {
        HttpManager.get(HomeRequest.class).sendScreenShot(Constants.PATH_SCREENSHOT + "shotScreen.jpg", new SimpleJsonCallback<String>() {
            @Override
            public void onFailure(boolean isFormCache, String ulr, String err, String data) {
                super.onFailure(isFormCache, ulr, err, data);
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
            }

            @Override
            public void onSuccess(boolean isFormCache, String ulr, String jsonData) {
                super.onSuccess(isFormCache, ulr, jsonData);
            }
        });
    }

    /**
     * 开始录屏
     */
    private void StartScreenShot() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            MediaProjectionManager mediaProjectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            startActivityForResult(mediaProjectionManager.createScreenCaptureIntent(), REQUEST_MEDIA_PROJECTION);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //录屏截图结果
        if (requestCode == REQUEST_MEDIA_PROJECTION) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    ScreenShotHelper screenShotHelper = new ScreenShotHelper(getContext(), resultCode, data, new ScreenShotHelper.OnScreenShotListener() {
                        @Override
                        public void onFinish(Bitmap bitmap) {
                            FileUtils.saveCaptureBitmapToFile(bitmap, Constants.PATH_SCREENSHOT, "shotScreen.jpg");
                            sendScreenShot();
                        }
                    });
                    screenShotHelper.startScreenShot();
                }
            }
        }

    }

    @Override
    protected int getContentView() {
        return R.layout.activity_home;
    }

    @Override
    protected View setupTitleBar() {
        return null;
    }

    /**
     * 发送节目下载状态报告
     */
    private void sendProgramDownloadInfo() {
        mSendDownInfoFinished = false;
        final List<SendDownInfoRQTO> downList = new ArrayList<>();
        Program playingProgram = mProgramService.getPlayingProgram();
        List<Material> materials = new ArrayList<>();
        if (playingProgram != null) {
            materials.addAll(MaterialResolver.getAllByProgramId(App.getInstance().getApplicationContext()
                    .getContentResolver(), playingProgram.getId()));
            if (!StringUtils.isNullOrEmpty(playingProgram.getBgPictureName())) {
                downList.add(getSendDownInfoRQTO(playingProgram.getBgPicturePath(), playingProgram.getBgPictureName(), 0));
            }
            if (!StringUtils.isNullOrEmpty(playingProgram.getBgAudioName())) {
                downList.add(getSendDownInfoRQTO(playingProgram.getBgAudioPath(), playingProgram.getBgAudioName(), 1));
            }
            for (Material material : materials) {
                if (material.getCanDownload().equals("true")) {
                    SendDownInfoRQTO mSendDownInfoRQTO = getSendDownInfoRQTO(material.getMaterialPath(), material.getName(), Integer.parseInt(material.getType()));
                    downList.add(mSendDownInfoRQTO);
                }
            }
        }
        HttpManager.get(HomeRequest.class).sendDownloadInfo(downList, new SimpleJsonCallback<String>() {
            @Override
            public void onFailure(boolean isFormCache, String ulr, String err, String data) {
                super.onFailure(isFormCache, ulr, err, data);
                continueSendDownloadInfo(downList);
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                continueSendDownloadInfo(downList);
            }

            @Override
            public void onSuccess(boolean isFormCache, String ulr, String jsonData) {
                super.onSuccess(isFormCache, ulr, jsonData);
                continueSendDownloadInfo(downList);
            }
        });
    }

    /**
     * 如果下载进度不为100 重复下载状态通知
     *
     * @param downList
     */
    private void continueSendDownloadInfo(final List<SendDownInfoRQTO> downList) {
        boolean needDown = false;
        for (SendDownInfoRQTO sendDownInfoRQTO : downList) {
            if (sendDownInfoRQTO.downLoadStatus < 100) {
                needDown = true;
                break;
            }
        }
        if (needDown) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    sendProgramDownloadInfo();
                }
            }, 4 * 1000);
        } else {
            mSendDownInfoFinished = true;
        }
    }

    /**
     * A file already in the common folder counts as 100 with the done text. Otherwise an active
     * download handler gives downloaded * 100 / total, for example 4000 of 8000 gives 50, with its
     * speed cast to int and suffixed "KB/S". No handler, or a total of 0, leaves 0 and the
     * not-started text.
     */
    private SendDownInfoRQTO getSendDownInfoRQTO(String path, String name, int type) {
        SendDownInfoRQTO mSendDownInfoRQTO = new SendDownInfoRQTO();
        String fileName = StringUtils.getFileNameFromUrl(path);
        File file = new File(Constants.PATH_COMMON, fileName);
        float scale = 0;
        String speed = "未开始下载";
        if (file.exists()) {
            scale = 100;
            speed = "下载完成";
        } else {
            FileHttpResponseHandler handler = DownloadManager.getDownloadManager().getHandler(path);
            if (handler != null && handler.getTotalSize() != 0) {
                scale = handler.getDownloadSize() * 100 / handler.getTotalSize();
                speed = (int) handler.getDownloadSpeed() + "KB/S";
            }
        }
        mSendDownInfoRQTO.type = type;
        mSendDownInfoRQTO.title = name;
        mSendDownInfoRQTO.downLoadSpeed = speed;
        mSendDownInfoRQTO.downLoadStatus = scale;
        return mSendDownInfoRQTO;
    }

    /**
     * 发送设备详情信息
     */
    private void sendClientInfo() {
        Settings settings = TinySet.get(Settings.class);
        SendClientInfoRQTO mSendClientInfoRQTO = new SendClientInfoRQTO();
        mSendClientInfoRQTO.terminalUuid = settings.uniqueCode;
        mSendClientInfoRQTO.terminalTime = TimeUtil.getNowDate();//终端当前时间
        if (mProgramService.getPlayingProgram() != null) {
            mSendClientInfoRQTO.programId = mProgramService.getPlayingProgram().getProgramId();//当前播放节目ID
            mSendClientInfoRQTO.programName = mProgramService.getPlayingProgram().getProgramName();//当前播放节目名称
        }
        Disk mDiskInfo = MemoryStatus.updateMemoryStatus(getContext());
        mSendClientInfoRQTO.cpuType = Build.CPU_ABI;//cpu型号
        mSendClientInfoRQTO.cpuProperties = ThermalInfoUtil.getCpuCurFreq(getContext());//cpu当前频率
        mSendClientInfoRQTO.cpuTemp = ThermalInfoUtil.getCpuTemp();//cpu温度
        if (NetWorkUtil.isLanConnected(getContext())) {
            mSendClientInfoRQTO.netInfo = "有线";//当前网络
        } else {
            mSendClientInfoRQTO.netInfo = "无线";//当前网络
        }
        mSendClientInfoRQTO.diskTotal = mDiskInfo.getSdSize();//磁盘总量
        mSendClientInfoRQTO.diskUsed = mDiskInfo.getSdUsed();//磁盘使用量
        mSendClientInfoRQTO.memoryTotal = mDiskInfo.getMemorySize();//内存总量
        mSendClientInfoRQTO.memoryUsed = mDiskInfo.getMemoryUsed();//内存使用量
        mSendClientInfoRQTO.version = SystemInfoUtils.getVersionName(getContext());//app版本
        mSendClientInfoRQTO.brightness = settings.brightness;//屏幕亮度
        // Maps the 15-step volume back to a percentage, rounded half up. For example, 7 → 46.67 →
        // 47, so a value of 50 sent by the server comes back as 47.
        float volume = ((float) SystemInfoUtils.getVolume(getContext()) / 15) * 100;// 音量
        // ROUND_HALF_UP to zero decimals gives a whole number, which the int cast then keeps.
        mSendClientInfoRQTO.volume = (int) new BigDecimal(volume).setScale(0, BigDecimal.ROUND_HALF_UP).floatValue();

        HttpManager.get(HomeRequest.class).sendClientInfo(mSendClientInfoRQTO, new SimpleJsonCallback<String>() {
            @Override
            public void onFailure(boolean isFormCache, String ulr, String err, String data) {
                super.onFailure(isFormCache, ulr, err, data);
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
            }

            @Override
            public void onSuccess(boolean isFormCache, String ulr, String jsonData) {
                super.onSuccess(isFormCache, ulr, jsonData);
            }
        });
    }

    /**
     * Each callback posts its work to the UI thread because the views are changed there.
     * changeMaterial stops the service while blocks and music are updated and starts it again
     * afterwards.
     */
    private ProgramListener programListener = new ProgramListener() {
        /**
         * 当前正在播放的节目 更换TemPlate
         */
        @Override
        public void changeTemplate() {
            post(new Runnable() {
                @Override
                public void run() {
                    updateTemplate();
                }
            });

        }

        /**
         * 素材替换 暂停播放 更新完成后恢复播放
         */
        @Override
        public void changeMaterial() {
            post(new Runnable() {
                @Override
                public void run() {
                    mProgramService.stop();
                    updateMaterial();
                    updateMusic();
                    mProgramService.start();
                }
            });

        }

        /**
         * 加载背景
         */
        @Override
        public void loadBackgroud() {
            post(new Runnable() {
                @Override
                public void run() {
                    updateBackgroud();
                }
            });
        }
        @Override
        public void loadMusic() {
            post(new Runnable() {
                @Override
                public void run() {
                    updateMusic();
                }
            });
        }
    };
}
