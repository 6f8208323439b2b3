/*
 * Hands out one shared instance of each remote service interface and builds the concrete
 * implementation the first time its getter is called. All five getters guard creation with the
 * same lock, so two threads asking at once still get a single object. No call order among the
 * getters is needed, and each service is created only if something asks for it.
 */
package com.fenbetor.palmhospital.remote;

import com.fenbetor.palmhospital.remote.impl.AppInfoServiceImpl;
import com.fenbetor.palmhospital.remote.impl.ArticalListServiceImpl;
import com.fenbetor.palmhospital.remote.impl.DailyListServiceImpl;
import com.fenbetor.palmhospital.remote.impl.HospitalInfoServiceImpl;
import com.fenbetor.palmhospital.remote.impl.UserInfoServiceImpl;
import com.fenbetor.palmhospital.remote.service.AppInfoService;
import com.fenbetor.palmhospital.remote.service.ArticalListService;
import com.fenbetor.palmhospital.remote.service.DailyListService;
import com.fenbetor.palmhospital.remote.service.HospitalInfoService;
import com.fenbetor.palmhospital.remote.service.UserInfoService;

public class ServiceFactory {

    /**
     * One monitor shared by every getter, so a thread creating any one service briefly blocks
     * callers of the other four as well.
     */
    private static final Object LOCK = new Object();
    private static DailyListService dailyListService;
    private static HospitalInfoService hospitalInfoService;
    private static AppInfoService appInfoService;
    private static UserInfoService userInfoService;
    private static ArticalListService articalListService;

    public static DailyListService getDailyListService() {
        synchronized (LOCK) {
            // The null check sits inside the lock so the check and the assignment act as one step;
            // without it, two first callers could each build an implementation and one would be
            // lost.
            if (dailyListService == null) {
                dailyListService = new DailyListServiceImpl();
            }
        }
        // Every later call returns this same instance, so any state an implementation keeps is
        // shared by all of its callers.
        return dailyListService;
    }

    public static HospitalInfoService getHospitalInfoService() {
        synchronized (LOCK) {
            if (hospitalInfoService == null) {
                hospitalInfoService = new HospitalInfoServiceImpl();
            }
        }
        return hospitalInfoService;
    }
    public static AppInfoService getAppInfoService() {
        synchronized (LOCK) {
            if (appInfoService == null) {
                appInfoService = new AppInfoServiceImpl();
            }
        }
        return appInfoService;
    }
    public static UserInfoService getUserInfoService() {
        synchronized (LOCK) {
            if (userInfoService == null) {
                userInfoService = new UserInfoServiceImpl();
            }
        }
        return userInfoService;
    }
    public static ArticalListService getArticalListService() {
        synchronized (LOCK) {
            if (articalListService == null) {
                articalListService = new ArticalListServiceImpl();
            }
        }
        return articalListService;
    }

}
