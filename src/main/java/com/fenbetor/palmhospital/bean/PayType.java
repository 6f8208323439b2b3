/*
 * Describes one payment option for selection: a platform code, plus a display name and icon
 * resource name that init derives from that code, and a selected flag that starts false. init must
 * run after the platform code is set, and it overwrites any name or icon set earlier.
 */
package com.fenbetor.palmhospital.bean;

import com.fenbetor.palmhospital.prescent.manager.HospitalManager;

import java.io.Serializable;

public class PayType implements Serializable {

    private String icon;
    private String payPlatform;
    private String payPlatformName;

    private boolean selected = false;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getPayPlatform() {
        return payPlatform;
    }

    public void setPayPlatform(String payPlatform) {
        this.payPlatform = payPlatform;
    }

    public String getPayPlatformName() {
        return payPlatformName;
    }

    public void setPayPlatformName(String payPlatformName) {
        this.payPlatformName = payPlatformName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Any code not listed here, null included, reaches the final branch and gets the UnionPay name
     * and icon. "WeChatPay" and "CIBWeChatPay" produce the same result.
     */
    public void init() {
        if ("AliPay".equals(payPlatform)) {
            this.payPlatformName = "支付宝";
            this.icon = "alipay_pay";
        } else if ("Unionpay".equals(payPlatform)) {
            this.payPlatformName = "银联";
            this.icon = "unionpay_pay";
            // 指定医院的银联支付显示为贵州农信
            if ("520321,520322,520323".contains(HospitalManager.getInstance().getCurrentHospital().getHospitalId())) {
                this.payPlatformName = "贵州农信";
                this.icon = "unionpay_pay_gz";
            }
        } else if ("SMXYSFZTC".equals(payPlatform)) {
            this.payPlatformName = "兴业收付直通车";
            this.icon = "xysfztc_pay";
        } else if ("WeChatPay".equals(payPlatform) || "CIBWeChatPay".equals(payPlatform)) {
            this.payPlatformName = "微信支付";
            this.icon = "weixin_pay";
        } else if ("GXYBJS".equals(payPlatform)) {
            this.payPlatformName = "医保移动支付";
            this.icon = "gxybjs";
        }else{
            this.payPlatformName = "银联";
            this.icon = "unionpay_pay";
        }
    }

    @Override
    public String toString() {
        return "PayType [icon=" + icon + ", payPlatform=" + payPlatform + ", payPlatformName=" + payPlatformName + ", selected=" + selected + "]";
    }
}
