package com.fenbetor.palmhospital.view.base;

/**
 * 首页需要实现的刷新
 */
public interface BaseHomeActivityInterface {

    /** 刷新医院、用户和卡信息 **/
    void flushCardMessage();

    /** 初始化卡信息 **/
    void initCard();
}
