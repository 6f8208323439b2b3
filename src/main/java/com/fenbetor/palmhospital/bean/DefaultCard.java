/*
 * Builds the current card from a social-security card or a health card. It copies the shared
 * fields and sets cardtype to "1" or "0" to mark which kind of card it came from.
 */
package com.fenbetor.palmhospital.bean;

/**
 * 默认卡（当前就诊人使用的卡），由社保卡或健康卡生成
 */
public class DefaultCard extends Card {

    /**
     * Calling one init method after the other overwrites every field.
     */
    public void initWithSscard(Sscard sscard) {
        this.cardNo = sscard.getSscardNo();
        this.cardtype = "1";
        this.name = sscard.getName();
        this.idCard = sscard.getIdCard();
        this.phone = sscard.getPhone();
        this.state = sscard.isState();
    }

    public void initWithHealth(HealthCard healthCard) {
        this.cardNo = healthCard.getCardNo();
        this.cardtype = "0";
        this.name = healthCard.getName();
        this.idCard = healthCard.getIdCard();
        this.phone = healthCard.getPhone();
        this.state = healthCard.isState();
    }
}
