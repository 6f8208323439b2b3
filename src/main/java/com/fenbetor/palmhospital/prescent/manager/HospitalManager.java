/*
 * Keeps, in one process-wide instance, the hospital list, a map from hospital id to hospital, the
 * ids of frequent hospitals, the current hospital's functions and business configuration, and the
 * ad list. As with the card data, backUp writes each field to the DBUtils app cache and recorvery,
 * which the constructor runs, reads it back; setters change memory only. The current hospital is
 * not a field: its id lives in the SELECT_HOSPITAL_ID preference and is resolved through
 * hospitalMap. The same map turns frequent hospital ids into hospitals.
 */
package com.fenbetor.palmhospital.prescent.manager;

import com.fenbetor.common.utils.SharedPreferencesUtil;
import com.fenbetor.palmhospital.bean.Hospital;
import com.fenbetor.palmhospital.bean.HospitalAd;
import com.fenbetor.palmhospital.bean.HospitalFunction;
import com.fenbetor.palmhospital.common.DBUtils;
import com.fenbetor.palmhospital.common.LoggorUtil;
import com.fenbetor.palmhospital.config.GloableConfig;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 医院数据管理：医院列表、当前医院（偏好 SELECT_HOSPITAL_ID）、医院功能、业务配置、广告图
 */
public class HospitalManager {

    /**
     * 医院列表
     */
    private List<Hospital> hospitalList = new ArrayList<Hospital>();
    /**
     * setHospitalList does not update this map, so a hospital that is only in the list is not
     * found by getCurrentHospital or getFrequentHospitalList.
     */
    private Map<String, Hospital> hospitalMap = new HashMap<String, Hospital>();
    /**
     * 常用医院
     */
    private List<String> frequentHospitalIdList = new ArrayList<String>();
    /**
     * 当前医院的功能和业务配置
     */
    private List<HospitalFunction> hospitalFunctionList = new ArrayList<HospitalFunction>();
    private Map<String, Object> configMap = new HashMap<String, Object>();
    /**
     * Null until set or recovered. backUp skips it while it is null, which leaves any list stored
     * earlier in the cache.
     */
    private List<HospitalAd> adList;

    private static HospitalManager instance;

    private HospitalManager() {
        recorvery();
    }

    public static HospitalManager getInstance() {
        if (instance == null) {
            synchronized (HospitalManager.class) {
                if (instance == null) {
                    instance = new HospitalManager();
                }
            }
        }
        return instance;
    }

    public void backUp() {
        LoggorUtil.v("数据管理", "医院数据备份");
        DBUtils.getInstance().addAppCache("BACK_UP_HOSPITAL_LIST", hospitalList);
        DBUtils.getInstance().addAppCache("BACK_UP_HOSPITAL_MAP", hospitalMap);
        DBUtils.getInstance().addAppCache("BACK_UP_FREQUENT_HOSPITAL", frequentHospitalIdList);
        DBUtils.getInstance().addAppCache("BACK_UP_HOSPITAL_FUNCTION", hospitalFunctionList);
        DBUtils.getInstance().addAppCache("BACK_UP_CONFIG_MAP", configMap);
        if (adList != null) {
            DBUtils.getInstance().addAppCache("BACK_UP_AD_LIST", adList);
        }
    }

    /**
     * Each field is replaced only when the cache returns a value. Values read back into the
     * Map<String, Object> through Gson take Gson's default types, so numbers become Double.
     */
    public void recorvery() {
        LoggorUtil.v("数据管理", "医院数据恢复");
        Object obj = DBUtils.getInstance().findAppCacheObject("BACK_UP_HOSPITAL_LIST", new TypeToken<List<Hospital>>() {
        }.getType());
        if (obj != null) {
            hospitalList = (List<Hospital>) obj;
        }
        obj = DBUtils.getInstance().findAppCacheObject("BACK_UP_HOSPITAL_MAP", new TypeToken<Map<String, Hospital>>() {
        }.getType());
        if (obj != null) {
            hospitalMap = (Map<String, Hospital>) obj;
        }
        obj = DBUtils.getInstance().findAppCacheObject("BACK_UP_FREQUENT_HOSPITAL", new TypeToken<List<String>>() {
        }.getType());
        if (obj != null) {
            frequentHospitalIdList = (List<String>) obj;
        }
        obj = DBUtils.getInstance().findAppCacheObject("BACK_UP_HOSPITAL_FUNCTION", new TypeToken<List<HospitalFunction>>() {
        }.getType());
        if (obj != null) {
            hospitalFunctionList = (List<HospitalFunction>) obj;
        }
        obj = DBUtils.getInstance().findAppCacheObject("BACK_UP_CONFIG_MAP", new TypeToken<Map<String, Object>>() {
        }.getType());
        if (obj != null) {
            configMap = (Map<String, Object>) obj;
        }
        obj = DBUtils.getInstance().findAppCacheObject("BACK_UP_AD_LIST", new TypeToken<List<HospitalAd>>() {
        }.getType());
        if (obj != null) {
            adList = (List<HospitalAd>) obj;
        }
    }

    /**
     * 清空当前医院的功能和业务配置（切换医院、重新登录前）
     */
    public void clearHospitalConfig() {
        // The hospital list, the map, the frequent ids and the ads are kept.
        hospitalFunctionList = new ArrayList<HospitalFunction>();
        configMap = new HashMap<String, Object>();
        DBUtils.getInstance().deleteAppCacheByCacheName("BACK_UP_HOSPITAL_FUNCTION");
        DBUtils.getInstance().deleteAppCacheByCacheName("BACK_UP_CONFIG_MAP");
    }

    /**
     * 当前医院：用户选择的医院（SELECT_HOSPITAL_ID），单医院版本未选择时为配置的医院
     */
    public Hospital getCurrentHospital() {
        String hospitalId = SharedPreferencesUtil.get("SELECT_HOSPITAL_ID");
        // Example: with no stored selection, a single-hospital build uses
        // GloableConfig.HOSPITALId, while a multi-hospital build returns null until a hospital is
        // chosen. An id that is missing from hospitalMap also gives null.
        if (hospitalId == null && GloableConfig.isSingleHospital) {
            hospitalId = GloableConfig.HOSPITALId;
        }
        if (hospitalId == null) {
            return null;
        }
        return hospitalMap.get(hospitalId);
    }

    public void setCurrentHospital(Hospital hospital) {
        // The map entry stays in memory until backUp, while the preference is written at once.
        // Call backUp afterwards so the stored id still resolves after a restart.
        hospitalMap.put(hospital.getHospitalId(), hospital);
        SharedPreferencesUtil.add("SELECT_HOSPITAL_ID", hospital.getHospitalId());
    }

    public List<Hospital> getHospitalList() {
        return hospitalList;
    }

    public void setHospitalList(List<Hospital> hospitalList) {
        this.hospitalList = hospitalList;
    }

    public Map<String, Hospital> getHospitalMap() {
        return hospitalMap;
    }

    /**
     * 常用医院，按常用医院ID的顺序，未知的医院ID略过
     */
    public List<Hospital> getFrequentHospitalList() {
        List<Hospital> list = new ArrayList<Hospital>();
        // Example: ids [h2, h9, h1], with h9 not in the map, give [h2, h1].
        for (String hospitalId : frequentHospitalIdList) {
            Hospital hospital = hospitalMap.get(hospitalId);
            if (hospital != null) {
                list.add(hospital);
            }
        }
        return list;
    }

    public void setFrequentHospitalIdList(List<String> frequentHospitalIdList) {
        this.frequentHospitalIdList = frequentHospitalIdList;
    }

    public List<HospitalFunction> getHospitalFunctionList() {
        return hospitalFunctionList;
    }

    public void setHospitalFunctionList(List<HospitalFunction> hospitalFunctionList) {
        this.hospitalFunctionList = hospitalFunctionList;
    }

    public Map<String, Object> getConfigMap() {
        return configMap;
    }

    public void setConfigMap(Map<String, Object> configMap) {
        this.configMap = configMap;
    }

    public List<HospitalAd> getAdList() {
        return adList;
    }

    public void setAdList(List<HospitalAd> adList) {
        this.adList = adList;
    }
}
