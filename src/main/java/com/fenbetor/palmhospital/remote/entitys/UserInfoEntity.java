/*
 * Carries what the server returns for a user: the user and auth records, outpatient and inpatient
 * default cards, card, health-card, social-security-card, hospital and hospital-function lists,
 * and a list of configuration entries. Every list getter turns a null field into a new empty
 * ArrayList, so callers can iterate without null checks. That empty list is not stored, so items
 * added to it are lost. getBusinessConfigMap builds a code-to-value map from businessConfigList
 * and caches it in a field. getFrequenceHospitalIdList reads the hospital list field directly to
 * collect ids.
 */
package com.fenbetor.palmhospital.remote.entitys;

import com.fenbetor.palmhospital.bean.DefaultCard;
import com.fenbetor.palmhospital.bean.HealthCard;
import com.fenbetor.palmhospital.bean.Hospital;
import com.fenbetor.palmhospital.bean.HospitalFunction;
import com.fenbetor.palmhospital.bean.Sscard;
import com.fenbetor.palmhospital.bean.User;
import com.fenbetor.palmhospital.bean.UserAuth;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserInfoEntity {

    private User user;
    private UserAuth userAuth;
    private List<BusinessConfigEntity> businessConfigList;   //配置参数
    private List<DefaultCard> cardFrequentUsedList; //就诊卡(常用) 可以多个

    public DefaultCard getDefaultCard() {
        return defaultCard;
    }

    public void setDefaultCard(DefaultCard defaultCard) {
        this.defaultCard = defaultCard;
    }

    public DefaultCard getDefaultCard_zy() {
        return defaultCard_zy;
    }

    public void setDefaultCard_zy(DefaultCard defaultCard_zy) {
        this.defaultCard_zy = defaultCard_zy;
    }

    private DefaultCard defaultCard; //门诊默认就诊卡
    private DefaultCard defaultCard_zy; //住院默认就诊卡

    private List<HealthCard> healthCardList; //健康卡(用户持有) 可以多个
    private List<HealthCard> healthCardList_zy; //住院默认健康卡(用户持有) 可以多个

    private List<Hospital>  hospitalFrequentUsedList; //院区信息
    private List<HospitalFunction> hospitalFunctionList;
    private List<Sscard> sscardList ;

    /**
     * Derived cache filled from businessConfigList by getBusinessConfigMap. It is not meant to be
     * set from outside, and no setter is shown.
     */
    private Map<String,Object> businessConfigMap;

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }




    public UserAuth getUserAuth() {
        return userAuth;
    }

    public void setUserAuth(UserAuth userAuth) {
        this.userAuth = userAuth;
    }

    public List<BusinessConfigEntity> getBusinessConfigList() {
        return businessConfigList;
    }

    public void setBusinessConfigList(List<BusinessConfigEntity> businessConfigList) {
        this.businessConfigList = businessConfigList;
    }

    public List<DefaultCard> getCardFrequentUsedList() {
        // When the field is null, a fresh list is returned on each call and the field stays null.
        // A later call therefore returns a different empty list.
        if(cardFrequentUsedList == null){
            return new ArrayList<>();
        }else
        return cardFrequentUsedList;

    }

    public void setCardFrequentUsedList(List<DefaultCard> cardFrequentUsedList) {
        this.cardFrequentUsedList = cardFrequentUsedList;
    }

    public List<HealthCard> getHealthCardList() {
        if(healthCardList ==null){
            return new ArrayList<>();
        }else
        return healthCardList;
    }

    public void setHealthCardList(List<HealthCard> healthCardList) {
        this.healthCardList = healthCardList;
    }

    public List<HealthCard> getHealthCardList_zy() {

        if(healthCardList_zy == null){
            return new ArrayList<>();
        }else
        return healthCardList_zy;
    }

    public void setHealthCardList_zy(List<HealthCard> healthCardList_zy) {
        this.healthCardList_zy = healthCardList_zy;
    }

    public List<Hospital> getHospitalFrequentUsedList() {
        if(hospitalFrequentUsedList ==null){
            return new ArrayList<>();
        }else
        return hospitalFrequentUsedList;
    }

    public void setHospitalFrequentUsedList(List<Hospital> hospitalFrequentUsedList) {
        this.hospitalFrequentUsedList = hospitalFrequentUsedList;
    }

    public List<HospitalFunction> getHospitalFunctionList() {
        if(hospitalFunctionList==null){
            return new ArrayList<>();
        }
        return hospitalFunctionList;
    }

    public void setHospitalFunctionList(List<HospitalFunction> hospitalFunctionList) {
        this.hospitalFunctionList = hospitalFunctionList;
    }

    public List<Sscard> getSscardList() {
        if(sscardList == null){
            return new ArrayList<>();
        }else
            return sscardList;
    }

    public void setSscardList(List<Sscard> sscardList) {
        this.sscardList = sscardList;
    }

    public Map<String,Object> getBusinessConfigMap() {
        // The map is rebuilt only when it is null or empty. Once it holds entries, later calls to
        // setBusinessConfigList do not change it. If the config list is null or empty, the map
        // stays empty and is rebuilt on every call.
        if(businessConfigMap==null || businessConfigMap.size()==0){
            businessConfigMap = new HashMap<>();
            if(businessConfigList != null){
                for(BusinessConfigEntity b:businessConfigList){
                    // Entries are added in list order, so a duplicate code keeps the last value.
                    // For example, ("A",1) then ("A",2) gives A=2.
                    businessConfigMap.put(b.getConfigCode(),b.getConfigValue());
                }
            }
        }

        return businessConfigMap;
    }

    /**
     * Returns a new list on each call, one id per hospital in list order, including any null ids.
     * A null hospital list gives an empty list.
     */
    public List<String> getFrequenceHospitalIdList() {
        List<String> ids = new ArrayList<>();
        if(hospitalFrequentUsedList != null){
            for(Hospital h : hospitalFrequentUsedList){
                ids.add(h.getHospitalId());
            }
        }
        return ids;
    }
}
