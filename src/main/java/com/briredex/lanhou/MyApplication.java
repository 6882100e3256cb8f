package com.briredex.lanhou;

import android.support.multidex.MultiDexApplication;

import cn.jpush.android.api.JPushInterface;

import com.anupcowkur.reservoir.Reservoir;
import com.baidu.mapapi.SDKInitializer;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
import com.briredex.lanhou.activity.message.location.LocationHelper;
import com.briredex.lanhou.manager.config.DebugConfig;
import com.briredex.lanhou.manager.network.NetworkMonitor;
import com.briredex.lanhou.manager.patch.PatchLoader;
import com.briredex.lanhou.sdk.update.PublicKeyLoader;
import com.briredex.library.helper.ActivityServiceHelper;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.orhanobut.logger.Logger;
import com.path.android.jobqueue.JobManager;
import com.path.android.jobqueue.config.Configuration;

import io.rong.imkit.RongIM;

public class MyApplication extends MultiDexApplication {

    private static MyApplication instance;

    private JobManager jobManager;
    private FFmpeg ffmpeg;

    /**
     * Set in the constructor, so getInstance() is non-null before onCreate runs; the job manager
     * and ffmpeg fields stay null until onCreate reaches them.
     */
    public MyApplication() {
        instance = this;
    }

    public static MyApplication getInstance() {
        return instance;
    }

    /**
     * 在主进程中初始化各个组件
     */
    private void initAppComponents() {

        // Runs only in the process named after the package; other processes of the app skip all of
        // these, so getJobManager() and getFFmpeg() return null there.
        if (getApplicationInfo().packageName.equals(ActivityServiceHelper.getCurProcessName(getApplicationContext()))
                || "com.briredex.lanhou".equals(ActivityServiceHelper.getCurProcessName(getApplicationContext()))) {
            // Order matters: initLogger must run before initFFmpeg, since the FFmpeg failure paths
            // log through Logger.
            initPatchLoader();
            initDebugConfig();
            PublicKeyLoader.loadPublicKey(this);
            initImageLoader();
            initReservoir();
            initLogger();
            initJobManager();
            initJPush();
            initNetworkManager();
            initBaiduMap();
            initFFmpeg();
            initNothing();
        }
    }

    private void initImageLoader() {
        // Disk cache is capped at 52,428,800 bytes and 100 files; decoded images in memory are
        // limited to 480x800 within a 2,097,152-byte cache whose weak references the GC may clear.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .diskCacheSize(50 * 1024 * 1024) // 50 Mb
                .diskCacheFileCount(100)
                .threadPoolSize(3)
                .memoryCacheExtraOptions(480, 800)
                .memoryCacheSize(2 * 1024 * 1024) // 2 Mb
                .threadPriority(Thread.NORM_PRIORITY - 1)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .memoryCache(new WeakMemoryCache())
                .build();
        ImageLoader.getInstance().init(config);
    }

    private void initBaiduMap() {
        SDKInitializer.initialize(getApplicationContext());
    }

    private void initReservoir() {
        try {
            // Cache size is 409,600 bytes. A failure is only printed, so later Reservoir calls may
            // fail.
            Reservoir.init(this, 400 * 1024L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initRongIM() {
        // Also runs in the "io.rong.push" process, where initAppComponents does nothing.
        if (getApplicationInfo().packageName.equals(ActivityServiceHelper.getCurProcessName(getApplicationContext()))
                || "io.rong.push".equals(ActivityServiceHelper.getCurProcessName(getApplicationContext()))) {
            LocationHelper.init(this);
            RongIM.init(this);
        }
    }

    private void initJPush() {
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
    }

    private void initLogger() {
        // Set up once, here; the backdoor's log switch (read by initDebugConfig) picks the level.
        Logger.init("lanhou").logLevel(DebugConfig.INSTANCE.logLevel());
    }

    private void initJobManager() {
        // One to five consumers; with load factor 5, another consumer starts per five pending
        // jobs, and idle extras stop after 120 seconds.
        Configuration configuration = new Configuration.Builder(this)
                .customLogger(new JobLogger(this))
                .minConsumerCount(1)//always keep at least one consumer alive
                .maxConsumerCount(5)//up to 5 consumers at a time
                .loadFactor(5)//5 jobs per consumer
                .consumerKeepAlive(120)//wait 2 minute
                .build();
        this.jobManager = new JobManager(this, configuration);
    }

    private void initNetworkManager() {
        NetworkMonitor.getInstance(getApplicationContext()).startObserving();
    }

    private void initFFmpeg() {
        this.ffmpeg = FFmpeg.getInstance(getApplicationContext());
        try {
            // Loading is asynchronous and reported to the handler. On an unsupported device ffmpeg
            // stays set but its binary is not loaded.
            ffmpeg.loadBinary(new FFmpegLoadHandler(this));
        } catch (FFmpegNotSupportedException e) {
            e.printStackTrace();
            Logger.e("initFFmpeg error = ", e.getMessage());
        }
    }

    private void initNothing() {
    }

    private void initDebugConfig() {
        DebugConfig.INSTANCE.init(getApplicationContext());
    }

    private void initPatchLoader() {
        PatchLoader.INSTANCE.init(this);
    }

    public JobManager getJobManager() {
        return jobManager;
    }

    public FFmpeg getFFmpeg() {
        return ffmpeg;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initAppComponents();
        // Has its own process check, separate from the one in initAppComponents.
        initRongIM();
    }
}
