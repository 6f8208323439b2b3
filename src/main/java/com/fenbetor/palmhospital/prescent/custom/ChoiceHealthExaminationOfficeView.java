/*
 * Shows a full-width dropdown list under the activity's head_layout, built from a list of maps
 * whose "office" value is the label and whose "selected" flag marks the current row. The
 * constructor builds, binds and shows the popup at once. A click rewrites the "selected" flag in
 * every map of the caller's list, closes the popup and then calls itemClick with the row index,
 * which does nothing here and is meant to be overridden.
 */
package com.fenbetor.palmhospital.prescent.custom;

import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 体检报告的科室菜单（综合建议、综述、异常项、各科室），弹在标题栏下；
 * 每项为 {"office": 名称, "selected": 是否当前项}，选中后更新 selected、回调 itemClick 并关闭
 */
public class ChoiceHealthExaminationOfficeView {

    private PopupWindow popupWindow;

    public ChoiceHealthExaminationOfficeView(BaseActivity activity, final List<Map<String, Object>> officeList) {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.choice_pop_view, null);
        ListView listView = (ListView) contentView.findViewById(R.id.listview);

        List<String> names = new ArrayList<String>();
        // Concatenating with "" turns each value into text, so a missing "office" entry shows as
        // the word null.
        for (Map<String, Object> office : officeList) {
            names.add("" + office.get("office"));
        }
        listView.setAdapter(new ArrayAdapter<String>(activity, R.layout.ask_auto_listview_item, R.id.label_txt, names) {
            @Override
            public View getView(int index, View convertView, ViewGroup parent) {
                View view = super.getView(index, convertView, parent);
                // Only an entry whose "selected" is exactly Boolean TRUE shows the marker line; a
                // missing or string value hides it.
                view.findViewById(R.id.line_view).setVisibility(
                        Boolean.TRUE.equals(officeList.get(index).get("selected")) ? View.VISIBLE : View.INVISIBLE);
                return view;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marks only the clicked row true and all others false, so the caller's maps carry
                // the choice into the next time the menu is built.
                for (int i = 0; i < officeList.size(); i++) {
                    officeList.get(i).put("selected", i == position);
                }
                // popupWindow is read at click time, after the constructor below has assigned it.
                popupWindow.dismiss();
                itemClick(position);
            }
        });

        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // The background drawable, together with focusable and outside-touchable, lets a tap
        // outside close the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAsDropDown(activity.getRootView().findViewById(R.id.head_layout));
    }

    /**
     * 选择第 position 项
     */
    public void itemClick(int position) {

    }
}
