/*
 * Displays either a remote page or a block of HTML content in a full-screen WebView under a header
 * bar, configured entirely from string extras on the launching intent. initView reads those
 * extras, stops early when there is nothing to show, and wraps plain text into HTML. It then
 * builds the WebView and header, exposes the activity as a JavaScript bridge for some pages, and
 * installs the clients and settings before loading. Page scripts then call back through getYbjs,
 * payFinish and loadHTML. Back presses walk the WebView history first, and onDestroy releases the
 * WebView.
 */
package com.fenbetor.palmhospital.view.activies.web;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.fenbetor.common.component.AppAlertDialog;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.utils.HtmlUtils;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.common.LoggorUtil;
import com.fenbetor.palmhospital.config.Urls;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;
import com.fenbetor.palmhospital.prescent.custom.web.InjectedChromeClient;
import com.fenbetor.palmhospital.view.base.BaseActivity;

/**
 * 界面H5内容界面
 */
public class WebContentActivity extends BaseActivity {

	/** web内容 */
	private WebView webView;
	
	/**
	 * Stays null unless the intent supplies "title"; while null, the header text is taken from the
	 * page's own title as it arrives.
	 */
	private String title=null;
	/**
	 * Inline content, used only when no url is given; initView turns it into a full HTML document
	 * before loading.
	 */
	private String data=null;
	private String url=null;
	/** 默认进度条转圈*/
	private String needShowDialog="true";
	/** 是否获取主页*/
	private boolean getMainPage=false;
	/** 返回主页*/
	private boolean rMainPage=false; 
	
	/** 只需回退*/
	private boolean onlyBack=false; 
	
	
	
	/**
	 * Reads the intent extras, then assembles and loads the WebView; the WebView must exist before
	 * the header, the clients and webSetting touch it.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void initView() {
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		
		if(getIntent().hasExtra("title")){
			title= getIntent().getStringExtra("title");
		}
		if(getIntent().hasExtra("data")){
			data=getIntent().getStringExtra("data");
		}
		if(getIntent().hasExtra("url")){
			url=getIntent().getStringExtra("url");
		}
		if(getIntent().hasExtra("needShowDialog")){
			needShowDialog=getIntent().getStringExtra("needShowDialog");
		}
		
		// Boolean options are read with getStringExtra, so only a String extra equal to "true" in
		// any case turns them on; a missing extra, other text or a non-String extra leaves them
		// false.
		if(getIntent().hasExtra("getMainPage")){
			getMainPage=Boolean.parseBoolean(getIntent().getStringExtra("getMainPage"));
		}
		
		if(getIntent().hasExtra("onlyBack")){
			onlyBack=Boolean.parseBoolean(getIntent().getStringExtra("onlyBack"));
		}
		if(getIntent().hasExtra("rMainPage")){
			rMainPage=Boolean.parseBoolean(getIntent().getStringExtra("rMainPage"));
		}
		
        // With neither source there is nothing to load; the return stops before the WebView is
        // created, and onBackPressed falls through to the default because webView is still null.
        if(data==null&&url==null){
        	showToast("网页的URL或内容不能为空");
        	onBackPressed();
        	return;
        }
        
        // Example: data "hello" is not recognised as HTML, so it is rebuilt with
        // buildHtmlByContent, while a full HTML document is kept as it is.
        if(url==null){
        	data=	 HtmlUtils.isHtml(data)?data:HtmlUtils.buildHtmlByContent(data);
        }
   
		webView=new WebView(context);
		webView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		addContentView(webView);
		
		// The right-hand home icon is shown only when rMainPage is set, and its callback finishes
		// the activity only in that case.
		HeaderViewBar bar=new HeaderViewBar(context,title!=null?title:"",R.drawable.back,rMainPage?R.drawable.home_f:0,new CallBackInterface<View>() {
			@Override
			public void callBack(View value) {
				onBackPressed();
			}
		},new CallBackInterface<View>() {
			@Override
			public void callBack(View value) {
				if(rMainPage){
					finish();
				}
			}
		});
		
		addHeader(bar);
		
		// 只有本应用的页面（assets、医院服务器、本地内容）可使用jsYibaotInterface
		if(url==null||url.startsWith("file:///android_asset/")||url.startsWith(Urls.SERVICE_BASE_URL)){
			webView.addJavascriptInterface(this,"jsYibaotInterface");
		}

		
		webView.setWebChromeClient(new WebChromeClient(){
			/**
			 * 获取title
			 */
			@Override
			public void onReceivedTitle(WebView view, String title) {
				// An explicit title from the intent always wins over the page's title.
				if (WebContentActivity.this.title == null) {
					((HeaderViewBar) getHeader()).setTitleTxt(title);
				}
			}
			
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				/**
				 *获取web加载进度 
				 */
				if (newProgress == 100&&"true".equals(needShowDialog)) {
					hideLoadDialog();
				}
			}
			
		
			
		});
		
		webView.setWebViewClient(new WebViewClient(){
				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
				  	if("true".equals(needShowDialog)){
		    	    	showLoadDialog();
		    	    }
				}
				
				@Override
				public void onPageFinished(WebView view, String url) {
				}
				
				/**
				 * 检查ADPROURL，命中时返回空内容
				 */
				@Override
				public WebResourceResponse shouldInterceptRequest(WebView view,WebResourceRequest request) {
					// Any host ending in "adpro.cn", for example "ads.adpro.cn", gets an empty
					// response, and every other request loads normally.
					String host = request.getUrl().getHost();
					if(host != null && host.endsWith("adpro.cn")){
						return new WebResourceResponse(null, null, null);
					}
					return null;
				}
		 });

        webSetting();
        
        if(url==null){
        	webView.loadDataWithBaseURL(null, data,  "text/html",  "utf-8",  null); 
        }else{
        	webView.loadUrl(url);
        }
		
        showBodyView(BodyView.CONTENT_VIEW);
	
	}
	
	/**
	 * Called by page script; returns the intent's "json" extra, or null when it is absent.
	 */
	@JavascriptInterface
	public String getYbjs(){
		String jsonObj = getIntent().getStringExtra("json");
        System.out.println(jsonObj);
        return jsonObj;
    }
	/**
	 * Payment result from the page. For type "02", state "1" or "2" shows a success or failure
	 * toast, and every completed call then closes the activity.
	 */
	@JavascriptInterface
	public void payFinish(String type, String state){
       //支付状态
       switch(type){
       	case "02":
       		switch(state){
       			case "0"://初始化
       				break;
       			case "1"://支付成功
       				showToast("支付成功");
       				break;
       			case "2"://支付失败
       				showToast("支付失败");
       				break;
       		}
       		break;
       	case "05"://退费状态
       		break;
       }
       finish();
    }
    @JavascriptInterface
	public void loadHTML(String content){
		LoggorUtil.i("loadHTML", content);
		
		// Updating the fields keeps them in step with what is now shown; the load itself must be
		// posted to the UI thread.
		this.data=content;
		this.url=null;
		// 桥接方法运行在后台线程，WebView只能在主线程调用
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				webView.loadDataWithBaseURL(null, data,  "text/html",  "utf-8",  null);
			}
		});
    }
		
	@SuppressLint("SetJavaScriptEnabled")
	private void webSetting() {
		// 设置加载出来的页面支持JavaScript
		webView.getSettings().setJavaScriptEnabled(true);
		// 启动缩放功能
		webView.getSettings().setSupportZoom(true);
		// 自适应屏幕
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.getSettings().supportMultipleWindows();
		webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webView.getSettings().setAllowFileAccess(false);
		webView.getSettings().setNeedInitialFocus(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		
		webView.getSettings().setLoadWithOverviewMode(true);

		webView.getSettings().setLoadsImagesAutomatically(true);

		webView.getSettings().setAppCacheEnabled(true);
		webView.setDrawingCacheEnabled(true);

		WebSettings localWS = webView.getSettings();
		localWS.setUseWideViewPort(true);
		localWS.setBuiltInZoomControls(true);
		localWS.setUseWideViewPort(true);
		
		localWS.setLoadWithOverviewMode(true);
		localWS.setSaveFormData(true);
		String appCachePath = "/data/data/webview/databases/";
		localWS.setGeolocationDatabasePath(appCachePath);
		localWS.setDomStorageEnabled(true);
		// The extra's presence alone, with any value, sets the user agent to the fixed string
		// "AppYibao"; the extra's value itself is not applied.
		if(getIntent().getStringExtra("UserAgentString")!=null){
			localWS.getUserAgentString();
			localWS.setUserAgentString("AppYibao");
		}
		
	}
	
	@Override
	public void onBackPressed() {
		// onlyBack skips the page history, so Back leaves the activity at once.
		if (webView != null && webView.canGoBack()&&!onlyBack) {
			webView.goBack(); 
		} else {
			super.onBackPressed();
		}
	}
	
	@Override
	protected void onDestroy() {
		// Destroys the WebView before the activity is torn down, releasing its resources.
		if (webView != null) {
			webView.destroy();
		}
		super.onDestroy();
	}
	
	/**
	 * Same title and progress handling as the anonymous client in initView. onJsAlert shows the
	 * message in an app dialog but confirms the JsResult at once, so page script carries on
	 * without waiting for the button.
	 */
	public class CustomChromeClient extends InjectedChromeClient {
		public CustomChromeClient(String injectedName, Class injectedCls) {
			super(injectedName, injectedCls);
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			if (WebContentActivity.this.title == null) {
				((HeaderViewBar) getHeader()).setTitleTxt(title);
			}
		}
		
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			if (newProgress == 100&&"true".equals(needShowDialog)) {
				hideLoadDialog();
			}
		}
		
		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
			 //创建一个AlertDialog

		    final AppAlertDialog dialog=new AppAlertDialog(context, ""+message);
		    dialog.oneButton("确定", new CallBackInterface<View>() {
				@Override
				public void callBack(View value) {
					dialog.dismiss();
				}
			});
		    result.confirm();
			return true;
		}
	}

}
