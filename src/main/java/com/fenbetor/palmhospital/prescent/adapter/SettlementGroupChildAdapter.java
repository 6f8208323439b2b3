/*
 * Shows settlement items grouped by outpatient office in an expandable list. Each group is looked
 * up in the child map by its office name to find its charge items. When choice is enabled,
 * setClick toggles a group's entry in choiceMap, clearing the others first in single-choice mode,
 * then redraws and passes the map to the callback. Group rows tick their checkbox from that same
 * map, so the map is the only record of selection.
 */
package com.fenbetor.palmhospital.prescent.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.SettlementDetail;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 结算项目：按科室分组，子项为该科室的收费项目；可选择分组结算
 */
public class SettlementGroupChildAdapter extends BaseExpandableListAdapter {

    /**
     * Group rows in display order; positions in this list are the keys used by choiceMap.
     */
    private List<SettlementDetail> groupList;
    /**
     * Children keyed by outpatient office name, matched against each group's office.
     */
    private Map<String, List<SettlementDetail>> childMapList;
    /**
     * When false, checkboxes stay hidden and setClick ignores taps.
     */
    private boolean showChoice = false;
    /**
     * When true, choosing a group first drops every other choice, so at most one group is
     * selected.
     */
    private boolean singleChoice = false;
    /**
     * Receives the live choiceMap after each toggle.
     */
    private CallBackInterface choiceCallBack;
    //选中的分组，只保存选中项
    private Map<Integer, Boolean> choiceMap = new LinkedHashMap<>();

    /**
     * Both collections are stored as given and read on every call, not copied.
     */
    public SettlementGroupChildAdapter(List<SettlementDetail> groupList, Map<String, List<SettlementDetail>> childMapList) {
        this.groupList = groupList;
        this.childMapList = childMapList;
    }

    /**
     * Takes effect on the next redraw; it does not call notifyDataSetChanged itself.
     */
    public void setShowChoice(boolean showChoice) {
        this.showChoice = showChoice;
    }

    public void setSingleChoice(boolean singleChoice) {
        this.singleChoice = singleChoice;
    }

    public void setChoiceCallBack(CallBackInterface choiceCallBack) {
        this.choiceCallBack = choiceCallBack;
    }

    /**
     * Returns the live map, so a caller's changes alter what the rows show.
     */
    public Map<Integer, Boolean> getChoiceMap() {
        return choiceMap;
    }

    /**
     * 点击分组：可选择时切换该分组的选中状态
     */
    public void setClick(int groupPosition) {
        // With choice off, clicks change nothing and the callback is not invoked.
        if (!showChoice) {
            return;
        }
        // Clicking a selected group removes it, so every group toggles and no entry is ever stored
        // as false.
        if (choiceMap.containsKey(groupPosition)) {
            choiceMap.remove(groupPosition);
        } else {
            // In single-choice mode, choosing group 2 while group 0 is selected leaves only group
            // 2 in the map.
            if (singleChoice) {
                choiceMap.clear();
            }
            choiceMap.put(groupPosition, true);
        }
        // Redraws so checkbox states follow the map before the callback runs.
        notifyDataSetChanged();
        if (choiceCallBack != null) {
            choiceCallBack.callBack(choiceMap);
        }
    }

    /**
     * Returns null when no entry matches the group's office name.
     */
    private List<SettlementDetail> getChildren(int groupPosition) {
        return childMapList.get(groupList.get(groupPosition).getOutpatientOffice());
    }

    @Override
    public int getGroupCount() {
        return groupList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<SettlementDetail> children = getChildren(groupPosition);
        // A group with no matching children reports zero, so it expands to nothing.
        return children == null ? 0 : children.size();
    }

    @Override
    public SettlementDetail getGroup(int groupPosition) {
        return groupList.get(groupPosition);
    }

    @Override
    public SettlementDetail getChild(int groupPosition, int childPosition) {
        // Only valid for positions below getChildrenCount, which keeps the list from asking for
        // children of a group without entries.
        return getChildren(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions and change whenever the lists change, which matches hasStableIds
        // returning false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, so they are not stable across data changes.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.settlement_group_item, parent, false);
        }
        SettlementDetail group = getGroup(groupPosition);
        CheckBox choiceBox = (CheckBox) convertView.findViewById(R.id.choice_box);
        // The checkbox is visible only when choice is on and the group itself allows one.
        choiceBox.setVisibility(showChoice && group.isShowCheckbox() ? View.VISIBLE : View.GONE);
        // The tick comes from choiceMap on every bind, so recycled rows do not keep stale state;
        // the money line below parses the total as a float and prints two decimals, so 12.5 reads
        // ￥12.50, and a non-numeric string throws NumberFormatException.
        choiceBox.setChecked(choiceMap.containsKey(groupPosition));
        ((TextView) convertView.findViewById(R.id.office_label)).setText(group.getOutpatientOffice());
        ((TextView) convertView.findViewById(R.id.money_label)).setText(group.getPayTotalMoney() == null ? "" : String.format("￥%.02f", Float.parseFloat(group.getPayTotalMoney())));
        ((ImageView) convertView.findViewById(R.id.arrow_img)).setImageResource(isExpanded ? R.drawable.v_up_arraw : R.drawable.v_down_arraw);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.settlement_child_item, parent, false);
        }
        SettlementDetail child = getChild(groupPosition, childPosition);
        // The prescription price wins when present; otherwise the child's pay total is shown, and
        // if both are null the price text is blank.
        String price = child.getPrescriptionPrice() != null ? child.getPrescriptionPrice() : child.getPayTotalMoney();
        ((TextView) convertView.findViewById(R.id.name_label)).setText(child.getPrescriptionName());
        ((TextView) convertView.findViewById(R.id.price_label)).setText(price == null ? "" : "￥" + price);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children cannot be selected, so taps on charge items do nothing; only groups take
        // choices.
        return false;
    }
}
