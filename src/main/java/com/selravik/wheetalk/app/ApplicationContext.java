/*
 * Application subclass that starts process-wide services when the process starts and holds a few
 * static flags that other code reads and writes through accessors. onCreate first runs the setup
 * shared by every process. Where CoreService.isWmsProcess is true, it only configures the SDK and
 * returns. Otherwise it goes on to set up the notifier, core service, managers, image loader, job
 * manager, background executor and main-thread handler. An inner lifecycle callback counts started
 * activities for isAppInForeground, and runInBackground, runOnMainThread and getJobManager depend
 * on fields set only by that full path.
 */
package com.selravik.wheetalk.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.multidex.MultiDex;

import com.prirara.msg.boot.CoreService;
import com.prirara.msg.boot.remote.CoreServiceProxy;
import com.prirara.msg.config.SDKConfig;
import com.prirara.msg.imservice.manager.MasterManager;
import com.prirara.msg.imservice.manager.VolleyController;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.ConfigurationUtils;
import com.umeng.analytics.MobclickAgent;
import com.selravik.library.application.BaseApplication;
import com.selravik.wheetalk.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.LogConfig;
import unnamed.ReportSpamManager;
import unnamed.AppContextHolder;
import unnamed.CrashHandler;
import unnamed.GroupAvatarManager;
import unnamed.AccountManager;
import unnamed.CpManager;
import unnamed.NearbyRequestManager;
import unnamed.AppLogger;
import unnamed.AudioPlayManager;
import unnamed.HttpManager;
import unnamed.Notifier;
import unnamed.AnalyticsUtil;
import unnamed.StrictModeUtils;
import unnamed.AppImageDownloader;
import unnamed.JobManager;
import unnamed.JobConfiguration;
import unnamed.AppContext;

public class ApplicationContext extends BaseApplication {
    private static final String simpleName = ApplicationContext.class
            .getSimpleName();
    public static String defaultValue = "";
    private Handler mainHandler;
    private ExecutorService executorService;
    private JobManager jobManager;
    private static ApplicationContext instance;
    private static boolean returnToMain;
    /**
     * Stored and returned as the same array reference, so a caller that changes the returned bytes
     * changes what every later caller sees.
     */
    private static byte[] signature;
    private static boolean ready;
    private static DisplayImageOptions imageOptions;
    private static int memoryClass;
    /**
     * Stays -1 until some caller uses setStartTime, since nothing in this class assigns it.
     */
    private static long startTime = -1;
    private static boolean  background = false;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so getInstance returns this during the rest of onCreate. It is null before
        // onCreate runs.
        instance = this;
        // Strict mode checks run only in debug builds, and they are switched on before any other
        // setup so that setup is checked too.
        if (AppContextHolder.isDebug()) {

            StrictModeUtils.enableStrictModeDefaults();
        }
        // The crash handler, AsyncTask preload and Volley init come before the process check, so
        // they run in every process of the app.
        CrashHandler.getInstance().register();
        preloadAsyncTask();
        VolleyController.instance().init(this);
        // In that process onCreate returns here, so the executor, handler, job manager, image
        // options and activity counter are never set up: runInBackground and runOnMainThread would
        // hit null fields, and isAppInForeground always reports false.
        if (CoreService.isWmsProcess(getApplicationContext())) {

            //SDK CONFIG
            SDKConfig.initSDKConfig(false);
            SDKConfig.setLogOpen(AppContextHolder.isDebug());
            SDKConfig.setChannelId(AppContextHolder.getChannel());
            return;
        }

        Context context = getApplicationContext();
        Notifier.stopNotificationService(context);
        Notifier.getInstance().init(context);
        // 启动服务
        startCoreService(context);

        SDKConfig.initSDKConfig(false);
        SDKConfig.setLogOpen(AppContextHolder.isDebug());

        // Registered during Application.onCreate, which runs before any activity is created, so
        // the counter starts from zero and sees every onActivityStarted.
        registerActivityLifecycleCallbacks(new ActivityCountCallbacks());

        HttpManager.getInstance(context);
        AccountManager.getInstance().setContext(context);
        ReportSpamManager.getInstance().init(context);
        NearbyRequestManager.getInstance().setContext(context);

        CpManager.getInstance().setContext(context);
        AudioPlayManager.getInstance().init(context);
        AnalyticsUtil.initAnalytics(context, false, false);
        AnalyticsUtil.onPageStart(AppContextHolder.getChannel());

        AppContext.init(this);
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.cacheInMemory(true);
        builder.cacheOnDisk(true);
        builder.considerExifParams(true);
        DisplayImageOptions defaultOptions = builder.build();
        // This is the value exposed through getImageOptions; the defaultOptions built just above
        // serve only as the image loader's default.
        imageOptions = ConfigurationUtils
                .getHttpDownloadDisOptions(R.drawable.default_avatar,
                        R.drawable.default_avatar, R.drawable.default_avatar);
        // Memory cache budget is an eighth of the heap limit for heaps of 128 MB or more, else a
        // twelfth. For example, a 256 MB limit (268435456 bytes) gives 33554432 bytes (32 MB), and
        // a 96 MB limit (100663296 bytes) gives 8388608 bytes (8 MB).
        int memorySize = (int) Runtime.getRuntime().maxMemory();
        AppLogger.debug(simpleName, Integer.toString(memorySize));
        if (memorySize >= 1024 * 1024 * 128) {
            memorySize = memorySize / 8;
        } else {
            memorySize = memorySize / 12;
        }

        // LIFO queueing loads the most recently requested images first, so images just scrolled
        // into view go before older requests. Only one size of each image is kept in memory, and
        // disk cache files are named by MD5 hash.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                context).threadPriority(3)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCacheSize(memorySize)//单位：byte
                .diskCacheSize(200 * 1024 * 1024) // 200 Mb
                .imageDownloader(new AppImageDownloader(context))
                .discCacheFileNameGenerator(
                        new Md5FileNameGenerator()).tasksProcessingOrder(
                        QueueProcessingType.LIFO)
                .defaultDisplayImageOptions(defaultOptions).build();
        ImageLoader.getInstance().init(config);

        MobclickAgent.updateOnlineConfig(context);
        MobclickAgent.setDebugMode(false);


        initJobManager();
        //初始化头像管理类
        GroupAvatarManager.getInstance().init(context);
        LogConfig.setLevel(LogConfig.Level.ERROR);
        SDKConfig.setChannelId(AppContextHolder.getChannel());

        MasterManager.instance().init(this);

        // Created last, so runInBackground and runOnMainThread must not be called by anything that
        // runs earlier in onCreate.
        executorService = Executors.newCachedThreadPool();
        mainHandler = new Handler(getMainLooper());
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installing MultiDex here, before onCreate, makes classes in secondary dex files loadable
        // by the time onCreate runs.
        MultiDex.install(base);
    }

    /**
     * The cached pool starts a new thread whenever no idle one is free, so the number of tasks
     * running at once has no limit.
     */
    public void runInBackground(final Runnable runnable) {

        executorService.execute(runnable);
    }

    public void runOnMainThread(final Runnable runnable) {

        // Always queued on the main looper, so the runnable runs later even when the caller is
        // already on the main thread.
        mainHandler.post(runnable);
    }

    public JobManager getJobManager() {
        return jobManager;
    }

    /**
     * Starts the service with an explicit intent, then has the proxy start its manager and bind.
     * Being static, it can be called with any context, not only from onCreate.
     */
    public static void startCoreService(Context ctx) {
        Intent serviceIntent = new Intent();
        serviceIntent.setClass(ctx, CoreService.class);
        ctx.startService(serviceIntent);
        CoreServiceProxy.instance().startManager(ctx);
        CoreServiceProxy.instance().bindService();

    }

    public static ApplicationContext getInstance() {

        return instance;
    }

    public static byte[] getSignature() {

        return signature;
    }

    public static void setSignature(byte[] signature) {

        ApplicationContext.signature = signature;
    }

    public static boolean isReady() {

        return ready;
    }

    public static void setReady(boolean ready) {

        ApplicationContext.ready = ready;
    }

    public static DisplayImageOptions getImageOptions() {
        return imageOptions;
    }

    public static int getMemoryClass() {

        return memoryClass;
    }

    public static void setMemoryClass(int memoryClass) {

        ApplicationContext.memoryClass = memoryClass;
    }

    public static long getStartTime() {

        return startTime;
    }

    public static void setStartTime(long startTime) {

        ApplicationContext.startTime = startTime;
    }

    /**
     * Set when a chat screen is left for the main screen rather than back.
     */
    public static void setReturnToMain(boolean returnToMain) {
        ApplicationContext.returnToMain = returnToMain;
    }

    public static boolean isBackground() {

        return background;
    }

    public static void setBackground(boolean background) {

        ApplicationContext.background = background;
    }

    public static boolean isAppInForeground() {
        // True while at least one activity is between onStart and onStop. Requires onCreate to
        // have set instance.
        return isAnyActivityStarted(instance);
    }

    /**
     * Needs a non-null context, and the count only moves if that instance registered
     * ActivityCountCallbacks in onCreate.
     */
    public static boolean isAnyActivityStarted(ApplicationContext context) {
        return context.getStartedActivityCount() > 0;
    }

    /**
     * Lifecycle callbacks arrive on the main thread, so there is no locking. When activity A opens
     * B, B starts before A stops: the count goes 1, 2, 1 and never drops to 0 in between.
     */
    private int startedActivityCount;

    public int getStartedActivityCount() {
        return startedActivityCount;
    }

    class ActivityCountCallbacks implements Application.ActivityLifecycleCallbacks{

        private ActivityCountCallbacks() {
        }

        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        public void onActivityStarted(Activity activity) {
            startedActivityCount++;
        }

        public void onActivityResumed(Activity activity) {
        }

        public void onActivityPaused(Activity activity) {
        }

        public void onActivityStopped(Activity activity) {
            startedActivityCount--;
        }

        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        public void onActivityDestroyed(Activity activity) {
        }
    }

    /**
     * At most three jobs run at once on the job manager's threads, and each job is retried at most
     * three times.
     */
    private void initJobManager() {
        JobConfiguration config = new JobConfiguration.Builder(this).minThreadCount(1)
                .maxThreadCount(3)
                .maxRetryCount(3)
                .workInterval(120)
                .build();
        jobManager = new JobManager(this, config);
    }

    // Loads the AsyncTask class from the main thread
    private void preloadAsyncTask() {
        Class cls = AsyncTask.class;
        String preLoadClassName = cls.getName();
        try {
            Class.forName(preLoadClassName);
        } catch (ClassNotFoundException e) {
            AppLogger.debug(simpleName, e.toString());
        }
    }
}
