/*
 * Keeps the user's cards in one process-wide instance: a default outpatient card, a default
 * inpatient card, outpatient and inpatient health card lists, social security cards, and a
 * most-recent-first list of frequent cards. State lives in memory. backUp writes each field to the
 * DBUtils app cache under a fixed key, and recorvery, which the constructor runs, reads them back.
 * Setters and the frequent-card methods change memory only, so backUp must follow for a change to
 * survive. clearManager drops everything, and clearHospitalConfig drops only the hospital-bound
 * cards, both in memory and in the cache.
 */
package com.fenbetor.palmhospital.prescent.manager;

import com.fenbetor.palmhospital.bean.DefaultCard;
import com.fenbetor.palmhospital.bean.HealthCard;
import com.fenbetor.palmhospital.bean.Sscard;
import com.fenbetor.palmhospital.common.DBUtils;
import com.fenbetor.palmhospital.common.LoggorUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 卡片数据管理：默认卡（门诊/住院）、健康卡、住院卡、社保卡、常用就诊卡
 */
public class CardManager {

    /**
     * 默认就诊卡（门诊）
     */
    private DefaultCard defaultCard;
    /**
     * 默认住院卡
     */
    private DefaultCard defaultIPCard;

    /**
     * Getters hand out these list objects themselves, so a caller that edits a returned list edits
     * the manager's state.
     */
    private List<HealthCard> healthCardList = new ArrayList<HealthCard>();
    private List<HealthCard> healthIPCardList = new ArrayList<HealthCard>();
    private List<Sscard> ssCardList = new ArrayList<Sscard>();
    /**
     * 常用就诊卡
     */
    private List<DefaultCard> frequentCardList = new ArrayList<DefaultCard>();

    private static CardManager instance;

    private CardManager() {
        recorvery();
    }

    /**
     * Double-checked creation: the first call builds the instance, and building it loads the
     * cached cards.
     */
    public static CardManager getInstance() {
        if (instance == null) {
            synchronized (CardManager.class) {
                if (instance == null) {
                    instance = new CardManager();
                }
            }
        }
        return instance;
    }

    public void backUp() {
        LoggorUtil.v("数据管理", "卡片数据备份");
        // A null default card is not written, so a card stored earlier under this key stays there
        // and recorvery loads it again; only the two clear methods delete it.
        if (defaultCard != null) {
            DBUtils.getInstance().addAppCache("BACK_UP_DEFAULT_CARD", defaultCard);
        }
        if (defaultIPCard != null) {
            DBUtils.getInstance().addAppCache("BACK_UP_DEFAULT_IP_CARD", defaultIPCard);
        }
        DBUtils.getInstance().addAppCache("BACK_UP_HEALTH_CARD", healthCardList);
        DBUtils.getInstance().addAppCache("BACK_UP_HEALTH_IP_CARD", healthIPCardList);
        DBUtils.getInstance().addAppCache("BACK_UP_SSCARD", ssCardList);
        DBUtils.getInstance().addAppCache("BACK_UP_FREQUENT_CARD", frequentCardList);
    }

    public void recorvery() {
        LoggorUtil.v("数据管理", "卡片数据恢复");
        // Each field is replaced only when the cache returns a value. A missing key keeps the
        // current value, which on first start is an empty list or a null default card.
        Object obj = DBUtils.getInstance().findAppCacheObject("BACK_UP_DEFAULT_CARD", new TypeToken<DefaultCard>() {
        }.getType());
        if (obj != null) {
            defaultCard = (DefaultCard) obj;
        }
        obj = DBUtils.getInstance().findAppCacheObject("BACK_UP_DEFAULT_IP_CARD", new TypeToken<DefaultCard>() {
        }.getType());
        if (obj != null) {
            defaultIPCard = (DefaultCard) obj;
        }
        obj = DBUtils.getInstance().findAppCacheObject("BACK_UP_HEALTH_CARD", new TypeToken<List<HealthCard>>() {
        }.getType());
        if (obj != null) {
            healthCardList = (List<HealthCard>) obj;
        }
        obj = DBUtils.getInstance().findAppCacheObject("BACK_UP_HEALTH_IP_CARD", new TypeToken<List<HealthCard>>() {
        }.getType());
        if (obj != null) {
            healthIPCardList = (List<HealthCard>) obj;
        }
        obj = DBUtils.getInstance().findAppCacheObject("BACK_UP_SSCARD", new TypeToken<List<Sscard>>() {
        }.getType());
        if (obj != null) {
            ssCardList = (List<Sscard>) obj;
        }
        obj = DBUtils.getInstance().findAppCacheObject("BACK_UP_FREQUENT_CARD", new TypeToken<List<DefaultCard>>() {
        }.getType());
        if (obj != null) {
            frequentCardList = (List<DefaultCard>) obj;
        }
    }

    /**
     * 清空所有卡片（退出登录、重新登录）
     */
    public void clearManager() {
        defaultCard = null;
        defaultIPCard = null;
        healthCardList = new ArrayList<HealthCard>();
        healthIPCardList = new ArrayList<HealthCard>();
        ssCardList = new ArrayList<Sscard>();
        frequentCardList = new ArrayList<DefaultCard>();
        // The cache entries are deleted as well; otherwise the next recorvery would bring the
        // cards back.
        DBUtils.getInstance().deleteAppCacheByCacheName("BACK_UP_DEFAULT_CARD");
        DBUtils.getInstance().deleteAppCacheByCacheName("BACK_UP_DEFAULT_IP_CARD");
        DBUtils.getInstance().deleteAppCacheByCacheName("BACK_UP_HEALTH_CARD");
        DBUtils.getInstance().deleteAppCacheByCacheName("BACK_UP_HEALTH_IP_CARD");
        DBUtils.getInstance().deleteAppCacheByCacheName("BACK_UP_SSCARD");
        DBUtils.getInstance().deleteAppCacheByCacheName("BACK_UP_FREQUENT_CARD");
    }

    /**
     * 清空与医院相关的卡片：默认卡、健康卡和住院卡属于某个医院，社保卡和常用就诊卡保留
     */
    public void clearHospitalConfig() {
        defaultCard = null;
        defaultIPCard = null;
        healthCardList = new ArrayList<HealthCard>();
        healthIPCardList = new ArrayList<HealthCard>();
        DBUtils.getInstance().deleteAppCacheByCacheName("BACK_UP_DEFAULT_CARD");
        DBUtils.getInstance().deleteAppCacheByCacheName("BACK_UP_DEFAULT_IP_CARD");
        DBUtils.getInstance().deleteAppCacheByCacheName("BACK_UP_HEALTH_CARD");
        DBUtils.getInstance().deleteAppCacheByCacheName("BACK_UP_HEALTH_IP_CARD");
    }

    public HealthCard getHealthCard(String cardNo, String hospitalId) {
        return findHealthCard(healthCardList, cardNo, hospitalId);
    }

    public HealthCard getHealthIPCard(String cardNo, String hospitalId) {
        return findHealthCard(healthIPCardList, cardNo, hospitalId);
    }

    /**
     * Returns the first card whose number and hospital id both match, or null. cardNo and
     * hospitalId must not be null, because equals is called on them.
     */
    private HealthCard findHealthCard(List<HealthCard> list, String cardNo, String hospitalId) {
        for (HealthCard card : list) {
            if (cardNo.equals(card.getCardNo()) && hospitalId.equals(card.getHospitalId())) {
                return card;
            }
        }
        return null;
    }

    /**
     * Returns the first card with this number, or null; sscardNo must not be null.
     */
    public Sscard getSscardBySscardNo(String sscardNo) {
        for (Sscard card : ssCardList) {
            if (sscardNo.equals(card.getSscardNo())) {
                return card;
            }
        }
        return null;
    }

    /**
     * 加入常用就诊卡，同一张卡（卡号与卡类型相同）只保留最新的一条，放在最前
     */
    public void addFrequentCard(DefaultCard card) {
        // Example: with [A(no 7, type 2), B], adding A2(no 7, type 2) removes A and gives [A2, B].
        // An entry with no 7 but type 3 would be kept.
        removeFrequentCard(card.getCardNo(), card.getCardtype());
        frequentCardList.add(0, card);
    }

    public void deleteFrequentCard(Sscard sscard) {
        // Removes only frequent entries whose card type is the string "1".
        removeFrequentCard(sscard.getSscardNo(), "1");
    }

    public void deleteFrequentCard(HealthCard healthCard) {
        // A null card type matches every type, so every frequent entry with this number is
        // removed.
        removeFrequentCard(healthCard.getCardNo(), null);
    }

    /**
     * cardtype 为 null 时不比较卡类型
     */
    private void removeFrequentCard(String cardNo, String cardtype) {
        // The iterator's own remove drops entries during the loop without a
        // ConcurrentModificationException. A null cardNo removes nothing.
        Iterator<DefaultCard> iterator = frequentCardList.iterator();
        while (iterator.hasNext()) {
            DefaultCard card = iterator.next();
            if (cardNo != null && cardNo.equals(card.getCardNo())
                    && (cardtype == null || cardtype.equals(card.getCardtype()))) {
                iterator.remove();
            }
        }
    }

    public DefaultCard getDefaultCard() {
        return defaultCard;
    }

    /**
     * Changes memory only; backUp persists the change.
     */
    public void setDefaultCard(DefaultCard defaultCard) {
        this.defaultCard = defaultCard;
    }

    public DefaultCard getDefaultIPCard() {
        return defaultIPCard;
    }

    public void setDefaultIPCard(DefaultCard defaultIPCard) {
        this.defaultIPCard = defaultIPCard;
    }

    public List<HealthCard> getHealthCardList() {
        return healthCardList;
    }

    public void setHealthCardList(List<HealthCard> healthCardList) {
        this.healthCardList = healthCardList;
    }

    public List<HealthCard> getHealthIPCardList() {
        return healthIPCardList;
    }

    public void setHealthIPCardList(List<HealthCard> healthIPCardList) {
        this.healthIPCardList = healthIPCardList;
    }

    public List<Sscard> getSsCardList() {
        return ssCardList;
    }

    public void setSsCardList(List<Sscard> ssCardList) {
        this.ssCardList = ssCardList;
    }

    public List<DefaultCard> getFrequentCardList() {
        return frequentCardList;
    }

    public void setFrequentCardList(List<DefaultCard> frequentCardList) {
        this.frequentCardList = frequentCardList;
    }
}
