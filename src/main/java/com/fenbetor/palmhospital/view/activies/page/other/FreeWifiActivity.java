/*
 * Prefills the phone field from the logged-in user. When the WiFi button is tapped, it sets a
 * fixed SSID and password, turns WiFi on and scans. Each scan result whose SSID matches starts a
 * ConnectWifiThread, which adds a network configuration in the background. Results reach
 * wifiHandler as message codes: 0 starts RefreshSsidThread, which polls the connection until it
 * has an SSID and a nonzero IP and then sends 4 for the success toast; 1 reports failure. The
 * broadcast receiver is registered in initView and unregistered in onDestroy.
 */
package com.fenbetor.palmhospital.view.activies.page.other;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.utils.GradientDrawableUtil;
import com.fenbetor.common.utils.WifiAdmin;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.User;
import com.fenbetor.palmhospital.common.ButtonUtil;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;
import com.fenbetor.palmhospital.prescent.custom.IProgressDialog;
import com.fenbetor.palmhospital.prescent.manager.UserManager;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.util.List;

/**
 * 免费wifi
 *
 */
public class FreeWifiActivity extends BaseActivity {

	@AFWInjectView(id = R.id.phone_txt)
	private EditText phoneTxt;

	@AFWInjectView(id = R.id.validate_txt)
	private EditText validateTxt;

	@AFWInjectView(id = R.id.validate_btn)
	private Button validateBtn;

	@AFWInjectView(id = R.id.wifi_btn)
	private Button wifiBtn;

	private WifiAdmin mWifiAdmin;

	/**
	 * Scan results. ConnectWifiThread looks up entries by the position it is given, so this list
	 * must stay the same while the task runs.
	 */
	private List<ScanResult> list;
	private ScanResult mScanResult;
	/**
	 * Written by RefreshSsidThread and read by handler case 4, which runs only after that thread
	 * has set it.
	 */
	private WifiInfo currentWifiInfo;
	private IProgressDialog dialog = null;
	/**
	 * The last phone number used; loadData compares the field against it.
	 */
	private String phone = "";
	private String SSID = "";
	private String password = "";
	@Override
	protected void initView() {
		showBodyView(BodyView.CONTENT_VIEW);
		addHeader(new HeaderViewBar(context, receiveTitle, R.drawable.back, 0,
				new CallBackInterface<View>() {
					@Override
					public void callBack(View t) {
						FreeWifiActivity.this.onBackPressed();
					}
				}, null));

		User user = UserManager.getInstance().getUser();
		if(user != null){
			// Concatenating with "" turns the stored number into text.
			phoneTxt.setText(""+user.getTelMobile());
		}
		
		mWifiAdmin = new WifiAdmin(this);

		IntentFilter intentFilter = new IntentFilter();
		// 监听网络连接的状态改变
		intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		// 监听wifi状态改变
		intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		// 监听网络连接的改变
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

		// Each registration here is paired with the unregister in onDestroy.
		registerReceiver(receiver, intentFilter);

		phoneTxt.setBackgroundDrawable(GradientDrawableUtil
				.getBorderGradientDrawable("#ffffff", "#bcbcbc", 10));
		validateTxt.setBackgroundDrawable(GradientDrawableUtil
				.getBorderGradientDrawable("#ffffff", "#bcbcbc", 10));

		ButtonUtil.btnEffect(validateBtn,
				new CallBackInterface<View>() {

					@Override
					public void callBack(View t) {

					}
				});
		ButtonUtil.btnEffect(wifiBtn,
				new CallBackInterface<View>() {

					@Override
					public void callBack(View t) {
						loadData();
					}
				});

	}

	/**
	 * The credentials are set when the phone changed, or when it is unchanged and a password is
	 * already held. If the phone is unchanged and no password is held, the scan runs with the
	 * current SSID. Example: on a first tap with an empty field, both phone values are "", the
	 * password is "", so the scan uses SSID "".
	 */
	private void loadData() {
		String p = phoneTxt.getText().toString().trim();
		if (phone.equals(p)) {
			if (!"".equals(password)) {
				phone = p;
				showToast("获取密码中...");
				password = "your_wifi_password";
				SSID = "191cn";
				showToast("密码获取成功");
				mWifiAdmin.openWifi();
				getAllNetWorkList();
				return;
			} else {
				mWifiAdmin.openWifi();
				getAllNetWorkList();
				return;
			}
		} else {
			phone = p;
			showToast("获取密码中...");
			password = "your_wifi_password";
			SSID = "191cn";
			showToast("密码获取成功");
			mWifiAdmin.openWifi();
			getAllNetWorkList();
		}
	}

	// 扫描并连接指定SSID的WiFi
	public void getAllNetWorkList() {
		// 开始扫描
		mWifiAdmin.startScan();
		
		// Records whether any result matched; the "not in range" toast shows only when a non-null
		// list had no match.
		boolean f = false;

		list = mWifiAdmin.getWifiList();
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				mScanResult = list.get(i);
				// Every matching entry starts its own task, so duplicate SSIDs in one scan start
				// several connection attempts.
				if (SSID.equals(mScanResult.SSID)) {
					// The position is passed as a string and parsed back in doInBackground.
					new ConnectWifiThread().execute((i + ""),
							"your_wifi_password");
					f = true;
				}
			}
			if(!f){
				showToast("wifi "+SSID+" 不在可用范围内");
			}
		}
	}

	/**
	 * Created on the main thread with the no-argument constructor, so messages from worker threads
	 * are handled there. Toasts and dialog calls therefore run on the UI thread.
	 */
	Handler wifiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// WiFi已连接成功
			case 0:
				// The polling thread starts before the dialog is shown; case 4 or case 1 closes
				// the dialog.
				new RefreshSsidThread().start();
				showToast("正在获取ip地址...");
				showDialog();
				break;
			// WiFi连接失败
			case 1:
				closeDialog();
				showToast("连接失败！");
				break;
			case 4:
				closeDialog();
				showToast(currentWifiInfo.getSSID() + "\t连接成功！");
				System.out.println("SSID：" + currentWifiInfo.getSSID()
						+ "\tIP：" + mWifiAdmin.intToIp(currentWifiInfo.getIpAddress()));
			}
			super.handleMessage(msg);
		}
	};

	// 实时更新wifi状态
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
				int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
				switch (wifiState) {
				case WifiManager.WIFI_STATE_DISABLED:
					break;
				case WifiManager.WIFI_STATE_DISABLING:
					break;
				case WifiManager.WIFI_STATE_ENABLING:
					break;
				case WifiManager.WIFI_STATE_ENABLED:
					break;
				case WifiManager.WIFI_STATE_UNKNOWN:
					break;
				default:
					break;
				}
			}
			// 监听wifi的连接状态即是否连上了一个有效无线路由
			if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
				Parcelable parcelableExtra = intent
						.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
				if (null != parcelableExtra) {
					// 获取联网状态的NetWorkInfo对象
					NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
					// 获取的State对象则代表着连接成功与否等状态
					State state = networkInfo.getState();
					// 判断网络是否已经连接
					boolean isConnected = state == State.CONNECTED;
				}
			}
			// 监听网络连接的改变
			if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
				ConnectivityManager connectivityManager = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo mobNetworkInfo = connectivityManager
						.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				NetworkInfo wifiNetworkInfo = connectivityManager
						.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

				NetworkInfo info = (NetworkInfo) intent
						.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
				if (info != null) {
					boolean isConnected = info.getState() == State.CONNECTED;
				}
			}
		}
	};

	// 连接指定WiFi线程
	class ConnectWifiThread extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... arg0) {

			int index = Integer.parseInt(arg0[0]);
			// An index beyond the list returns null, which onPostExecute reports as message 1.
			if (index >= list.size()) {
				return null;
			}

			WifiConfiguration wifiConfiguration = mWifiAdmin.CreateWifiInfo(list.get(index).SSID,
					arg0[1], 3);
			mWifiAdmin.addNetWork(wifiConfiguration);

			// Success here only means a configuration was built; the real connection is confirmed
			// later by RefreshSsidThread.
			if (wifiConfiguration != null)
				return list.get(index).SSID;
			else
				return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// Runs on the main thread and turns the result into handler code 0 (success) or 1
			// (failure).
			if (result != null) {
				wifiHandler.sendEmptyMessage(0);
			} else {
				wifiHandler.sendEmptyMessage(1);
			}
			super.onPostExecute(result);
		}
	}

	// 轮询当前连接的WiFi信息，直到获取到IP地址
	class RefreshSsidThread extends Thread {

		@Override
		public void run() {
			boolean flag = true;

			// Rereads the connection info with no pause until both the SSID and a nonzero IP are
			// present, then sends message 4.
			while (flag) {
				currentWifiInfo = mWifiAdmin.getmWifiManager().getConnectionInfo();
				if (currentWifiInfo.getSSID() != null
						&& currentWifiInfo.getIpAddress() != 0) {
					flag = false;
				}
			}
			wifiHandler.sendEmptyMessage(4);
			super.run();
		}
	}

	public void closeDialog() {
		// hide keeps the dialog object, so showDialog can show it again.
		if (dialog != null && context != null) {
			dialog.hide();
		}
	}

	/**
	 * The dialog is created once, on first use, and reused afterwards.
	 */
	public void showDialog() {
		if (dialog != null) {
			dialog.show();
		} else if (context != null) {
			dialog = new IProgressDialog(context);
			dialog.show();
		}
	}

	@Override
	protected void onDestroy() {
		// Matches the registerReceiver call in initView.
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
		super.onDestroy();
	}
}
