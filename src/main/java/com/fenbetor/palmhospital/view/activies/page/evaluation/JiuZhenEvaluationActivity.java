/*
 * Runs a screen for rating past visits: it loads the visit dates, then the rating types for one
 * date as a row of tabs, then the questions for the tapped tab, and finally submits the answers.
 * The request in initView stores a shared JiuZhenEvaluation object, and every later date or type
 * load writes into that same object rather than replacing it. dateList is a sorted copy of that
 * object's dates, and the selected date and tab are tracked as indexes into dateList and the type
 * list. mData holds the questions on screen, and contentLayout holds one page per question in the
 * same order. A successful submit removes the finished type or date and reloads, or leaves once
 * nothing remains.
 */
package com.fenbetor.palmhospital.view.activies.page.evaluation;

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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.fenbetor.common.component.GalleyScrollView;
import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.interfaces.OnTouchListenerImp;
import com.fenbetor.common.utils.DateUtil;
import com.fenbetor.common.utils.DensityUtil;
import com.fenbetor.common.utils.GradientDrawableUtil;
import com.fenbetor.common.utils.TouchFastUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.DateGrid;
import com.fenbetor.palmhospital.bean.JiuZhenEvaluation;
import com.fenbetor.palmhospital.bean.JiuZhenEvaluation.JiuZhenEvaluationItem;
import com.fenbetor.palmhospital.bean.JiuZhenEvaluation.JiuZhenEvaluationItemDetail;
import com.fenbetor.palmhospital.bean.JiuZhenEvaluation.JiuZhenEvaluationType;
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

public class JiuZhenEvaluationActivity extends BaseActivity {
    @AFWInjectView(id = R.id.galleyScrollView)
    private GalleyScrollView galleyScrollView;
    /**
     * Holds the date picker popup; showChoiceView dismisses any previous one before creating a new
     * one, so at most one is shown at a time.
     */
    private PopupWindow popupWindow;
    @AFWInjectView(id = R.id.arrow_layout)
    private RelativeLayout arrowLayout;
    @AFWInjectView(id = R.id.content_layout)
    private LinearLayout contentLayout = null;
	/**
	 * Questions of the tab now shown; entry i backs child i of contentLayout, and both the one-tap
	 * fill handler and commitEvaluation depend on that pairing.
	 */
	private List<JiuZhenEvaluation.JiuZhenEvaluationItem> mData = new ArrayList<>();
    @AFWInjectView(id = R.id.comment_et)
    private EditText commentEt = null;
    @AFWInjectView(id = R.id.good_layout)
    private LinearLayout goodLayout;
    @AFWInjectView(id = R.id.scrollView)
    private ScrollView scrollView;
    @AFWInjectView(id = R.id.submit_btn)
    private Button submitBtn;
    @AFWInjectView(id = R.id.type_label)
    private TextView typeLabel;
    @AFWInjectView(id = R.id.time_label)
    private TextView timeLabel;
    @AFWInjectView(id = R.id.office_label)
    private TextView officeLabel;
	/**
	 * Its date list lives for the whole screen, while loadDateByTime and loadDateByType overwrite
	 * its type list and question config on each load.
	 */
	private JiuZhenEvaluation jiuZhenEvaluation;//就诊评价初始数据
    //时间集合
	private List<DateGrid> dateList = new ArrayList<>();
	//视图集合
	private List<View> scrollViewList = new ArrayList<>();
	/**
	 * Index into jiuZhenEvaluation's type list for the selected tab; createTypeView resets it to
	 * 0, and commitEvaluation submits the type at this index.
	 */
	private int typeIndex =0;
	/**
	 * Index into the sorted dateList copy, not into the unsorted list inside jiuZhenEvaluation.
	 */
	private int timeIndex=0;

    @Override
	protected void initView() {
        showBodyView(BodyView.CONTENT_VIEW);
        // The right-hand header icon opens the date picker popup.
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

        // The rating form stays hidden until a tab is tapped and its questions arrive.
        typeLabel.setVisibility(View.GONE);
        officeLabel.setVisibility(View.GONE);
        goodLayout.setVisibility(View.GONE);
        submitBtn.setVisibility(View.GONE);
        commentEt.setVisibility(View.GONE);

        //初始化就诊评价
        EvaluationPageOperator.getJiuZhenEvaluationInitList(context, categoryTag, new CallBackInterface<JiuZhenEvaluation>() {
            @Override
            public void callBack(JiuZhenEvaluation jiuZhenEvaluation) {
                // Assigned before any date load starts, because the loadDateByTime callback writes
                // into this object. It is also stored when null, which is why showChoiceView
                // checks it.
                JiuZhenEvaluationActivity.this.jiuZhenEvaluation = jiuZhenEvaluation;
                if (jiuZhenEvaluation == null) {
                    showNOData(R.drawable.no_evaluate, "暂无评价");
                } else {
                    dateList.clear();
                    dateList.addAll(jiuZhenEvaluation.getDateList());
                    // Reverse order of getDate(), so the greatest value sits at index 0; that is
                    // the date loaded by default, since timeIndex starts at 0.
                    Collections.sort(dateList, new Comparator<DateGrid>() {
                        @Override
                        public int compare(DateGrid lhs, DateGrid rhs) {
                            return rhs.getDate().compareTo(lhs.getDate());
                        }
                    });
                    // When the response has no dates, the no-data view is shown and no per-date
                    // request is made.
                    if (dateList.isEmpty()) {
                        showNOData(R.drawable.no_evaluate, "暂无评价");
                    } else {
                        showBodyView(BodyView.CONTENT_VIEW);
                        loadDateByTime(dateList.get(timeIndex));
                    }
                }
            }
        });
        // Listeners are attached at once, without waiting for the asynchronous load above.
        galleryListener();
        listener();
    }
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onEvent(context, "EnterOutpatientAssess");
    }
    /**
     * Rebuilds and re-sorts dateList from the shared object each time, so dates removed after a
     * submit stay out of the list; with no dates it returns without showing anything.
     */
    private void showChoiceView() {
        dateList.clear();
        if (jiuZhenEvaluation != null && jiuZhenEvaluation.getDateList() != null) {
            dateList.addAll(jiuZhenEvaluation.getDateList());
        }
        Collections.sort(dateList, new Comparator<DateGrid>() {
            @Override
            public int compare(DateGrid lhs, DateGrid rhs) {
                return rhs.getDate().compareTo(lhs.getDate());
            }
        });
        if (dateList.isEmpty()) {
            return;
        }
        final View contextView = LayoutInflater.from(context).inflate(R.layout.choice_pop_view, null);
        contextView.setLayoutParams(new ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
        contextView.setOnTouchListener(new OnTouchListenerImp(contextView, null));
        contextView.setBackgroundResource(R.drawable.popupw_bg);

        ListView listView = (ListView) contextView.findViewById(R.id.listview);
        listView.setDividerHeight(DensityUtil.dip2px(context, 1));
        listView.setDivider(getResources().getDrawable(R.drawable.dash_line));
        // The adapter receives the same sorted list plus the current timeIndex, so positions in
        // the list match positions in dateList.
        listView.setAdapter(new JiuZhenEvaluationPopView(context, dateList, timeIndex));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismissing triggers the dismiss listener below, which restores the window
                // brightness before the chosen date is loaded.
                popupWindow.dismiss();
                timeIndex = position;
                loadDateByTime(dateList.get(timeIndex));
            }
        });

        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        popupWindow = new PopupWindow(contextView);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        Point point = DensityUtil.getDisplayPoint(context);

        // Measuring with 0 specs (UNSPECIFIED) gives the inflated layout's natural height, which
        // is then used as the height of one row.
        contextView.measure(0, 0);
        int totalWidth = point.x;
        int widthPix = DensityUtil.getWidth(context, 320);
        popupWindow.setWidth(widthPix);
        int realSize = dateList.size();
        int size = realSize;
        if (realSize >= 5) {  //规定显示5条，多于5条滚动显示
            size = 5;
        }
        // Popup height is row height times the visible row count; for example, 8 dates with a 60
        // px row give 5 × 60 = 300 px, while 3 dates give 180 px.
        int heightPix = contextView.getMeasuredHeight();
        popupWindow.setHeight(size * heightPix);
        // Places the popup's right edge 15 px from the screen's right edge; for example, a 1080 px
        // screen and a 600 px popup give x = 465.
        int x = totalWidth - widthPix - 15;
        // Dims the window to 0.3 alpha while the popup is open; the dismiss listener sets it back
        // to 1.
        backgroundAlpha(0.3f);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        popupWindow.showAtLocation(getRootView(), Gravity.LEFT | Gravity.TOP, x, DensityUtil.getHeight(context, 130));
    }

    private void listener() {
        // Fast repeated taps are ignored so that one tap cannot submit twice.
        submitBtn.setOnTouchListener(new OnTouchListenerImp(submitBtn,new CallBackInterface<View>() {
			@Override
			public void callBack(View obj) {
				if (!TouchFastUtil.isFastDoubleClick()) {
					commitEvaluation();
				}  
			}
		}));
        // One-tap fill: sets every option's result to the number of comma-separated entries in its
        // choiceDesc (for example, "a,b,c" gives "3"), then redraws each page from its matching
        // mData item.
        goodLayout.setOnTouchListener(new OnTouchListenerImp(goodLayout, new CallBackInterface<View>() {
			@Override
			public void callBack(View obj) {
				if (!TouchFastUtil.isFastDoubleClick()) {
					for (int i = 0; i < mData.size(); i++) {
						List<JiuZhenEvaluationItemDetail> options = mData.get(i).getOptions();
						for (int j = 0; j < options.size(); j++) {
							JiuZhenEvaluationItemDetail itemDetail = options.get(j);
							itemDetail.setResult(itemDetail.getChoiceDesc().split(",").length + "");
						}
					}
					for (int i = 0; i < contentLayout.getChildCount(); i++) {
						// The cast holds because createEvaluationItemView adds only EvaluationPage
						// children to contentLayout.
						EvaluationPage evaluationPage = (EvaluationPage) contentLayout.getChildAt(i);
						evaluationPage.flushData(mData.get(i));
					}
				}
			}
		}));
    }

	/**
	 * On a tab tap, reads the position from the clicked view's tag (createTypeView tags each label
	 * with its index), recolors every tab so only that one is green, and loads its questions.
	 */
	public void galleryListener() {
		galleyScrollView.setClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				typeIndex = (int) v.getTag();
                for (int i = 0; i < scrollViewList.size(); i++) {
                    LinearLayout ll = (LinearLayout) scrollViewList.get(i);
                    TextView tv = (TextView) ll.getChildAt(0);
                    if(typeIndex==i){
                       tv.setBackgroundResource(R.drawable.grade_label_green);
                       tv.setTextColor(getResources().getColor(R.color.theme_color));
                    }else {
                        tv.setBackgroundResource(R.drawable.grade_label_gray);
                        tv.setTextColor(Color.parseColor("#959595"));
                    }
                }
                // Tabs exist only after loadDateByTime has filled the type list, so
                // jiuZhenEvaluation is already set when this runs.
                loadDateByType(jiuZhenEvaluation.getEvaluateItemList().get(typeIndex));
			}
		});
	}

    /**
     * 根据日期加载就诊评价试题list数据
     * @param time
     */
	public void loadDateByTime(DateGrid time){
        // A null response leaves the tabs, questions and shared object unchanged. A non-null one
        // replaces only the type list and question config, which keeps the date list intact.
        EvaluationPageOperator.getJiuZhenEvaluationListByTime(context, categoryTag, time.getDate(), new CallBackInterface<JiuZhenEvaluation>() {
            @Override
            public void callBack(JiuZhenEvaluation jiuZhenEvaluation) {
                if (jiuZhenEvaluation != null) {
                    JiuZhenEvaluationActivity.this.jiuZhenEvaluation.setEvaluateItemList(jiuZhenEvaluation.getEvaluateItemList());
                    JiuZhenEvaluationActivity.this.jiuZhenEvaluation.setFirstEvaluatePageConfig(jiuZhenEvaluation.getFirstEvaluatePageConfig());
                    // Tabs are rebuilt for every date; a date without types hides them and drops
                    // the previous date's questions, so none of them can be submitted.
                    createTypeView();
                    if (JiuZhenEvaluationActivity.this.jiuZhenEvaluation.getEvaluateItemList().isEmpty()) {
                        contentLayout.removeAllViews();
                        mData.clear();
                    }
                }
            }
        });
	}
    /**
     * 根据评价类型加载就诊评价试题list数据
     * @param jiuZhenEvaluationType
     */
    public void loadDateByType(final JiuZhenEvaluationType jiuZhenEvaluationType) {
        // The form is hidden and mData is emptied before the request, so while it runs a submit
        // finds no questions and stops at the "at least one item" toast.
        typeLabel.setVisibility(View.INVISIBLE);
        officeLabel.setVisibility(View.INVISIBLE);
        goodLayout.setVisibility(View.INVISIBLE);
        submitBtn.setVisibility(View.INVISIBLE);
        commentEt.setVisibility(View.INVISIBLE);
        contentLayout.removeAllViews();
        mData.clear();
        EvaluationPageOperator.getJiuZhenEvaluationListByType(context, categoryTag, jiuZhenEvaluationType.getType(), new CallBackInterface<List<JiuZhenEvaluationItem>>() {
            @Override
            public void callBack(List<JiuZhenEvaluationItem> jiuZhenEvaluationItems) {
                // Stores the response where createEvaluationItemView reads it; the type is passed
                // along because its doctor and office names fill the labels.
                jiuZhenEvaluation.setFirstEvaluatePageConfig(jiuZhenEvaluationItems);
                createEvaluationItemView(jiuZhenEvaluationType);
            }
        });
    }
	
	/**
	 * Builds one tab per type in the shared type list, each a fifth of the screen wide. On a 1080
	 * px screen that is 216 px per tab, and the label inside is that width minus dip2px(15). It
	 * only builds the tabs and sends no request; questions load when a tab is tapped.
	 */
	public void createTypeView(){
		typeIndex = 0;
		//将屏幕宽度分成5等分
		int width = DensityUtil.getDisplayPoint(context).x / 5;
		scrollViewList.clear();
		for (int i = 0; i < jiuZhenEvaluation.getEvaluateItemList().size(); i++) {
			JiuZhenEvaluationType type = jiuZhenEvaluation.getEvaluateItemList().get(i);
			LinearLayout layout = new LinearLayout(context);
			layout.setOrientation(LinearLayout.HORIZONTAL);
			layout.setGravity(Gravity.CENTER);
			TextView textview = new TextView(context);
            textview.setTag(i);
			textview.setGravity(Gravity.CENTER);
			textview.setTextSize(14);
			textview.setSingleLine();
			textview.setMaxWidth(width);
			textview.setText(type.getTypeName() + "");
			if(typeIndex==i){
                textview.setBackgroundResource(R.drawable.grade_label_green);
                textview.setTextColor(getResources().getColor(R.color.theme_color));
            }else {
                textview.setTextColor(Color.parseColor("#959595"));
                textview.setBackgroundResource(R.drawable.grade_label_gray);
            }

			LinearLayout.LayoutParams params =new LinearLayout.LayoutParams(width-DensityUtil.dip2px(context, 15), LinearLayout.LayoutParams.WRAP_CONTENT);
			layout.addView(textview, params);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
			layout.setLayoutParams(layoutParams);
			scrollViewList.add(layout);
		}

		galleyScrollView.setAutoLoc(false);
		galleyScrollView.addViewToScrollView(scrollViewList);
		galleyScrollView.setDefaultItem(0,false);

        // With no types, both the tab row and its arrow strip are hidden.
        if(scrollViewList.isEmpty()){
            galleyScrollView.setVisibility(View.GONE);
            arrowLayout.setVisibility(View.GONE);
        }else {
            galleyScrollView.setVisibility(View.VISIBLE);
            arrowLayout.setVisibility(View.VISIBLE);
        }
	}

	/**
	 * Copies the loaded config into mData and resets every option result to "0", so
	 * commitEvaluation treats each question as unanswered until a page changes it. It then adds
	 * one EvaluationPage per question, in order, and fills the date, doctor and office labels.
	 */
	public void createEvaluationItemView(JiuZhenEvaluationType jiuZhenEvaluationType) {
        contentLayout.removeAllViews();
        mData.clear();
        mData.addAll(jiuZhenEvaluation.getFirstEvaluatePageConfig());
        //初始化入参数据
        for (int i = 0; i < mData.size(); i++) {
            JiuZhenEvaluationItem item = mData.get(i);
            List<JiuZhenEvaluationItemDetail> options = item.getOptions();
            for (int j = 0; j < options.size(); j++) {
                JiuZhenEvaluationItemDetail itemDetail = options.get(j);
                itemDetail.setResult(0 + "");
            }

            EvaluationPage evaluationPage = new EvaluationPage(context);
            contentLayout.addView(evaluationPage);
            evaluationPage.setData(item);
        }
        try {
            // Takes the first 8 characters of dateNoFormat's output as yyyyMMdd and shows them as
            // yyyy-MM-dd; on a ParseException the trace is printed and the label keeps its old
            // text.
            timeLabel.setText(DateUtil.dateFormat2Format(DateUtil.dateNoFormat(dateList.get(timeIndex).getDate()).substring(0, 8), "yyyyMMdd", "yyyy-MM-dd"));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        typeLabel.setText(jiuZhenEvaluationType.getDoctorName() + "");
        officeLabel.setText(jiuZhenEvaluationType.getOfficeName());

        goodLayout.setVisibility(View.VISIBLE);
        commentEt.setBackgroundDrawable(GradientDrawableUtil.getBorderGradientDrawable("#ffffff", "#959595", 10));
        commentEt.setText("");
        commentEt.clearFocus();
        typeLabel.setVisibility(View.VISIBLE);
        officeLabel.setVisibility(View.VISIBLE);
        goodLayout.setVisibility(View.VISIBLE);
        submitBtn.setVisibility(View.VISIBLE);
        commentEt.setVisibility(View.VISIBLE);

        // Posted to the view's message queue so that the scroll to the top runs after the newly
        // added pages have been laid out.
        commentEt.post(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, 0);
            }
        });
    }

    /**
     * 提交数据
     */
    public void commitEvaluation() {
        // A submit is allowed once any one question has every option result ≥ 1. For example, if
        // Q1 has results 2,0 it fails; if Q2 then has 3,1 it passes and the loop stops. Empty
        // mData keeps isOver false, and a question with no options counts as answered.
        boolean isOver = false;
        for (int i = 0; i < mData.size(); i++) {
            isOver = true;
            List<JiuZhenEvaluationItemDetail> options = mData.get(i).getOptions();
            for (int j = 0; j < options.size(); j++) {
                if (Integer.parseInt(options.get(j).getResult()) < 1) {
                    isOver = false;
                }
            }
            if(isOver){
                break;
            }
        }
        if (!isOver) {
            showToast("您至少需要评价完一项才可提交哦");
            return;
        }
        // Sends one object per option of every question, so options left at "0" are sent as well.
        final JSONArray array = new JSONArray();
        for (int i = 0; i < mData.size(); i++) {
            JiuZhenEvaluationItem item = mData.get(i);  //获取每一个问题
            List<JiuZhenEvaluationItemDetail> options = item.getOptions();  //获取每一个问题下面的选项
            for (int j = 0; j < options.size(); j++) {
                JiuZhenEvaluationItemDetail itemDetail = options.get(j);
                JSONObject object = new JSONObject();
                try {
                    object.put("titleId", item.getTitleId()); //获取问题id
                    object.put("optionId", itemDetail.getOptionId()); //获取该问题下每个选项的id
                    object.put("result", itemDetail.getResult() + ""); //获取每个选项的结果
                    array.put(object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // The submitted type is the one at typeIndex, sent together with the comment text and the
        // answer array.
        EvaluationPageOperator.submitJiuZhenEvaluation(context, categoryTag, jiuZhenEvaluation.getEvaluateItemList().get(typeIndex), commentEt.getText().toString(), array, new CallBackInterface<Boolean>() {
            @Override
            public void callBack(Boolean success) {
                if (success) {
                    showToast("评价成功");
                    // After a success: with more than one type left, the finished type is removed
                    // and the tabs are rebuilt; otherwise, with more than one date left, that date
                    // is removed and the next one is loaded; otherwise the screen closes. A
                    // failure only shows a toast.
                    if (jiuZhenEvaluation.getEvaluateItemList().size() > 1) {
                        jiuZhenEvaluation.getEvaluateItemList().remove(typeIndex);
                        typeIndex = 0;
                        createTypeView();
                    } else if (jiuZhenEvaluation.getDateList().size() > 1) {
                        // timeIndex refers to the sorted copy, so the date is taken from dateList
                        // and removed from both lists; the next newest date is then at index 0.
                        jiuZhenEvaluation.getDateList().remove(dateList.remove(timeIndex));
                        timeIndex = 0;
                        loadDateByTime(dateList.get(timeIndex));
                    } else {
                        onBackPressed();
                    }
                } else {
                    showToast("评价失败");
                }
            }
        });
    }


}
