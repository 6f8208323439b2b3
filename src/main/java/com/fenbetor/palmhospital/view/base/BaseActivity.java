/*
 * Builds one fixed view tree for each subclass screen in onCreate and calls the subclass's
 * initView once, on the first onStart. The tree is a root layout holding a header container and a
 * body, and the body stacks the inflated content layout under a status layer driven by
 * ExceptionView. Subclasses queue RequestFactory jobs with addRequest. dequeAllRequest runs every
 * queued job, shows the loading dialog and sets requestCount, and dequeRequestCount counts that
 * batch down to close the dialog and call requestFinishCallBack. BaseResponse objects posted on
 * EventBus reach onEvent on the main thread, and the status layer's retry action replays whatever
 * is still queued.
 */
package com.fenbetor.palmhospital.view.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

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
import com.fenbetor.palmhospital.bean.BaseResponse;
import com.fenbetor.palmhospital.common.HttpJsonFactory;
import com.fenbetor.palmhospital.common.LoggorUtil;
import com.fenbetor.palmhospital.common.PermissionUtil;
import com.fenbetor.palmhospital.interfaces.RequestFactory;
import com.fenbetor.palmhospital.prescent.custom.CardStatusTipView;
import com.fenbetor.palmhospital.prescent.custom.ExceptionView;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;
import com.fenbetor.palmhospital.prescent.custom.IProgressDialog;
import com.fenbetor.palmhospital.prescent.manager.CardManager;
import com.fenbetor.palmhospital.prescent.manager.ColorManager;
import com.fenbetor.palmhospital.prescent.manager.HospitalManager;
import com.fenbetor.palmhospital.prescent.manager.UserManager;

import java.util.LinkedList;
import java.util.Queue;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends AppCompatActivity implements BaseInterface {

    /**网络请求异常模式枚举**/
    public enum BodyView{
        CONTENT_VIEW, EMPTY_VIEW, BUSY_VIEW,NO_DATA_VIEW,ERROR_VIEW
    }

    /**
     * Self-reference, so anonymous callbacks and helpers can pass the activity as a Context
     * without qualifying this.
     */
    protected BaseActivity context = this;
    protected AFWInjector mInjector = AFWInjector.getInstance();
    protected ResourceHelper helper = ResourceHelper.getInstance();

    /**
     * 请求队列
     */
    protected Queue<RequestFactory> requestFactoryQueue = new LinkedList<>();
    /**
     * Requests from the last dequeAllRequest batch still outstanding; initRequestCount sets it and
     * dequeRequestCount lowers it and clamps it at zero.
     */
    protected int requestCount = 0;
    /**
     * Set only on the name-based layout path in loadDefautLayout; when setContentLayoutId returns
     * non-zero it stays null and getPageTag yields debug-null.
     */
    protected String tag;
    /**
     * Read from the launching intent's receiveTitle extra in onCreate; null when the extra is
     * absent.
     */
    protected String receiveTitle;//指定头部标题

    /**
     * 根布局，撑满整个屏幕
     */
    protected RelativeLayout rootView;
    /**
     * 头部布局
     */
    protected RelativeLayout headLayout;

    /**
     * 内容布局(不同状态共用的内容)
     */
    protected RelativeLayout contentLayout;

    /**
     * 状态提示布局（空状态、繁忙、出错..）
     */
    protected RelativeLayout emptyLayout;

    /**
     * 类型状态提示布局的父控件
     */
    protected RelativeLayout bodyLayout;

    /**
     * Created by registerReceiver(String[]) and unregistered in onDestroy; null means no receiver
     * is registered.
     */
    private InternalReceiver internalReceiver = null;

    /**
     * 异常提示及四种模式的切换，如空、繁忙等
     */
    protected ExceptionView exceptionView;

    /**
     * 加载提示框
     */
    protected IProgressDialog loadDialogUtil;

    /**是否使用沉浸式布局,默认使用**/
    protected boolean needCJ = true;

    /**布局是否位于状态栏下面**/
    protected boolean belowStatusBar = true;

    /**触屏是否隐藏软键盘,默认是隐藏的**/
    protected boolean resetTouchEvent = true;

    /**数据为空时图片**/
    protected int noDataResId = R.drawable.no_data;
    /**网络繁忙时图片**/
    protected int busyResId = R.drawable.net_busy;

    /**默认不显示卡状态提示**/
    protected boolean needShowCardStatusTip = false;
    /**
     * Created in onCreate only if needShowCardStatusTip is already true there, so the flag must be
     * set in a field initializer or before super.onCreate; otherwise this stays null.
     */
    protected CardStatusTipView cardStatusTipView;

    /**
     * Defaults to outpatient and is replaced by the categoryTag intent extra whenever the intent
     * has that extra.
     */
    protected String categoryTag = "outpatient";

    /**
     * When false, dequeRequestCount leaves the loading dialog open after the batch completes;
     * requestFinishCallBack still runs.
     */
    protected boolean needAutoClose = true;

    /**
     * Set at the end of onCreate and cleared by the first onStart, so initView runs once per
     * created instance rather than on every return to the foreground.
     */
    protected boolean loadInitView = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added to the app-wide activity stack here and removed again in onDestroy.
        AFWAppManager.getAppManager().addActivity(this);
        // EventBus requires at least one @Subscribe method on the registered object, which
        // onEventOnMainThread provides; unregistered in onDestroy.
        EventBus.getDefault().register(this);
        receiveTitle = getIntent().getStringExtra("receiveTitle");
        if (getIntent().hasExtra("categoryTag")) {
            categoryTag = getIntent().getStringExtra("categoryTag");
        }
        //界面
        rootView = new RelativeLayout(context);
        // contentLayout and emptyLayout are painted white, so this theme colour shows only where
        // they don't cover, such as behind the header.
        rootView.setBackgroundColor(ColorManager.getInstance().getThemeColorVal());
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(rootView);
        //头部容器
        headLayout = new RelativeLayout(context);
        // The header needs an id because setBodyBelowOnTitleBar anchors the body with
        // RelativeLayout.BELOW to it, so it must be set before that call.
        headLayout.setId(R.id.head_layout);

        //body数据容器
        bodyLayout = new RelativeLayout(context);
        setBodyBelowOnTitleBar(true);
        // The body is added before the header, so when it is not placed below the header it
        // overlaps the header and is drawn beneath it.
        rootView.addView(bodyLayout);
        rootView.addView(headLayout, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        //顶部标题栏之下根布局容器
        contentLayout = new RelativeLayout(context);
        contentLayout.setBackgroundColor(Color.WHITE);
        //空界面
        emptyLayout = new RelativeLayout(context);
        emptyLayout.setBackgroundColor(Color.WHITE);
        // The status layer's retry action re-runs every request still in the queue.
        exceptionView = new ExceptionView(emptyLayout, new CallBackInterface<View>() {
            @Override
            public void callBack(View data) {
                dequeAllRequest();
            }
        });
        // contentLayout is added first and emptyLayout second, so the status layer is drawn above
        // the content.
        bodyLayout.addView(contentLayout, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        bodyLayout.addView(emptyLayout, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // The content is inflated here, before initView runs in onStart, so subclass lookups
        // through findViewById find its views.
        loadDefautLayout();
        LoggorUtil.v("page",getClass().getName());
        // Every screen starts in the empty state with content hidden; a subclass must call
        // showBodyView(CONTENT_VIEW) to reveal its layout.
        showBodyView(BodyView.EMPTY_VIEW);
        //如果支持沉浸式，则设置为透明状态栏
        showCJ();

        //卡状态提示
        if (needShowCardStatusTip) {
            cardStatusTipView = new CardStatusTipView(this);
        }
        loadDialogUtil = new IProgressDialog(context);
        // Any dismissal of the loading dialog is forwarded to the onLoadingDialogDismiss hook.
        loadDialogUtil.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                onLoadingDialogDismiss();
            }
        });
        loadInitView = true;
        // setTitle here is this class's title hook, not Activity.setTitle; a non-empty value adds
        // a default header bar whose back icon calls onBackPressed.
        if (!setTitle().isEmpty()) {
            addHeader(new HeaderViewBar(context, setTitle(), R.drawable.back, 0, new CallBackInterface<View>() {
                @Override
                public void callBack(View data) {
                    onBackPressed();
                }
            }, null));
        }
        // Binding comes last, after the content layout has been added to contentLayout.
        if (butterKnifeEnable()) {
            ButterKnife.bind(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (loadInitView) {
            loadInitView = false;
            initView();
        }
    }

    /**
     * needCJ and belowStatusBar are read during onCreate, so subclasses must set them before
     * super.onCreate. From KITKAT on, needCJ makes the status bar translucent, and
     * fitsSystemWindows on the root follows belowStatusBar: true pads the root clear of the status
     * bar, false lets it extend underneath.
     */
    private void showCJ() {
        if (needCJ && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            rootView.setFitsSystemWindows(belowStatusBar);
        }
        if (belowStatusBar) {
            bodyLayout.setBackgroundColor(Color.WHITE);
        }
    }

    /**
     * Override to return true to bind ButterKnife annotations at the end of onCreate.
     */
    protected boolean butterKnifeEnable() {
        return false;
    }


    /**
     * Asks PermissionsManager for the manifest's permissions; the grant and deny callbacks here do
     * nothing.
     */
    protected void requestPermissions() {
        PermissionsManager.getInstance().requestAllManifestPermissionsIfNecessary(this, new PermissionsResultAction() {
            @Override
            public void onDenied(String permission) {
            }

            @Override
            public void onGranted() {
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The launch extras are copied into the saved state and put back into the intent by
        // onRestoreInstanceState, so getIntent() extras survive process recreation. The state
        // that super just wrote wins over the stale copy of it that an earlier restore left in
        // the extras.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            bundle.putAll(outState);
            outState.putAll(bundle);
        }
        //在应用进程被回收之前备份数据
        LoggorUtil.v("数据管理", "Activity 容易被销毁的时候调用 数据备份");

        // The managers' state is backed up here as well, matching what BaseApplication.onLowMemory
        // does.
        UserManager.getInstance().backUp();
        CardManager.getInstance().backUp();
        HospitalManager.getInstance().backUp();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            getIntent().putExtras(savedInstanceState);
        }
    }

    /**
     * The default empty string means onCreate adds no header bar.
     */
    protected String setTitle() {
        return "";
    }

    /**
     * With true the body is laid out under the header; with false it fills the whole root and
     * overlaps the header.
     */
    protected void setBodyBelowOnTitleBar(boolean below) {
        if (below) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.BELOW, headLayout.getId());
            bodyLayout.setLayoutParams(params);
        } else {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            bodyLayout.setLayoutParams(params);
        }
    }

    protected void addHeader(View header) {
        headLayout.addView(header);
    }

    /**
     * Returns the first header child, such as the default HeaderViewBar, or null when no header
     * was added.
     */
    protected View getHeader() {
        if (headLayout.getChildCount() > 0) {
            return headLayout.getChildAt(0);
        }
        return null;
    }

    /**
     * An index of -1 or below, or one at or past the child count, returns null instead of
     * throwing.
     */
    protected View getHeader(int index) {
        if (headLayout.getChildCount() > index && index > -1) {
            return headLayout.getChildAt(index);
        }
        return null;
    }

    /**
     * Pads the header's top by the status bar height, for roots that extend under a translucent
     * status bar.
     */
    protected void setHeadBelowStatusBar(boolean below) {
        if (below) {
            headLayout.setPadding(0, DensityUtil.getStatusHeight(context), 0, 0);
        } else {
            headLayout.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * 默认的根view
     */
    public View getRootView() {
        return rootView;
    }

    /**
     * Inserting at index 0 puts each new view beneath any children already in contentLayout.
     */
    protected void addContentView(View view) {
        contentLayout.addView(view, 0);
    }

    /**
     * Adds straight to bodyLayout, above both the content and status layers, where the overridden
     * findViewById does not search.
     */
    public void addBodyView(View view) {
        bodyLayout.addView(view);
    }

    public RelativeLayout getBodyLayout() {
        return bodyLayout;
    }

    /**
     * 消息广播
     *
     * @param actions
     */
    protected final void registerReceiver(String[] actions) {
        // The close-dialog action is always in the filter, so every registration lets
        // handleReceiver hide the loading dialog on that broadcast.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.fenbetor.palmhospital.close.dialog");
        if (actions != null) {
            for (String action : actions) {
                filter.addAction(action);
            }
        }
        // Calling again replaces the earlier receiver: the old one is unregistered first, so one
        // receiver with only the latest action list stays active.
        if (internalReceiver == null) {
            internalReceiver = new InternalReceiver();
        } else {
            unregisterReceiver(internalReceiver);
            internalReceiver = null;
            internalReceiver = new InternalReceiver();
        }
        registerReceiver(internalReceiver, filter);
    }

    private class InternalReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Intents without an action are dropped, so handleReceiver can call getAction().equals
            // without a null check.
            if (intent == null || intent.getAction() == null) {
                return;
            }
            handleReceiver(context, intent);
        }
    }

    /**
     * Overrides need to call super to keep hiding the dialog on the close-dialog broadcast.
     */
    protected void handleReceiver(Context context, Intent intent) {
        if (intent.getAction().equals("com.fenbetor.palmhospital.close.dialog")) {
            hideLoadDialog();
        }
    }

    /**
     * A non-zero id is inflated directly; 0, the default, makes loadDefautLayout look up a layout
     * named by getModuleName.
     */
    protected int setContentLayoutId() {
        return 0;
    }

    private void loadDefautLayout() {
        try {
            // Any failure, such as a missing layout resource, is logged and leaves contentLayout
            // empty instead of ending onCreate with an exception.
            if (setContentLayoutId() == 0) {
                tag = getModuleName();
                int layoutResourceId = helper.getResourceId(ResourceHelper.mLayout, tag);
                View view = LayoutInflater.from(context).inflate(layoutResourceId, null);
                view.setLayoutParams(new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                addContentView(view);
                // View injection runs only on the name-based path; a subclass that returns a
                // layout id skips it.
                mInjector.injectView(context);
            }else {
                View view = LayoutInflater.from(context).inflate(setContentLayoutId(), null);
                view.setLayoutParams(new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                addContentView(view);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LoggorUtil.w(getPageTag(), "找不到 " + tag + ".xml");
        }
    }

    /**
     * Turns the simple class name from CamelCase into snake case: each uppercase letter after the
     * first gets an underscore before it, then everything is lowercased. MainActivity gives
     * main_activity and URLActivity gives u_r_l_activity. A nested class keeps its $, since only
     * dots are split, so Outer$Inner gives outer$_inner.
     */
    public String getModuleName() {
        StringBuffer buffer = new StringBuffer();
        String[] tmp = getClass().getName().split("\\.");
        String className = tmp[tmp.length - 1];
        int length = className.length();
        char temp;
        for (int i = 0; i < length; i++) {
            temp = className.charAt(i);
            if (temp >= 'A' && temp <= 'Z') {
                if (i == 0) {
                    buffer.append(temp);
                } else {
                    buffer.append("_");
                    buffer.append(temp);
                }
            } else {
                buffer.append(temp);
            }
        }
        return buffer.toString().toLowerCase();
    }

    @Nullable
    @Override
    public View findViewById(@IdRes int id) {
        // Searches only contentLayout, so views in the header, the status layer or added through
        // addBodyView are not found.
        return contentLayout.findViewById(id);
    }

    /**
     * Called once, from the first onStart after onCreate, when the content layout and header
     * already exist.
     */
    protected abstract void initView();

    protected void notifyDataSetChanged() {

    }

    public void showToast(String message) {
        ToastUtil.showToast(context, message);
    }

    /**
     * 显示加载提示框
     */
    @Override
    public void showLoadDialog() {
        // Null-checked because onDestroy sets the dialog to null.
        if (loadDialogUtil != null) {
            loadDialogUtil.show();
        }
    }

    /**
     * 隐藏加载提示框
     */
    @Override
    public void hideLoadDialog() {
        if (loadDialogUtil != null) {
            loadDialogUtil.hide();
        }
    }

    /**
     * 选择显示view
     *
     * @param bodyView
     */
    @Override
    public void showBodyView(BodyView bodyView) {
        // Content is visible only for CONTENT_VIEW. Every other state hides it and the loading
        // dialog, and BUSY_VIEW and ERROR_VIEW show the same retry screen.
        contentLayout.setVisibility(bodyView == BodyView.CONTENT_VIEW ? View.VISIBLE : View.GONE);
        if (bodyView == BodyView.BUSY_VIEW) {
            hideLoadDialog();
            exceptionView.showNetBusy(busyResId, "网络开小差了,请稍后再试!", "再试一遍");
        } else if (bodyView == BodyView.EMPTY_VIEW) {
            hideLoadDialog();
            exceptionView.showEmpty();
        } else if (bodyView == BodyView.NO_DATA_VIEW) {
            hideLoadDialog();
            exceptionView.showNoData(noDataResId,"空空的，啥也没有");
        } else if (bodyView == BodyView.ERROR_VIEW) {
            hideLoadDialog();
            exceptionView.showNetBusy(busyResId, "网络开小差了,请稍后再试!", "再试一遍");
        } else {
            exceptionView.showContent();
        }
    }

    /**
     * 某些情况下我们需要在ExceptionView重新设置图片和提示内容
     * @param iconId
     * @param text
     */
    public void showNOData(int iconId, String text) {
        // Changes only the status layer; contentLayout keeps its visibility, so content that is
        // showing stays visible.
        exceptionView.showNoData(iconId, text);
    }

    /**
     * 也是设置异常的默认图片和内容
     * @param iconId
     * @param text
     */
    public void setErrorIconText(int iconId, String text) {
        exceptionView.showNoData(iconId, text);
    }

    @Override
    public String getPageTag() {
        return "debug"+"-"+ tag;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 取消所有请求
     */
    public void cancleAllCancle() {
        // Cancels the network requests tied to this activity and stops the status layer's request;
        // the queue and requestCount are left as they are.
        HttpJsonFactory.cancleRequest(context);
        exceptionView.stopRequest();
    }

    /**
     * 1个任务添加到任务列表
     *
     * @param requestFactory
     */
    @Override
    public void addRequest(RequestFactory requestFactory) {
        // Null requests are ignored, and after onDestroy the queue is null, so later additions are
        // dropped.
        if (requestFactory != null && requestFactoryQueue != null) {
            requestFactoryQueue.offer(requestFactory);
        }
    }

    /**
     * 清掉队列
     */
    public void clearQueue() {
        requestFactoryQueue.clear();
    }

    /**
     * 某一个请求接口使用
     */
    public void dequeOneRequest(boolean showToast) {
        // poll returns null on an empty queue, so a call with nothing queued does nothing.
        RequestFactory requestFactory = requestFactoryQueue.poll();
        if (requestFactory != null) {
            requestFactory.executeRequest(showToast);
        }
    }

    public void dequeAllRequest() {
        dequeAllRequest(true);
    }

    /**
     * 请求所有的队列
     */
    public void dequeAllRequest(boolean showToast) {
        // The size is read before the loop because each dequeOneRequest removes one element. With
        // three queued, requestCount becomes 3, the dialog shows and all three run in FIFO order,
        // leaving the queue empty. With none queued, no dialog is shown and requestCount is 0.
        int requestSize = requestFactoryQueue.size();
        if(requestSize>0){
            showLoadDialog();
        }
        initRequestCount(requestSize);
        for (int i = 0; i < requestSize; i++) {
            dequeOneRequest(showToast);
        }
    }

    @Override
    public synchronized void dequeRequestCount() {
        requestCount--;
        if (requestCount == 0 || requestCount < 0) {
            System.out.print("请求完毕");
            requestCount = 0;
            if(needAutoClose) {
                hideLoadDialog();
            }
            requestFinishCallBack();
        }
    }

    /**
     * Hook called each time the outstanding count reaches zero.
     */
    public void requestFinishCallBack(){

    }

    public void initRequestCount(int requestSize) {
        this.requestCount = requestSize;
    }

    /**
     * 处理调用请求所带回来的数据
     *
     * @param baseResponse
     */
    protected void onEvent(BaseResponse baseResponse) {

    }

    /**
     * EventBus delivers each posted BaseResponse to every registered subscriber, so each open
     * activity's onEvent receives it, on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventOnMainThread(BaseResponse baseResponse) {
        onEvent(baseResponse);
    }

    @Override
    public Context getContext() {

        return context;
    }

    @Override
    protected void onDestroy() {
        // Unregisters from EventBus, then dismisses and drops the dialog so later show and hide
        // calls do nothing. Then it unregisters the receiver, empties and nulls the queue so
        // addRequest ignores later calls, cancels pending network requests and leaves the activity
        // stack.
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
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
        requestFactoryQueue = null;
        cancleAllCancle();
        AFWAppManager.getAppManager().removeActivity(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, and the event always goes on to super, so hiding the
        // keyboard never consumes the touch.
        if(resetTouchEvent) {
            //触摸屏幕时，按需隐藏当前焦点控件的软键盘
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                View v = getCurrentFocus();
                if (SoftInputUtil.isShouldHideKeyboard(v, ev)) {
                    SoftInputUtil.hidSoftInputByView(context, v);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onLoadingDialogDismiss() {
        //空实现，留给子类选做
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are forwarded to PermissionUtil after the framework has handled them.
        PermissionUtil.notifyPermissionsChange(this, permissions, grantResults);
    }

    /**
     * 改变背景的透明度
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        // Alpha applies to the whole window, from 0.0 fully transparent to 1.0 opaque; 0.5f shows
        // it at half opacity.
        WindowManager.LayoutParams lp = context.getWindow()
                .getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().setAttributes(lp);
    }

    public void setLoadDialogContent(String content){

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, IntentUtil.finishActivity is also run on this activity.
        IntentUtil.finishActivity(context);
    }
}
