/*
 * Sets up app-wide services once per process start, but only in the main process; any other
 * process returns right after the static instance is set. The main process gets the resource
 * package, preferences, database, NoHttp networking and a global crash handler. It then copies
 * manifest meta-data into GloableConfig and Urls, starts the background service and creates the
 * user, hospital and card managers. logout clears user and card state, and onLowMemory backs the
 * managers up.
 */
package com.fenbetor.palmhospital.view.base;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.multidex.MultiDex;

import com.yanzhenjie.nohttp.InitializationConfig;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.URLConnectionNetworkExecutor;
import com.yanzhenjie.nohttp.cache.DBCacheStore;
import com.yanzhenjie.nohttp.cookie.DBCookieStore;
import com.fenbetor.common.inject.ResourceHelper;
import com.fenbetor.common.utils.AppContextTools;
import com.fenbetor.common.utils.CommonUtil;
import com.fenbetor.common.utils.SharedPreferencesUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.common.AppException;
import com.fenbetor.palmhospital.common.DBUtils;
import com.fenbetor.palmhospital.common.LoggorUtil;
import com.fenbetor.palmhospital.config.GloableConfig;
import com.fenbetor.palmhospital.config.Urls;
import com.fenbetor.palmhospital.prescent.manager.CardManager;
import com.fenbetor.palmhospital.prescent.manager.ColorManager;
import com.fenbetor.palmhospital.prescent.manager.HospitalManager;
import com.fenbetor.palmhospital.prescent.manager.UserManager;
import com.fenbetor.palmhospital.prescent.service.AppBackgroundService;

public class BaseApplication extends Application {


    /**
     * Set before the process check, so getInstance returns the application in every process; null
     * before onCreate runs.
     */
    private static BaseApplication instance;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);  //该方法解决分包问题
    }

    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;
        String processName = AppContextTools.getCurProcessName(this);
        // An empty process name, or any name other than the package name, counts as a secondary
        // process and skips all remaining setup.
        if (processName.isEmpty() || !processName.equals(getPackageName())) {
            return;
        }
        ResourceHelper.init("com.fenbetor.palmhospital");
        SharedPreferencesUtil.getInstance(this);

        //数据库初始化
        DBUtils.builder(this);

        // Connect and read timeouts are 2 * 60 * 1000 = 120000 ms, the response cache and cookie
        // store are off, and retry(0) means a failed request is not repeated.
        InitializationConfig noHttpConfig =
                InitializationConfig.newBuilder(this)
                        .connectionTimeout(2 * 60 * 1000)
                        .readTimeout(2 * 60 * 1000)
                        .cacheStore(new DBCacheStore(this).setEnable(false))
                        .cookieStore(new DBCookieStore(this).setEnable(false))
                        .networkExecutor(new URLConnectionNetworkExecutor())
                        .retry(0)
                        .build();
        NoHttp.initialize(noHttpConfig);
        // Uncaught exceptions on threads without their own handler go to AppException's handler.
        Thread.setDefaultUncaughtExceptionHandler(AppException.getAppExceptionHandler());

        getMetaData();

        initUmeng();

        LoggorUtil.v("数据管理","数据恢复");

        UserManager.getInstance();
        HospitalManager.getInstance();
        CardManager.getInstance();
        new DensityHelper(this, 750.0F).activate();
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    private void getMetaData(){
        // Debug logging is on only when the ISDEBUG meta-data is exactly YES.
        LoggorUtil.isDebug = "YES".equals(CommonUtil.getStringMetaData(this, "ISDEBUG"));
        Urls.load(this,CommonUtil.getStringMetaData(this, "SERVICE_BASE_URL"));
        GloableConfig.UMENG_APPKEY = CommonUtil.getStringMetaData(this, "UMENG_APPKEY");
        GloableConfig.UMENG_MESSAGE_SECRET = CommonUtil.getStringMetaData(this, "UMENG_MESSAGE_SECRET");
        GloableConfig.UMENG_CHANNEL = CommonUtil.getStringMetaData(this, "UMENG_CHANNEL");
        GloableConfig.RONG_YUN_KEY = CommonUtil.getStringMetaData(this, "RONG_YUN_KEY");
        GloableConfig.AppVersionCode = CommonUtil.getVersionCode(this) ;
        GloableConfig.AppVersionName = CommonUtil.getVersionName(this) ;
        GloableConfig.AppPackageName = getPackageName() ;
        // Every X is stripped from the meta-data value; isSingleHospital below is true when more
        // than one character remains.
        GloableConfig.HOSPITALId = CommonUtil.getStringMetaData(this, "HOSPITALId").replace("X","") ;
        if("530000".equals(GloableConfig.HOSPITALId)){
            ColorManager.getInstance().setThemeColor(getResources().getString(R.string.btn_enable_color));
        }
        GloableConfig.SUPPORT_AD = CommonUtil.getStringMetaData(this,"SUPPORT_AD") ;
        GloableConfig.EMAIL_TIP = CommonUtil.getStringMetaData(this,"EMAIL_TIP") ;
        GloableConfig.isSingleHospital = GloableConfig.HOSPITALId.length() > 1 ;
        GloableConfig.UPPay_MODE = CommonUtil.getStringMetaData(this,"UPPay_MODE").replace("X","") ;
        GloableConfig.WEI_XIN_APP_ID = CommonUtil.getStringMetaData(this,"WEI_XIN_APP_ID") ;

        // For this version code only, the stored hospital selection is forced into one of three
        // accepted ids, with 520323 written when nothing is stored or the stored id is not among
        // them.
        if(GloableConfig.AppVersionCode == 340){
            String hId = SharedPreferencesUtil.get("SELECT_HOSPITAL_ID") ;
            if(hId == null){
                SharedPreferencesUtil.add("SELECT_HOSPITAL_ID","520323") ;
            }else{
                if(!hId.equals("520321") && !hId.equals("520323") && !hId.equals("520322")){
                    SharedPreferencesUtil.add("SELECT_HOSPITAL_ID","520323") ;
                }
            }
        }
    }

    /** 启动后台服务 **/
    private void initUmeng(){
        Intent intent = new Intent(this, AppBackgroundService.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startService(intent);
    }

    /**
     * Clears the user and card managers and the stored password; the hospital manager is not
     * cleared.
     */
    public static void logout(){
        UserManager.getInstance().clearManager();
        CardManager.getInstance().clearManager();
        SharedPreferencesUtil.delete("pass_word");

    }

    /**内存不足时备份内存**/
    @Override
    public void onLowMemory() {
        //在应用进程被回收之前备份数据
        LoggorUtil.v("数据管理","低内存数据备份");
        // DBUtils.builder runs again before the managers write their backups, and the framework's
        // handler runs last.
        DBUtils.builder(this);
        UserManager.getInstance().backUp();
        CardManager.getInstance().backUp();
        HospitalManager.getInstance().backUp();
        super.onLowMemory();
    }

}
