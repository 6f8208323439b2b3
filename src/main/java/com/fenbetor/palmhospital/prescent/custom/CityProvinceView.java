/*
 * Walks the user through nested pick lists read from a JSON asset of provinces, each item with
 * "name", "code" and optional "children". Each choice records its name in a shared three-slot
 * array indexed by level (0 province, 1 city, 2 district). It then either opens the next list for
 * the picked item's children or ends by calling select. The chain starts from the constructor, so
 * a caller only subclasses and constructs it.
 */
package com.fenbetor.palmhospital.prescent.custom;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.fenbetor.common.utils.AssetsFileUtil;
import com.fenbetor.palmhospital.common.LoggorUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 省、市、区选择：依次弹出省、市（、区）列表，选完回调 select
 */
public abstract class CityProvinceView {

    private static final String AREA_FILE = "city_province.json";

    private Context context;

    /**
     * 是否选到区县一级
     */
    private boolean needArea;

    public CityProvinceView(Context context, boolean needArea) {
        this.context = context;
        this.needArea = needArea;
        // On a failed read loadAreas returns null and no dialog appears, so select is never
        // called.
        JSONArray provinces = loadAreas(context);
        if (provinces != null) {
            showChoice("选择省份", provinces, 0, new String[3]);
        }
    }

    /**
     * 选择完成
     *
     * @param strAreaCode 最后一级的行政区划代码
     */
    public abstract void select(String provinceName, String cityName, String areaName, String strAreaCode);

    private void showChoice(String title, final JSONArray items, final int level, final String[] names) {
        String[] labels = new String[items.length()];
        for (int i = 0; i < items.length(); i++) {
            labels[i] = items.optJSONObject(i).optString("name");
        }
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        JSONObject item = items.optJSONObject(which);
                        names[level] = item.optString("name");
                        JSONArray children = item.optJSONArray("children");
                        // Stops at the district level, at the city level when needArea is false,
                        // or at any item without children. Example: with needArea false, picking a
                        // province then a city gives select(province, city, "", city code); a
                        // province with an empty children array ends at once with select(province,
                        // "", "", province code).
                        boolean last = level == 2 || (level == 1 && !needArea) || children == null || children.length() == 0;
                        if (last) {
                            // Levels never reached stay null in the array and are passed as empty
                            // strings.
                            select(names[0], names[1] == null ? "" : names[1], names[2] == null ? "" : names[2], item.optString("code"));
                        } else {
                            showChoice(level == 0 ? "选择城市" : "选择区县", children, level + 1, names);
                        }
                    }
                })
                .show();
    }

    private static JSONArray loadAreas(Context context) {
        try {
            // Any failure here, an unreadable asset or invalid JSON, is logged and turned into
            // null.
            return new JSONArray(AssetsFileUtil.readAssetFileContent(context, AREA_FILE));
        } catch (Exception e) {
            LoggorUtil.w("CityProvinceView", "读取地区失败 " + e.getMessage());
            return null;
        }
    }
}
