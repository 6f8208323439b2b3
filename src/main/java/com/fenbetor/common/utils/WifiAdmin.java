/*
 * Wraps WifiManager to switch Wi-Fi on, start scans, read results, build a WifiConfiguration for
 * an SSID and password in one of three security types, and join a network. A config built by
 * CreateWifiInfo can be passed to addNetWork, which registers it and enables it.
 */
package com.fenbetor.common.utils;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import java.util.List;

/**
 * Wi-Fi 管理：打开、扫描、按 SSID/密码生成配置并连接
 */
public class WifiAdmin {

    /** 加密方式：1 无密码，2 WEP，3 WPA **/
    private static final int TYPE_NO_PASSWD = 1;
    /**
     * These values are the only ones CreateWifiInfo recognizes in its type argument.
     */
    private static final int TYPE_WEP = 2;
    private static final int TYPE_WPA = 3;

    private WifiManager mWifiManager;

    public WifiAdmin(Context context) {
        // The manager comes from the application context, so this object does not hold an
        // Activity.
        mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public WifiManager getmWifiManager() {
        return mWifiManager;
    }

    public void openWifi() {
        if (!mWifiManager.isWifiEnabled()) {
            mWifiManager.setWifiEnabled(true);
        }
    }

    public void startScan() {
        // Scan results arrive asynchronously, so getWifiList returns whatever results are
        // currently available, not necessarily those of this scan.
        mWifiManager.startScan();
    }

    public List<ScanResult> getWifiList() {
        return mWifiManager.getScanResults();
    }

    /**
     * 添加网络配置并连接
     */
    public boolean addNetWork(WifiConfiguration wcg) {
        int wcgID = mWifiManager.addNetwork(wcg);
        // If registration fails, addNetwork returns -1 and enableNetwork then returns false.
        // Passing true disables other saved networks so the device tries this one.
        return mWifiManager.enableNetwork(wcgID, true);
    }

    /**
     * 生成网络配置；已保存过同名网络时先删除旧配置
     */
    public WifiConfiguration CreateWifiInfo(String SSID, String password, int type) {
        WifiConfiguration config = new WifiConfiguration();
        // WifiConfiguration expects the SSID wrapped in double quotes, so home is stored as
        // "home".
        config.SSID = "\"" + SSID + "\"";
        WifiConfiguration exists = isExsits(SSID);
        if (exists != null) {
            // The old saved network is removed at once, even if the new config is never added
            // afterwards.
            mWifiManager.removeNetwork(exists.networkId);
        }
        if (type == TYPE_NO_PASSWD) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else if (type == TYPE_WEP) {
            config.hiddenSSID = true;
            // The WEP key is quoted, so it is taken as ASCII text rather than hex.
            config.wepKeys[0] = "\"" + password + "\"";
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            config.wepTxKeyIndex = 0;
        } else if (type == TYPE_WPA) {
            // The WPA passphrase is quoted, so it is taken as text.
            config.preSharedKey = "\"" + password + "\"";
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
            config.status = WifiConfiguration.Status.ENABLED;
        }
        // A type outside 1 to 3 returns a config with only its SSID set and no key management.
        return config;
    }

    private WifiConfiguration isExsits(String SSID) {
        List<WifiConfiguration> configs = mWifiManager.getConfiguredNetworks();
        if (configs != null) {
            for (WifiConfiguration config : configs) {
                // Saved SSIDs are compared in their quoted form, and the first match is returned.
                if (("\"" + SSID + "\"").equals(config.SSID)) {
                    return config;
                }
            }
        }
        return null;
    }

    /**
     * int 形式的 IP 转为点分形式
     */
    public String intToIp(int i) {
        // Reads the lowest byte first, so an address stored low byte first comes out in order:
        // 0x0101A8C0 gives 192.168.1.1.
        return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "." + (i >> 24 & 0xFF);
    }
}
