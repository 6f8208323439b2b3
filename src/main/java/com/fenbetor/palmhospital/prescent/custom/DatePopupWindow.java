/*
 * Shows a full-screen popup calendar from which the user picks one of the dates in dateStrList,
 * one month at a time. The constructor works out how many months can be browsed (from the first
 * entry's month up to the current month, never fewer than six) and which of them to open on.
 * initMonth then fills monthDataList with those months, oldest first, and builds the grid for the
 * current month. monthSelectItem rebuilds dateGridDataList for the month at a given index, and the
 * previous/next arrows move that index. A tap on a highlighted day reports the matching
 * dateStrList entry through the callback set by onSelectItem and closes the popup; any dismissal
 * reports true to the constructor's dismiss callback.
 */
package com.fenbetor.palmhospital.prescent.custom;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.interfaces.OnTouchListenerImp;
import com.fenbetor.common.utils.CharacterUtil;
import com.fenbetor.common.utils.DateUtil;
import com.fenbetor.common.utils.DensityUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.prescent.manager.HospitalManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DatePopupWindow extends PopupWindow {

    private View contentView;
    private GridView mGridView;//日历
    private LinearLayout mYesterday;//上一月
    private LinearLayout mTomorrow;//下一月
    private TextView mDate_txt;
    private List<String> dateStrList;
    private String year;
    private String month;
    private Context context;
    /**
     * One map per browsable month, holding "year" and "month" strings, oldest first, so the last
     * index is always the current month.
     */
    private List<Map<String, Object>> monthDataList = null;//选择月份数据集合
    /**
     * Cells of the visible month in grid order: leading and trailing blanks flagged "noThisMonth",
     * and real days keyed "day" with two-digit text. A day also gets "hasData" when its date is in
     * dateStrList, and "click" when it is the selected one.
     */
    private List<Map<String, Object>> dateGridDataList = null;//日历数据集合
    private SimpleAdapter dateGridViewAdapter = null;//日历Adapter
    /**
     * Position in monthDataList of the month shown; the arrow handlers keep it between 0 and
     * maxMonth - 1.
     */
    private int index = 5;//月份索引
    private int maxMonth = 6;//月份个数
    /**
     * Built in dotted year.month.day form with a four-digit year and two-digit month and day, and
     * compared by string equality with dateStrList entries.
     */
    private String selectDate = null;//选中日期
    private CallBackInterface<String> callback;//选择返回
    private View bottomTouchView;


    public DatePopupWindow(Context context, List<String> dateStrList, final CallBackInterface<Boolean> dismissCallBack) {
        this.context = context;
        this.dateStrList = dateStrList;

        // An empty list gives six months ending with the current one and no preselection, so the
        // popup opens on the current month.
        if (dateStrList.isEmpty()) {
            maxMonth = 6;
            index = maxMonth - 1;
        } else {

            // The first entry is taken as the earliest date; the code reads characters 0-3 of its
            // dateNoFormat form as the year and 4-5 as the month.
            int startYear = Integer.parseInt(DateUtil.dateNoFormat(dateStrList.get(0)).substring(0, 4));
            int startMonth = Integer.parseInt(DateUtil.dateNoFormat(dateStrList.get(0)).substring(4, 6));

            String nowYearMonth = DateUtil.getDateByFormat(new Date(), "yyyyMM");
            int endYear = Integer.parseInt(nowYearMonth.substring(0, 4));
            int endMonth = Integer.parseInt(nowYearMonth.substring(4, 6));

            if (endYear == startYear) {
                maxMonth = endMonth - startMonth + 1;
            } else {
                // Across a year boundary this counts the rest of the start year including the
                // start month, twelve for each full year between, and the months of the current
                // year. E.g. start month 11 and current month 2 of the next year: 0*12 + 2 + (12 -
                // 11) + 1 = 4 (months 11, 12, 1, 2), which the floor below raises to 6.
                maxMonth = (endYear - startYear - 1) * 12 + endMonth + (12 - startMonth) + 1;
            }
            // Six months stay browsable even when the list starts recently.
            if (maxMonth < 6) {
                maxMonth = 6;
            }

            index = maxMonth - 1;
            // The last entry is the preselected date; index is moved back from the current month's
            // slot by the number of months between them.
            selectDate = dateStrList.get(dateStrList.size() - 1);

            int selectYear = Integer.parseInt(DateUtil.dateNoFormat(selectDate).substring(0, 4));
            int selectMonth = Integer.parseInt(DateUtil.dateNoFormat(selectDate).substring(4, 6));

            if (endYear == selectYear) {
                // E.g. maxMonth 8, current month 5 and selected month 3 of the same year: index =
                // 7 - (5 - 3) = 5, two slots before the current month's slot 7.
                index = index - (endMonth - selectMonth);
            } else {
                // Twelve months for each year between the selected year and now.
                index = index - ((endYear - selectYear) * 12 + endMonth - selectMonth);
            }
        }

        contentView = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.daily_listing_pop_date, null);
        contentView.setFocusable(true);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // With a background drawable set and outside touch enabled, taps outside the content and
        // the back key dismiss the popup.
        setBackgroundDrawable(new BitmapDrawable());
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                dismissCallBack.callBack(true);

            }
        });
        // Order matters: initView finds the views that initDate fills and listener wires, and
        // initDate creates the adapter that monthSelectItem below refreshes.
        initView();
        initDate();
        listener();

        // For this hospital id, a preselection outside the current month is dropped and the view
        // stays on the current month; an empty list has no preselection to check.
        if (selectDate != null && "350801".equals(HospitalManager.getInstance().getCurrentHospital().getHospitalId())) {
            String cursDate = DateUtil.getDateByFormat(new Date(), "yyyyMM");
            String nowDate = DateUtil.dateNoFormat(selectDate).substring(0, 6);
            if (!cursDate.equals(nowDate)) {
                selectDate = null;
                index = maxMonth - 1;
                mDate_txt.setText(DateUtil.getDateByFormat(new Date(), "yyyy年MM月"));
            }
        }



        // Move the grid from the current month, which initDate built, to the preselected date's
        // month.
        if (selectDate != null) {
            setTitleData(selectDate);
            monthSelectItem(index);
        }
    }

    /**
     * Writes the date and its weekday to the title, but only when the selectDate field is
     * non-empty; the argument itself is not checked.
     */
    public void setTitleData(String date) {
        if (!CharacterUtil.isNullOrEmpty(selectDate)) {
            mDate_txt.setText(date + " " + DateUtil.getChinaDayOfWeek(date));
        }
    }

    /**
     * 初始化选择日期和日历
     */
    private void initDate() {
        monthDataList = new ArrayList<Map<String, Object>>();
        dateGridDataList = new ArrayList<Map<String, Object>>();

        // initMonth also builds the current month's cells into dateGridDataList. CalendarAdapter's
        // datas refers to this same list, so later months are loaded by refilling it in place.
        initMonth();
        dateGridViewAdapter = new CalendarAdapter(context, dateGridDataList, R.layout.daily_listing_date_grid_item, new String[]{"day"}, new int[]{R.id.day});
        mGridView.setAdapter(dateGridViewAdapter);
    }

    private void initView() {
        mGridView = (GridView) contentView.findViewById(R.id.dateGridView);
        mYesterday = (LinearLayout) contentView.findViewById(R.id.yesterday);
        mYesterday.setClickable(true);
        mTomorrow = (LinearLayout) contentView.findViewById(R.id.tomorrow);
        mTomorrow.setClickable(true);
        mDate_txt = (TextView) contentView.findViewById(R.id.date_txt);
        bottomTouchView = contentView.findViewById(R.id.bottom_touch_view);

        bottomTouchView.setClickable(true);
        // A tap on the bottom touch area closes the popup.
        bottomTouchView.setOnClickListener(new View.OnClickListener()

        {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    private void listener() {

        mYesterday.setOnTouchListener(new OnTouchListenerImp(mYesterday, new CallBackInterface<View>() {
            @Override
            public void callBack(View v) {
                goBeforeMonth();
            }
        }));


        mTomorrow.setOnTouchListener(new OnTouchListenerImp(mTomorrow, new CallBackInterface<View>() {
            @Override
            public void callBack(View v) {
                goNextMonth();
            }
        }));

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position,
                                    long id) {
                // 更改日历
                for (Map<String, Object> dayGrid : dateGridDataList) {
                    if (dayGrid.containsKey("hasData")) {
                        dayGrid.put("click", false);
                    }
                }
                // Taps on blank cells and on days without data select nothing.
                if (dateGridDataList.get(position).containsKey("hasData")) {
                    dateGridDataList.get(position).put("click", true);
                    selectDate = year + "." + month + "." + dateGridDataList.get(position).get("day");
                    dateGridViewAdapter.notifyDataSetChanged();
                    // getSelectDay finds selectDate's position in dateStrList, so the callback
                    // receives the list's own entry. onSelectItem must be called before a day is
                    // tapped, since callback is used without a check.
                    String date = dateStrList.get(getSelectDay());
                    setTitleData(date);
                    callback.callBack(date);
                    dismiss();
                }
            }
        });
    }

    /**
     * 初始化选择月份
     */
    private void initMonth() {

        // The shown month starts as the current one; the loop below uses locals of the same names,
        // which do not touch these fields.
        year = DateUtil.getDateByFormat(new Date(), "yyyy");
        month = DateUtil.getDateByFormat(new Date(), "MM");


        monthDataList.clear();
        Calendar c = Calendar.getInstance();

        // Step back maxMonth months, then forward one per entry, so entries run from maxMonth - 1
        // months ago to the current month; with maxMonth 6 the offsets are -5 through 0.
        int temp = maxMonth * -1;
        c.add(Calendar.MONTH, temp);
        for (int i = 0; i < maxMonth; i++) {
            c.add(Calendar.MONTH, 1);
            Map<String, Object> m = new HashMap<String, Object>();
            String year = DateUtil.getDateByFormat(c.getTime(), "yyyy");
            String month = DateUtil.getDateByFormat(c.getTime(), "MM");
            m.put("year", year);
            m.put("month", month);
            monthDataList.add(m);
        }
        createMonthDayDate();
    }


    /**
     * 创建月日历
     */
    private void createMonthDayDate() {
        try {

            int firstdayofweek = DateUtil.getDayOfWeek(year, month, "01");

            // firstdayofweek - 1 blank cells come before day 01, so a value of 1 puts day 01 in
            // the first column.
            for (int i = 0; i < firstdayofweek - 1; i++) {
                Map<String, Object> m = new HashMap<String, Object>();
                m.put("day", "");
                m.put("noThisMonth", true);
                dateGridDataList.add(m);
            }

            int maxDay = DateUtil.getMaxMonthDay(year, month);

            for (int i = 1; i <= maxDay; i++) {
                Map<String, Object> m = new HashMap<String, Object>();
                String day = "";
                // Days are zero-padded (5 becomes "05") so that the dotted date built below
                // matches dateStrList entries of the same form.
                if (i < 10) {
                    day = "0" + i;
                } else {
                    day = i + "";
                }
                m.put("day", day);

                String date = year + "." + month + "." + day;

                // Only days whose exact dotted string is in dateStrList become selectable.
                if (dateStrList.contains(date)) {
                    m.put("hasData", true);

                    if (date.equals(selectDate)) {
                        m.put("click", true);
                    }
                }
                dateGridDataList.add(m);
            }


            // Trailing blanks bring the cell count to a multiple of seven. E.g. 3 leading blanks
            // plus 31 days give 34 cells, so 7 - 34 % 7 = 1 blank is added.
            int restDays = 7 - dateGridDataList.size() % 7;

            for (int i = 1; i <= restDays; i++) {
                Map<String, Object> m = new HashMap<String, Object>();
                String day = "";
                if (i < 10) {
                    day = "0" + i;
                } else {
                    day = i + "";
                }
                m.put("day", "");
                m.put("noThisMonth", true);
                dateGridDataList.add(m);
            }
        }catch(Exception e){
        }

    }

    /**
     * 选择某月
     *
     * @param position
     */
    public void monthSelectItem(int position) {
        // Positions past the end are ignored; the arrow handlers keep callers' positions
        // non-negative.
        if (monthDataList.size() <= position) {
            return;
        }
        Map<String, Object> item = monthDataList.get(position);

        month = (String) item.get("month");
        year = (String) item.get("year");

        mDate_txt.setText(year + "年" + month + "月");

        // The list is cleared and refilled in place because the adapter holds this same list
        // object.
        dateGridDataList.clear();
        createMonthDayDate();
        // 更改界面，改变日历Adapter数据
        dateGridViewAdapter.notifyDataSetChanged();
    }


    /**
     * 返回选中日期索引
     */
    public int getSelectDay() {
        // Returns the first dateStrList index equal to selectDate, or -1 when none matches.
        for (int i = 0; i < dateStrList.size(); i++) {
            if (dateStrList.get(i).equals(selectDate)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 切换到下一月
     */
    public void goNextMonth() {
        if (index < maxMonth - 1) {
            monthSelectItem(++index);
        }
    }

    /**
     * 切换到上一月
     */
    public void goBeforeMonth() {
        if (index > 0) {
            monthSelectItem(--index);
        }
    }

    /**
     * Registers the receiver of the chosen dateStrList entry; it must be set before the user taps
     * a day.
     */
    public void onSelectItem(CallBackInterface<String> callBack) {
        callback = callBack;
    }

    public void showPop(View v) {
        showAsDropDown(v);
    }

    /**
     * Styles each day cell from the flags in its map in dateGridDataList.
     */
    public class CalendarAdapter extends SimpleAdapter {

        private List<Map<String, Object>> datas = null;
        private Activity context;

        public CalendarAdapter(Context context, List<? extends Map<String, ?>> data,
                               int resource, String[] from, int[] to) {
            super(context, data, resource, from, to);
            datas = (List<Map<String, Object>>) data;
            // The context must be an Activity, because it is cast here and then used to read the
            // display size.
            this.context = (Activity) context;
        }


        public View getView(int position, View convertView, ViewGroup parent) {

            View view = super.getView(position, convertView, parent);

            Point p = DensityUtil.getDisplayPoint(context);
            int dp40 = DensityUtil.dip2px(context, 40);

            // Cell height is one seventh of the screen width minus 40dp, matching the grid's seven
            // columns.
            view.getLayoutParams().height = (p.x - dp40) / 7;

            Map<String, Object> objMap = datas.get(position);
            TextView tv = (TextView) view.findViewById(R.id.day);
            ImageView backgroundImg = (ImageView) view.findViewById(R.id.day_bg);
            // Color, background and gravity are reset on every call, so a recycled view keeps no
            // styling from the cell it showed before.
            tv.setTextColor(context.getResources().getColorStateList(R.color.theme_color));
            backgroundImg.setImageResource(R.drawable.date_state1);
            tv.setGravity(Gravity.LEFT + Gravity.TOP);
            // No data gives date_state1 with top-left text in the theme color; data gives
            // date_state2 with centered text; selected gives date_state3 with white, centered
            // text.
            if (objMap.containsKey("hasData")) {

                if ((Boolean) objMap.get("hasData")) {
                    tv.setGravity(Gravity.CENTER);
                    backgroundImg.setImageResource(R.drawable.date_state2);
                } else {
                    backgroundImg.setImageResource(R.drawable.date_state1);

                }

                if (objMap.containsKey("click")) {

                    if ((Boolean) objMap.get("click")) {
                        backgroundImg.setImageResource(R.drawable.date_state3);
                        tv.setTextColor(context.getResources()
                                .getColorStateList(R.color.white));
                        tv.setGravity(Gravity.CENTER);
                    } else {
                        backgroundImg.setImageResource(R.drawable.date_state2);
                    }
                }

            } else {
                backgroundImg.setImageResource(R.drawable.date_state1);
            }

            return view;
        }
    }
}
