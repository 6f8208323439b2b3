/*
 * Shows a bottom dialog with a sixteen-key grid that edits a given EditText directly: digits and
 * the dot append, ← deletes the last character, 关闭 closes, and 确认 closes and calls back with true.
 * Each key's action is chosen by its position in the key list, fixed when that key view is first
 * created. The dialog is shown from the constructor. closeKeyBoard dismisses it and clears the
 * reference, so later calls do nothing.
 */
package com.fenbetor.palmhospital.prescent.custom;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import com.fenbetor.common.adapter.ListAdapter;
import com.fenbetor.common.component.MesureGridView;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.interfaces.OnTouchListenerImp;
import com.fenbetor.common.utils.DensityUtil;
import com.fenbetor.palmhospital.R;

import java.util.Arrays;
import java.util.List;

/**
 * 金额键盘：按键逐个录入到输入框，确认时回调 true
 */
public class NumberKeyBoard {

    private Dialog dialog = null;

    public NumberKeyBoard(final Context context, final EditText editText, final CallBackInterface<Boolean> callBack) {
        // 四列：第 3、7、15 位为删除、关闭、确认
        List<String> keys = Arrays.asList("1", "2", "3", "←", "4", "5", "6", "关闭", "7", "8", "9", ".", "", "0", "", "确认");
        // Every key is 60dp tall.
        final int dh = DensityUtil.dip2px(context, 60);
        View view = LayoutInflater.from(context).inflate(R.layout.number_key_board_view, null);
        MesureGridView gridView = (MesureGridView) view.findViewById(R.id.grid_view);
        gridView.setAdapter(new ListAdapter<String>(context, keys) {
            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    TextView key = new TextView(context);
                    key.setTextSize(18);
                    key.setGravity(Gravity.CENTER);
                    AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                            (DensityUtil.getDisplayPoint(context).x - DensityUtil.dip2px(context, 3)) / 4, dh);
                    key.setLayoutParams(lp);
                    // The key action runs whenever OnTouchListenerImp invokes this callback with
                    // the key view.
                    key.setOnTouchListener(new OnTouchListenerImp(key, new CallBackInterface<View>() {
                        @Override
                        public void callBack(View data) {
                            String text = editText.getText().toString();
                            switch (position) {
                                case 3:
                                    // An empty field is left alone, so substring is never called
                                    // with a negative end.
                                    if (text.length() > 0) {
                                        editText.setText(text.substring(0, text.length() - 1));
                                    }
                                    break;
                                case 7:
                                    closeKeyBoard();
                                    break;
                                case 15:
                                    closeKeyBoard();
                                    // The dialog is dismissed before the callback, so the caller
                                    // sees the keyboard already closed.
                                    callBack.callBack(true);
                                    break;
                                default:
                                    // The key's text is appended as it is, e.g. "12" then "."
                                    // gives "12.".
                                    editText.setText(text + getItem(position));
                            }
                            // Keeps the cursor at the end after every key, including the close
                            // keys.
                            editText.setSelection(editText.getText().length());
                        }
                    }));
                    convertView = key;
                }
                TextView key = (TextView) convertView;
                key.setText(getItem(position));
                // Only the last key, 确认, gets white text on the theme colour.
                if (position == getCount() - 1) {
                    key.setTextColor(Color.WHITE);
                    key.setBackgroundColor(context.getResources().getColor(R.color.theme_color));
                } else {
                    key.setTextColor(Color.parseColor("#959595"));
                    key.setBackgroundColor(Color.WHITE);
                }
                return convertView;
            }
        });

        dialog = new Dialog(context, R.style.TransparentMyDialog);
        dialog.setContentView(view);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Widens the dialog window to the full screen width so the grid spans it.
        lp.width = DensityUtil.getDisplayPoint(context).x;
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Tapping outside dismisses the dialog without the true callback, as 关闭 does.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * 关闭键盘
     */
    public void closeKeyBoard() {
        if (dialog != null) {
            // Clearing the reference makes any further closeKeyBoard call a no-op.
            dialog.dismiss();
            dialog = null;
        }
    }
}
