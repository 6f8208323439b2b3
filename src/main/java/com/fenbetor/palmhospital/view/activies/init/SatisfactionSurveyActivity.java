/*
 * Drives an outpatient satisfaction survey screen. It loads the visit dates for categoryTag, sorts
 * them newest-first by getDate, and fetches the evaluation types for the selected date. Each type
 * becomes a tab in galleyScrollView, and choosing a tab fetches its items and builds one
 * EvaluationPage per item inside contentLayout. The shared jiuZhenEvaluation object holds the date
 * list from the first load, and its type list and item config are replaced on later loads. mData,
 * contentLayout's children, typeIndex and timeIndex must stay aligned. A successful submit removes
 * the rated type or date and reloads what remains, or leaves the screen when nothing is left.
 */
package com.fenbetor.palmhospital.view.activies.init;

import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.umeng.analytics.MobclickAgent;
import com.fenbetor.common.component.GalleyScrollView;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.interfaces.OnTouchListenerImp;
import com.fenbetor.common.utils.DateUtil;
import com.fenbetor.common.utils.DensityUtil;
import com.fenbetor.common.utils.GradientDrawableUtil;
import com.fenbetor.common.utils.TouchFastUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.DateGrid;
import com.fenbetor.palmhospital.bean.JiuZhenEvaluation;
import com.fenbetor.palmhospital.prescent.adapter.JiuZhenEvaluationPopView;
import com.fenbetor.palmhospital.prescent.custom.EvaluationPage;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;
import com.fenbetor.palmhospital.prescent.operator.EvaluationPageOperator;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:满意度调查Activity
 */
public class SatisfactionSurveyActivity extends BaseActivity{
    @BindView(R.id.scrollView)
    public ScrollView scrollView;
    @BindView(R.id.submit_btn)
    public Button submitBtn;
    @BindView(R.id.content_layout)
    public LinearLayout contentLayout = null;
    @BindView(R.id.comment_et)
    public EditText commentEt = null;
    @BindView(R.id.arrow_layout)
    public RelativeLayout arrowLayout;
    @BindView(R.id.good_layout)
    public LinearLayout goodLayout;
    @BindView(R.id.time_label)
    public TextView timeLabel;
    @BindView(R.id.type_label)
    public TextView typeLabel;
    @BindView(R.id.office_label)
    public TextView officeLabel;
    @BindView(R.id.galleyScrollView)
    public GalleyScrollView galleyScrollView;

    /**
     * Set once in initView. Later loads overwrite only its evaluateItemList (the tabs) and
     * firstEvaluatePageConfig (the items), so its date list survives for showChoiceView.
     */
    private JiuZhenEvaluation jiuZhenEvaluation;//事项列表
    /**
     * Items currently on screen. Index i matches contentLayout child i, which is the
     * EvaluationPage built for that item.
     */
    private List<JiuZhenEvaluation.JiuZhenEvaluationItem> mData = new ArrayList<>();
    /**
     * Copy of the visit dates sorted descending by getDate, so index 0 is the first entry after
     * sorting; timeIndex indexes this list.
     */
    private List<DateGrid> dateList = new ArrayList<DateGrid>();//就诊日期列表
    private PopupWindow popupWindow;
    /**
     * One vertical tab per evaluation type: child 0 is the label TextView and child 1 is the
     * FrameLayout underline. galleryListener reads them back in that order.
     */
    private List<View> scrollViewList = new ArrayList<>();
    /**
     * Position of the selected tab in evaluateItemList. It is reset to 0 whenever the tabs are
     * rebuilt.
     */
    private int typeIndex = 0;
    private int timeIndex = 0;

    @Override
    protected int setContentLayoutId() {
        return R.layout.activity_satisfaction_survey;
    }

    @Override
    protected boolean butterKnifeEnable() {
        return true;
    }

    @Override
    protected void initView() {
        showBodyView(BodyView.CONTENT_VIEW);
        // The header's first callback goes back, and the second opens the date chooser popup.
        addHeader(new HeaderViewBar(context, receiveTitle, R.drawable.back, R.drawable.rating_date, new CallBackInterface<View>() {
            @Override
            public void callBack(View obj) {
                onBackPressed();
            }
        }, new CallBackInterface<View>() {
            @Override
            public void callBack(View obj) {
                showChoiceView();
            }
        }));

        // The form parts stay hidden until a type's items have loaded; createEvaluationItemView
        // shows them again.
        typeLabel.setVisibility(View.GONE);
        officeLabel.setVisibility(View.GONE);
        goodLayout.setVisibility(View.GONE);
        submitBtn.setVisibility(View.GONE);
        commentEt.setVisibility(View.GONE);
        //获取就诊日期
        EvaluationPageOperator.getJiuZhenEvaluationInitList(context, categoryTag, new CallBackInterface<JiuZhenEvaluation>() {
            @Override
            public void callBack(JiuZhenEvaluation jiuZhenEvaluation) {
                SatisfactionSurveyActivity.this.jiuZhenEvaluation = jiuZhenEvaluation;
                // A null response shows the empty state, and no date is loaded.
                if (SatisfactionSurveyActivity.this.jiuZhenEvaluation == null) {
                    showNOData(R.drawable.no_evaluate, "暂无评价");
                } else {
                    dateList.clear();
                    dateList.addAll(SatisfactionSurveyActivity.this.jiuZhenEvaluation.getDateList());
                    // Sorts descending, so loadDateByTime(dateList.get(0)) below fetches the first
                    // date in that order.
                    Collections.sort(dateList, new Comparator<DateGrid>() {
                        @Override
                        public int compare(DateGrid lhs, DateGrid rhs) {
                            return rhs.getDate().compareTo(lhs.getDate());
                        }
                    });
                    if(dateList.isEmpty()){
                        showNOData(R.drawable.no_evaluate, "暂无评价");
                    }else{
                        showBodyView(BodyView.CONTENT_VIEW);
                        loadDateByTime(dateList.get(timeIndex));
                    }
                }
            }
        });
        // Listeners are registered once here; the views they reference are rebuilt later without
        // re-registering.
        galleryListener();
        listener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records the analytics event on every resume, not only on first entry.
        MobclickAgent.onEvent(context, "EnterOutpatientAssess");
    }

    /**
     * 展示时间筛选view
     */
    private void showChoiceView() {
        // Rebuilds and re-sorts dateList from jiuZhenEvaluation each time, so popup positions
        // match the indexes that loadDateByTime uses. Without loaded dates no popup opens.
        dateList.clear();
        if (jiuZhenEvaluation != null && jiuZhenEvaluation.getDateList() != null) {
            dateList.addAll(jiuZhenEvaluation.getDateList());
        } else {
            return;
        }
        Collections.sort(dateList, new Comparator<DateGrid>() {
            @Override
            public int compare(DateGrid lhs, DateGrid rhs) {
                return rhs.getDate().compareTo(lhs.getDate());
            }
        });
        if (dateList.isEmpty()) return;
        View contentView = LayoutInflater.from(context).inflate(R.layout.choice_pop_view, null);
        contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        contentView.setOnTouchListener(new OnTouchListenerImp(contentView,null));
        contentView.setBackgroundResource(R.drawable.popupw_bg);
        ListView listView = (ListView) contentView.findViewById(R.id.listview);
        listView.setDividerHeight(DensityUtil.dip2px(context, 1));
        listView.setDivider(getResources().getDrawable(R.drawable.dash_line));
        // The adapter receives timeIndex so it can mark the current date. A tap dismisses the
        // popup, stores the position as timeIndex and loads that date.
        listView.setAdapter(new JiuZhenEvaluationPopView(context, dateList, timeIndex));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popupWindow.dismiss();
                timeIndex = position;
                loadDateByTime(dateList.get(timeIndex));
            }
        });

        // Dismisses any earlier popup before replacing it, so only one can be on screen.
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        popupWindow = new PopupWindow(contentView);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // PopupWindow needs a background set for outside touches and the back key to dismiss it on
        // older platform releases.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        Point point = DensityUtil.getDisplayPoint(context);
        // measure(0, 0) measures without constraints. The resulting height is treated as one row
        // below.
        contentView.measure(0, 0);
        popupWindow.setWidth(DensityUtil.getWidth(context, 320));
        int size = dateList.size();
        // Shows at most five rows. For example, a row height of 120 with 7 dates gives 600, and
        // with 3 dates gives 360.
        popupWindow.setHeight(contentView.getMeasuredHeight() * (size>=5?5:size));
        // Right-aligns the popup with a 15 px margin. For example, a 1080 px wide display and a
        // 600 px popup give x = 465.
        int offsetX = point.x - popupWindow.getWidth() - 15;
        // Sets background alpha to 0.3 while the popup is shown. The dismiss listener restores
        // 1.0, so every way of dismissing resets it.
        backgroundAlpha(0.3f);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1.0f);
            }
        });
        popupWindow.showAtLocation(getRootView(), Gravity.TOP | Gravity.LEFT, offsetX, DensityUtil.getHeight(context, 130));
    }

    private void listener() {
        /**
         * 提交
         */
        submitBtn.setOnTouchListener(new OnTouchListenerImp(submitBtn, new CallBackInterface<View>() {
            @Override
            public void callBack(View obj) {
                // Taps that TouchFastUtil.isFastDoubleClick reports as too quick a repeat are
                // ignored, to avoid double submission.
                if (!TouchFastUtil.isFastDoubleClick()) {
                    commitEvaluation();
                }
            }
        }));
        /**
         * 满意
         */
        goodLayout.setOnTouchListener(new OnTouchListenerImp(goodLayout, new CallBackInterface<View>() {
            @Override
            public void callBack(View obj) {
                // Gives every option of every item its highest rating: the count of
                // comma-separated choices. For example, choiceDesc "a,b,c" becomes result "3".
                if (!TouchFastUtil.isFastDoubleClick()) {
                //mData为当前就诊所有评价项
                for (int k = 0; k < mData.size(); k++) {
                    List<JiuZhenEvaluation.JiuZhenEvaluationItemDetail> options = mData.get(k).getOptions();
                    for (int j = 0; j < options.size(); j++) {
                        JiuZhenEvaluation.JiuZhenEvaluationItemDetail detail = options.get(j);
                        String[] choiceDescs = detail.getChoiceDesc().split(",");
                        detail.setResult("" + (choiceDescs.length));
                    }
                }
                // Relies on the children having been added in mData order by
                // createEvaluationItemView, each one an EvaluationPage. flushData then redraws
                // each page with its new results.
                for (int i = 0; i < contentLayout.getChildCount(); i++) {
                    EvaluationPage page = (EvaluationPage)contentLayout.getChildAt(i);
                    page.flushData(mData.get(i));
                }
            }
        }}));
    }
    public void galleryListener() {
        galleyScrollView.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // createTypeView tags each tab's TextView with its list index, and the clicked
                // view's Integer tag gives the new typeIndex.
                typeIndex = (Integer) v.getTag();
                for (int i = 0; i < scrollViewList.size(); i++) {
                    LinearLayout linearLayout = (LinearLayout) scrollViewList.get(i);
                    TextView textView = (TextView) linearLayout.getChildAt(0);
                    FrameLayout frameLayout = (FrameLayout) linearLayout.getChildAt(1);
                    // Only the selected tab gets the theme color on both text and underline; the
                    // others get grey text and a white underline.
                    if (typeIndex == i) {
                        frameLayout.setBackgroundColor(getResources().getColor(R.color.theme_color));
                        textView.setTextColor(getResources().getColor(R.color.theme_color));
                    } else {
                        textView.setTextColor(Color.parseColor("#959595"));
                        frameLayout.setBackgroundColor(getResources().getColor(R.color.white));
                    }
                }
                // Fetches the items of the chosen type, which replaces the form below.
                loadDateByType(jiuZhenEvaluation.getEvaluateItemList().get(typeIndex));
            }
        });
    }

    public void loadDateByTime(DateGrid dateGrid){
        // A null response leaves all state unchanged. Otherwise the type list and item config are
        // copied into the existing jiuZhenEvaluation, so initView must already have set it.
        EvaluationPageOperator.getJiuZhenEvaluationListByTime(context, categoryTag, dateGrid.getDate(), new CallBackInterface<JiuZhenEvaluation>() {
            @Override
            public void callBack(JiuZhenEvaluation jiuZhenEvaluation) {
                if(jiuZhenEvaluation != null) {
                    SatisfactionSurveyActivity.this.jiuZhenEvaluation.setEvaluateItemList(jiuZhenEvaluation.getEvaluateItemList());
                    SatisfactionSurveyActivity.this.jiuZhenEvaluation.setFirstEvaluatePageConfig(jiuZhenEvaluation.getFirstEvaluatePageConfig());
                    // The tabs are rebuilt only when this date has at least one type; otherwise
                    // the old tabs stay on screen.
                    if (!SatisfactionSurveyActivity.this.jiuZhenEvaluation.getEvaluateItemList().isEmpty()) {
                        createTypeView();
                    }
                }
            }
        });
    }

    public void loadDateByType(final JiuZhenEvaluation.JiuZhenEvaluationType jiuZhenEvaluationType){
        // INVISIBLE hides these views while keeping their space, so the layout does not collapse
        // while the request is pending.
        typeLabel.setVisibility(View.INVISIBLE);
        officeLabel.setVisibility(View.INVISIBLE);
        goodLayout.setVisibility(View.INVISIBLE);
        submitBtn.setVisibility(View.INVISIBLE);
        commentEt.setVisibility(View.INVISIBLE);
        contentLayout.removeAllViews();
        mData.clear();
        EvaluationPageOperator.getJiuZhenEvaluationListByType(context, categoryTag, jiuZhenEvaluationType.getType(), new CallBackInterface<List<JiuZhenEvaluation.JiuZhenEvaluationItem>>() {
            @Override
            public void callBack(List<JiuZhenEvaluation.JiuZhenEvaluationItem> jiuZhenEvaluationItems) {
                // Stores the fetched items as the page config, which createEvaluationItemView
                // copies into mData.
                jiuZhenEvaluation.setFirstEvaluatePageConfig(jiuZhenEvaluationItems);
                createEvaluationItemView(jiuZhenEvaluationType);
            }
        });
    }

    /**
     * 创建评价类型选项卡
     */
    public void createTypeView() {
        typeIndex = 0;
        // Five tabs share the display width. For example, a 1080 px display gives 216 px per tab.
        int size = 5;
        Point point = DensityUtil.getDisplayPoint(context);
        int width = point.x / size;
        scrollViewList.clear();
        for(int i = 0 ; i< jiuZhenEvaluation.getEvaluateItemList().size() ; i++){
            JiuZhenEvaluation.JiuZhenEvaluationType type = jiuZhenEvaluation.getEvaluateItemList().get(i);
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setGravity(Gravity.CENTER);
            TextView textView = new TextView(context);
            textView.setTag(i);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(14);
            textView.setSingleLine();
            textView.setMaxWidth(width);
            textView.setText(""+type.getTypeName());

            FrameLayout frameLayout = new FrameLayout(this);
            // The underline is 2 dp tall. Both the label and the underline are 15 dp narrower than
            // the tab, and the tab itself is 31 dp tall (29 dp text plus 2 dp line).
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width - DensityUtil.dip2px(context, 15), DensityUtil.dip2px(context, 2));
            layout.addView(textView, new LinearLayout.LayoutParams(width - DensityUtil.dip2px(context, 15), DensityUtil.dip2px(context, 29)));
            // Replaces the horizontal orientation set above before any layout pass, so the label
            // sits above the underline.
            layout.setOrientation(LinearLayout.VERTICAL);

            // typeIndex was just set to 0, so the first tab starts out selected.
            if (typeIndex == i) {
                frameLayout.setBackgroundColor(getResources().getColor(R.color.theme_color));
                frameLayout.setLayoutParams(params);
                layout.addView(frameLayout);
                textView.setTextColor(getResources().getColor(R.color.theme_color));
            } else {
                textView.setTextColor(Color.parseColor("#959595"));
                frameLayout.setBackgroundColor(getResources().getColor(R.color.white));
                frameLayout.setLayoutParams(params);
                layout.addView(frameLayout);
            }
            layout.setLayoutParams(new LinearLayout.LayoutParams(width , DensityUtil.dip2px(context, 31)));
            scrollViewList.add(layout);
        }
        // Passes the full tab list and selects item 0 without the auto-location behaviour.
        galleyScrollView.setAutoLoc(false);
        galleyScrollView.addViewToScrollView(scrollViewList);
        galleyScrollView.setDefaultItem(0,false);
        // With no types, both the tab strip and its arrow are hidden.
        if(scrollViewList.isEmpty()){
            galleyScrollView.setVisibility(View.GONE);
            arrowLayout.setVisibility(View.GONE);
        }else{
            galleyScrollView.setVisibility(View.VISIBLE);
            arrowLayout.setVisibility(View.VISIBLE);
        }
    }

    public void createEvaluationItemView(JiuZhenEvaluation.JiuZhenEvaluationType jiuZhenEvaluationType){
        // Every option result is reset to "0" (unrated) before the pages are built.
        // commitEvaluation treats values below 1 as unrated.
        contentLayout.removeAllViews();
        mData.clear();
        mData.addAll(jiuZhenEvaluation.getFirstEvaluatePageConfig());
        for (int i = 0; i < mData.size(); i++) {
            JiuZhenEvaluation.JiuZhenEvaluationItem evaluation = mData.get(i);
            List<JiuZhenEvaluation.JiuZhenEvaluationItemDetail> options = evaluation.getOptions();
            for (int j = 0; j < options.size(); j++) {
                JiuZhenEvaluation.JiuZhenEvaluationItemDetail detail = options.get(j);
                detail.setResult(0 + "");
            }
            EvaluationPage page = new EvaluationPage(context);
            contentLayout.addView(page);
            page.setData(evaluation);
        }
        try {
            // The first eight characters of DateUtil.dateNoFormat's result are read as yyyyMMdd
            // and rewritten as yyyy-MM-dd. A ParseException is only printed, and the label keeps
            // its previous text.
            timeLabel.setText(DateUtil.dateFormat2Format(DateUtil.dateNoFormat(dateList.get(timeIndex).getDate()).substring(0, 8),"yyyyMMdd","yyyy-MM-dd"));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        typeLabel.setText(""+jiuZhenEvaluationType.getDoctorName());
        officeLabel.setText(jiuZhenEvaluationType.getOfficeName());

        goodLayout.setVisibility(View.VISIBLE);
        commentEt.setBackgroundDrawable(GradientDrawableUtil.getBorderGradientDrawable("#ffffff", "#959595",10));
        commentEt.setText("");
        commentEt.clearFocus();

        typeLabel.setVisibility(View.VISIBLE);
        officeLabel.setVisibility(View.VISIBLE);
        goodLayout.setVisibility(View.VISIBLE);
        submitBtn.setVisibility(View.VISIBLE);
        commentEt.setVisibility(View.VISIBLE);
        // The scroll to the top is posted, so it runs after the newly added pages have been laid
        // out.
        commentEt.post(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0,0);
            }
        });
    }

    /**
     * 提交输入项内容，进行校验
     */
    public void commitEvaluation() {
        // Submission needs at least one item whose options are all rated 1 or more. An item with
        // no options also counts, and an empty mData fails the check.
        boolean flag = false;
        for (int i = 0; i < mData.size(); i++) {
            List<JiuZhenEvaluation.JiuZhenEvaluationItemDetail> options = mData.get(i).getOptions();
            flag = true;
            for (int j = 0; j < options.size(); j++) {
                if (Integer.parseInt(options.get(j).getResult()) < 1) {
                    flag = false;
                }
            }
            if (flag) {
                break;
            }
        }
        if (!flag) {
            showToast("您至少需要评价完一项才可提交哦");
        } else {
            // Builds one object per option across all items, unrated ones included. For example,
            // an item with two options, one rated 3 and one unrated, yields two objects with
            // results "3" and "0".
            JSONArray array = new JSONArray();
            for (int i = 0; i < mData.size(); i++) {
                JiuZhenEvaluation.JiuZhenEvaluationItem evaluation = mData.get(i);
                List<JiuZhenEvaluation.JiuZhenEvaluationItemDetail> options = evaluation.getOptions();
                for (int j = 0; j < options.size(); j++) {
                    JiuZhenEvaluation.JiuZhenEvaluationItemDetail detail = options.get(j);
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("titleId", evaluation.getTitleId());
                        obj.put("optionId", detail.getOptionId());
                        obj.put("result", detail.getResult() + "");
                        array.put(obj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Submits the type at typeIndex together with the comment text and the option array.
            EvaluationPageOperator.submitJiuZhenEvaluation(context, categoryTag, jiuZhenEvaluation.getEvaluateItemList().get(typeIndex), commentEt.getText().toString(),array, new CallBackInterface<Boolean>() {
                @Override
                public void callBack(Boolean flag) {
                    if(flag){
                        showToast("评价成功");
                        // On success, a date with several types drops the rated type and rebuilds
                        // the tabs. A single-type date with other dates left is removed from both
                        // date lists, and the first remaining date is loaded. Otherwise the screen
                        // is left.
                        if(jiuZhenEvaluation.getEvaluateItemList().size()>1){
                            jiuZhenEvaluation.getEvaluateItemList().remove(typeIndex);
                            typeIndex = 0;
                            createTypeView();
                        }else if(jiuZhenEvaluation.getDateList().size()>1){
                            // The date is removed from dateList by index, and the DateGrid
                            // returned is then removed from jiuZhenEvaluation's own list by
                            // object.
                            jiuZhenEvaluation.getDateList().remove(dateList.remove(timeIndex));
                            timeIndex = 0;
                            loadDateByTime(dateList.get(timeIndex));
                        }else{
                            onBackPressed();
                        }
                    }else{
                        showToast("评价失败");
                    }
                }
            });
        }
    }
}
