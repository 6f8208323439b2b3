/*
 * Builds a shared screen skeleton for fragment activities: onCreate stacks a header strip over a
 * body that holds a content layer and an empty/error layer, inflates a layout named after the
 * subclass into the content layer, then calls initView. showBodyView switches between content and
 * the ExceptionView placeholders. Failed requests can be queued with addRequest and are all re-run
 * when the placeholder's retry button fires dequeAllRequest. A request counter set by
 * initRequestCount and lowered by dequeRequestCount hides the loading dialog once it reaches zero.
 * onStop cancels pending requests; onDestroy releases the dialog, the receiver and the queue, and
 * removes the activity from the AFWAppManager stack it joined in onCreate.
 */
package com.fenbetor.palmhospital.view.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;
import com.fenbetor.common.inject.AFWInjector;
import com.fenbetor.common.inject.ResourceHelper;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.utils.AFWAppManager;
import com.fenbetor.common.utils.DensityUtil;
import com.fenbetor.common.utils.IntentUtil;
import com.fenbetor.common.utils.SoftInputUtil;
import com.fenbetor.common.utils.ToastUtil;
import com.fenbetor.common.utils.permission.PermissionsManager;
import com.fenbetor.common.utils.permission.PermissionsResultAction;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.common.FlymeUtils;
import com.fenbetor.palmhospital.common.HttpJsonFactory;
import com.fenbetor.palmhospital.common.LoggorUtil;
import com.fenbetor.palmhospital.interfaces.RequestFactory;
import com.fenbetor.palmhospital.prescent.custom.ExceptionView;
import com.fenbetor.palmhospital.prescent.custom.IProgressDialog;
import com.fenbetor.palmhospital.prescent.manager.CardManager;
import com.fenbetor.palmhospital.prescent.manager.HospitalManager;
import com.fenbetor.palmhospital.prescent.manager.UserManager;

import java.util.LinkedList;
import java.util.Queue;

public abstract class BaseFragmentActivity extends FragmentActivity implements
        BaseInterface {

    protected BaseFragmentActivity context = this;

    protected AFWInjector mInjector = AFWInjector.getInstance();

    protected ResourceHelper helper = ResourceHelper.getInstance();

    /**
     * 根视图
     */
    protected RelativeLayout rootView;
    /**
     * 头布局
     */
    protected RelativeLayout headLayout;
    /**
     * 身体布局
     */
    protected RelativeLayout bodyLayout;

    /**
     * 主要内容布局
     */
    protected RelativeLayout contentLayout;

    /**
     * 空布局
     */
    protected RelativeLayout emptyLayout;

    /**
     * 信息替换视图
     */
    protected ExceptionView exceptionView;
    /**
     * 加载框
     */
    protected IProgressDialog loadDialogUtil;

    /**
     * 待重试的请求队列
     */
    protected Queue<RequestFactory> requestFactoryQueue = new LinkedList<>();

    /**
     * 当前页面请求总数
     */
    protected int requestCount = 0;

    /**
     * 广播
     */
    private InternalReceiver internalReceiver = null;


    /**
     * Set from getModuleName in loadDefautLayout; until then it is null, so getPageTag yields
     * "debug-null".
     */
    protected String tag;

    /**
     * 是否需要沉浸式
     */
    protected boolean needCJ = true;

    /**
     * 主体布局是否在状态栏之下
     */
    protected boolean belowStatusBar = true;

    /**
     * 默认无数据视图的资源图片
     */
    protected int noDataResId = R.drawable.no_data;

    /**
     * 默认错误视图资源图片
     */
    protected int busyResId = R.drawable.net_busy;

    protected abstract void initView();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
              /*
          * 添加Activity到堆栈
          */
        AFWAppManager.getAppManager().addActivity(this);

        rootView = new RelativeLayout(context);
        rootView.setBackgroundColor(getResources().getColor(R.color.theme_color));
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(rootView);

        // The id is set before setBodyBelowOnTitleBar runs, because the BELOW rule refers to
        // headLayout.getId().
        headLayout = new RelativeLayout(context);
        headLayout.setId(R.id.head_layout);
        bodyLayout = new RelativeLayout(context);
        setBodyBelowOnTitleBar(true);
        // bodyLayout is added before headLayout, so when the body fills the root the header is
        // drawn on top of it.
        rootView.addView(bodyLayout);
        rootView.addView(headLayout, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        contentLayout = new RelativeLayout(context);
        contentLayout.setBackgroundColor(Color.WHITE);

        emptyLayout = new RelativeLayout(context);
        emptyLayout.setBackgroundColor(Color.WHITE);
        exceptionView = new ExceptionView(emptyLayout, new CallBackInterface<View>() {

            @Override
            public void callBack(View callback) {
                dequeAllRequest();
            }
        });

        bodyLayout.addView(contentLayout, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // emptyLayout is added after contentLayout and so sits above it; showBodyView hides
        // contentLayout in every non-content state.
        bodyLayout.addView(emptyLayout, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        loadDialogUtil = new IProgressDialog(context);

        loadDefautLayout();

        LoggorUtil.v("page", this.getClass().getName());

        // Pages start on the empty placeholder with content hidden; subclasses must call
        // showBodyView(CONTENT_VIEW) once their data is ready.
        showBodyView(BaseActivity.BodyView.EMPTY_VIEW);

        showCJ();
        // Called last, after the default layout is inflated and injected and the status-bar
        // handling is applied.
        initView();
    }


    /**
     * 是否需要自己实现沉浸式
     */
    private void showCJ() {
        if (needCJ) {
            LoggorUtil.v("flyme", "" + FlymeUtils.isFlyme());
            // Translucent status is applied only on API 19 to 21; with belowStatusBar,
            // fitsSystemWindows pads the root so content starts under the status bar.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < 22) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                rootView.setFitsSystemWindows(belowStatusBar);
            }
        }
        if (belowStatusBar) {
            // Paints the body white over the root's theme colour, so the theme colour shows only
            // in the status-bar and header area.
            bodyLayout.setBackgroundColor(Color.WHITE);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Intent extras are copied into the saved state so onRestoreInstanceState can put them
            // back on the intent after the activity is recreated.
            outState.putAll(bundle);
        }
        LoggorUtil.v("数据管理", "Activity 容易被销毁的时候调用 数据备份");
        UserManager.getInstance().backUp();
        CardManager.getInstance().backUp();
        HospitalManager.getInstance().backUp();
    }


    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        if (savedInstanceState != null) {
            // This runs after onStart, so code that reads extras in onCreate or initView sees the
            // intent before this merge.
            getIntent().putExtras(savedInstanceState);
        }
    }

    /**
     * 设置身体布局尺寸是在title之下还是title 上面
     *
     * @param below true 在 head 的下面，false 占满根视图
     */
    protected void setBodyBelowOnTitleBar(boolean below) {
        if (below) {
            RelativeLayout.LayoutParams lp =  new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Keeps the body under the header; the false branch lets the body fill the root behind
            // the header.
            lp.addRule(RelativeLayout.BELOW, headLayout.getId());
            bodyLayout.setLayoutParams(lp);
        } else {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            bodyLayout.setLayoutParams(lp);
        }
    }

    /**
     * 添加标题view
     */
    protected void addHeader(View v) {
        headLayout.addView(v);
    }

    /**
     * 得到标题视图
     */
    protected View getHeader() {
        if (headLayout.getChildCount() > 0) {
            return headLayout.getChildAt(0);
        } else {
            return null;
        }
    }

    /**
     * 得到标题视图
     */
    protected View getHeader(int index) {
        // Any index outside 0 to childCount-1, including negatives, returns null instead of
        // throwing.
        if (headLayout.getChildCount() > index && index > -1) {
            return headLayout.getChildAt(index);
        } else {
            return null;
        }
    }

    /**
     * 设置header的位置
     */
    protected void setHeadBelowStatusBar(boolean below){
        if(below){
            // Top padding equal to the status-bar height pushes header content below a translucent
            // status bar.
            headLayout.setPadding(0, DensityUtil.getStatusHeight(context),0,0);
        }else{
            headLayout.setPadding(0, 0,0,0);
        }
    }



    /**
     * 获得根视图
     */
    public View getRootView() {
        return rootView;
    }

    /**
     * 添加内容页
     */
    protected void addContentView(View v) {
        // Inserting at index 0 draws each new view beneath those already added, including the
        // default layout.
        contentLayout.addView(v, 0);
    }

    /**
     * 注册广播
     */
    protected final void registerReceiver(String[] actions) {

        // 创建filter
        IntentFilter intentFilter = new IntentFilter();
        // Every registration listens for this action, which hides the loading dialog; with null
        // actions it is the only one.
        intentFilter.addAction("com.fenbetor.palmhospital.close.dialog");

        if (actions != null) {
            for (String e : actions) {
                intentFilter.addAction(e);
            }
        }

        if (internalReceiver == null) {
            internalReceiver = new InternalReceiver();
        } else {
            // Re-registering first unregisters the old receiver, so only one receiver, carrying
            // the latest filter, is ever active.
            unregisterReceiver(internalReceiver);
            internalReceiver = null;
            internalReceiver = new InternalReceiver();
        }

        registerReceiver(internalReceiver, intentFilter);

    }

    /**
     * 当收到注册的广播时回调此方法
     */
    protected void handleReceiver(Context context, Intent intent) {
        String action = intent.getAction();
        // Subclasses overriding this should call super to keep the dialog-closing behaviour.
        if (action.equals("com.fenbetor.palmhospital.close.dialog")) {
            hideLoadDialog();
        }
    }

    /**
     * 加载默认布局
     */
    private void loadDefautLayout() {
        try {
            tag = getModuleName();
            // The layout resource is looked up by the module name, e.g. MineMainActivity loads
            // mine_main_activity.xml.
            int resId = helper.getResourceId(ResourceHelper.mLayout, tag);
            View v = LayoutInflater.from(context).inflate(resId, null);
            v.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            addContentView(v);
            // Injection runs after the inflated layout is inside contentLayout.
            mInjector.injectView(context);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception in these steps is logged and the page continues with an empty
            // contentLayout.
            LoggorUtil.w(getPageTag(), "找不到 " + tag + ".xml");
        }
    }


    /**
     * 获得模块名称,如类名是MineMainActivity，则返回mine_main_activity
     */
    public String getModuleName() {
        StringBuffer sb = new StringBuffer();
        String[] classNames = getClass().getName().split("\\.");
        String className = classNames[classNames.length - 1];
        int len = className.length();
        for (int i = 0; i < len; i++) {
            char c = className.charAt(i);
            // Each capital after the first character gets an underscore before it:
            // MineMainActivity becomes Mine_Main_Activity, then mine_main_activity after
            // lowercasing; ABActivity becomes a_b_activity.
            if (c >= 'A' && c <= 'Z') {
                if (i == 0)
                    sb.append(c);
                else {
                    sb.append("_");
                    sb.append(c);
                }
            } else {
                sb.append(c);
            }
        }
        return sb.toString().toLowerCase();
    }

    @Override
    @Nullable
    public View findViewById(@IdRes int id) {
        // Lookups search only contentLayout, so views in the header or the empty layer cannot be
        // found here; use getHeader for the header.
        return contentLayout.findViewById(id);
    }

    /**
     * 显示
     */
    public void showToast(String msg) {
        ToastUtil.showToast(context, msg);
    }

    /**
     * 显示提示框
     */
    @Override
    public void showLoadDialog() {
        if (loadDialogUtil != null) {
            loadDialogUtil.show();
        }
    }

    public void setLoadDialogContent(String content) {

    }

    /**
     * 关闭提示框
     */
    @Override
    public void hideLoadDialog() {
        if (loadDialogUtil != null) {
            loadDialogUtil.hide();
        }
    }


    @Override
    public void showBodyView(BaseActivity.BodyView bodyView) {
        // Content is visible only for CONTENT_VIEW; every other state hides it and, except the
        // final branch, also closes the loading dialog.
        contentLayout.setVisibility(bodyView == BaseActivity.BodyView.CONTENT_VIEW ? View.VISIBLE : View.GONE);
        if (bodyView == BaseActivity.BodyView.BUSY_VIEW) {
            hideLoadDialog();
            // BUSY_VIEW and ERROR_VIEW show the same retry view, whose button runs dequeAllRequest
            // through the callback set in onCreate.
            exceptionView.showNetBusy(busyResId, "网络开小差了,请稍后再试!", "再试一遍");
        } else if (bodyView == BaseActivity.BodyView.EMPTY_VIEW) {
            hideLoadDialog();
            exceptionView.showEmpty();
        } else if (bodyView == BaseActivity.BodyView.NO_DATA_VIEW) {
            hideLoadDialog();
            exceptionView.showNoData(noDataResId, "空空的，啥也没有");
        } else if (bodyView == BaseActivity.BodyView.ERROR_VIEW) {
            hideLoadDialog();
            exceptionView.showNetBusy(busyResId, "网络开小差了,请稍后再试!", "再试一遍");
        } else {
            exceptionView.showContent();
        }
    }


    public void showNOData(int iconResId, String msg) {
        // Changes only the placeholder's image and text; the visibility of contentLayout is left
        // as it is.
        exceptionView.showNoData(iconResId, msg);
    }


    public void setErrorIconText(int iconResId, String msg) {
        exceptionView.showNoData(iconResId, msg);
    }

    @Override
    public String getPageTag() {
        return "debug-" + tag;
    }

    @Override
    protected void onResume() {
        super.onResume();
        //友盟  统计时长.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //友盟 统计时长.
        MobclickAgent.onPause(this);
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the foreground cancels outstanding requests and hides the dialog; nothing here
        // restarts them on return.
        cancleAllCancle();
    }

    protected void notifyDataSetChanged() {
    }


    /**
     * 取消所有请求
     */
    public void cancleAllCancle() {
        hideLoadDialog();
        // Cancels HTTP requests registered under this activity's context through HttpJsonFactory.
        HttpJsonFactory.cancleRequest(context);
        exceptionView.stopRequest();
    }


    @Override
    public void addRequest(final RequestFactory requestFactory) {
        if (requestFactory != null && requestFactoryQueue != null) {
            // Null factories are ignored, as are all additions after onDestroy has set the queue
            // to null.
            requestFactoryQueue.offer(requestFactory);
        }
    }

    /**
     * 执行第一个请求
     */
    public void dequeOneRequest() {
        RequestFactory requestFactory = requestFactoryQueue.poll();
        if (requestFactory != null) {
            // The request is removed from the queue before it runs; true is passed to
            // executeRequest.
            requestFactory.executeRequest(true);
        }
    }

    /**
     * 执行完所有请求
     */
    public void dequeAllRequest() {
        // The size is taken first, so a request added back to the queue during this loop stays
        // queued for the next retry instead of being run again now.
        int size = requestFactoryQueue.size();
        for (int i = 0; i < size; i++) {
            dequeOneRequest();
        }
    }

    @Override
    public synchronized void dequeRequestCount() {
        requestCount--;
        // The count never stays below zero: after initRequestCount(2), the second call reaches 0
        // and hides the dialog, and a third call goes to -1, is reset to 0 and hides it again.
        if (requestCount == 0 || requestCount < 0) {
            requestCount = 0;
            hideLoadDialog();
        }
    }

    /**
     * 初始化请求数量
     */
    public void initRequestCount(int requestCount) {
        this.requestCount = requestCount;
    }

    /**
     * 上下文对象
     */
    @Override
    public Context getContext() {
        return context;
    }

    /**
     * 隐藏键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            // Checked only on ACTION_DOWN, against the focused view; the event is always passed on
            // below.
            if (SoftInputUtil.isShouldHideKeyboard(v, ev)) {
                SoftInputUtil.hidSoftInputByView(context, v);
            }
        }
        return super.dispatchTouchEvent(ev);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        //统一处理界面销毁需要销毁的事件
        IntentUtil.finishActivity(context);
    }

    /**
     * 销毁资源
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The keyboard is hidden and the dialog dismissed before the references go, since the
        // dialog is tied to this activity.
        SoftInputUtil.hideSoftKeyboard(context);
        if (loadDialogUtil != null) {
            loadDialogUtil.dismiss();
            loadDialogUtil = null;
        }
        if (internalReceiver != null) {
            unregisterReceiver(internalReceiver);
            internalReceiver = null;
        }
        requestCount = 0;
        requestFactoryQueue.clear();
        // From here on addRequest does nothing.
        requestFactoryQueue = null;
               /*
          * 在Activity被销毁前，需要从所有堆栈中将它移除
          */
        AFWAppManager.getAppManager().removeActivity(this);
    }


    private class InternalReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Intents with no action are dropped, so handleReceiver can call equals on the action
            // without a null check.
            if (intent != null && intent.getAction() != null) {
                handleReceiver(context, intent);
            }
        }
    }

    protected void requestPermissions(){
        PermissionsManager.getInstance().requestAllManifestPermissionsIfNecessary(this, new PermissionsResultAction() {
            @Override
            public void onGranted() {
            }

            @Override
            public void onDenied(String permission) {
            }
        });
    }


    public enum BodyView {
        /**
         * 内容
         */
        CONTENT_VIEW,
        /**
         * 空
         */
        EMPTY_VIEW,
        /**
         * 网络异常
         */
        BUSY_VIEW,
        /**
         * 无数据
         */
        NO_DATA_VIEW,
        /**
         * 错误
         */
        ERROR_VIEW

    }
}
