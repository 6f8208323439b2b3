package com.fenbetor.palmhospital.wxapi;

/**
 * 微信支付结果的回调页面，微信只回调 &lt;包名&gt;.wxapi.WXPayEntryActivity
 */
public class WXPayEntryActivity extends BaseWXPayEntryActivity {
}
