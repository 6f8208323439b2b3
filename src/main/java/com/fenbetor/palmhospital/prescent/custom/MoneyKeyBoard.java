/*
 * Shows a dialog at the bottom of the screen with six masked boxes and a four-column keypad for
 * entering a six-digit code, then reports through the callback given to the constructor. The
 * constructor builds the key list, inflates the layout, binds a grid adapter whose touch handlers
 * edit inputContent by key position, shows the dialog and draws the empty boxes. Every edit is
 * followed by inputContentFillTextView, which redraws the boxes from inputContent. closeKeyBoard
 * dismisses the dialog, and getInputContent returns the digits typed.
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
import android.widget.TextView;

import com.fenbetor.common.adapter.ListAdapter;
import com.fenbetor.common.component.MesureGridView;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.interfaces.OnTouchListenerImp;
import com.fenbetor.common.utils.DensityUtil;
import com.fenbetor.common.utils.ToastUtil;
import com.fenbetor.palmhospital.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Information：数字键盘
 */
public class MoneyKeyBoard{

    /**
     * Set to null after dismissal, so further closeKeyBoard calls do nothing.
     */
    private Dialog dialog = null;

    /**
     * Digits typed so far; the digit branch keeps it at six characters or fewer.
     */
    private String inputContent = "";

    private TextView tvPwd1,tvPwd2,tvPwd3,tvPwd4,tvPwd5,tvPwd6,tvTitle;

    /**
     * Called only from the confirm key.
     */
    private CallBackInterface<Boolean> confirmCallBack = null;


    public MoneyKeyBoard(final Context context, String title, CallBackInterface<Boolean> callBack){

        this.confirmCallBack = callBack;
        // Sixteen keys fill four rows of four: 1 2 3 ←, 4 5 6 关闭, 7 8 9 blank, blank 0 blank 确认.
        // The handlers switch on these indices, so reordering the list means changing cases 3, 7
        // and 15 and the last-item colouring in Holder.
        List<String> keys = new ArrayList<String>();
        keys.add("1");
        keys.add("2");
        keys.add("3");
        keys.add("←");
        keys.add("4");
        keys.add("5");
        keys.add("6");
        keys.add("关闭");
        keys.add("7");
        keys.add("8");
        keys.add("9");
        keys.add("");
        keys.add("");
        keys.add("0");
        keys.add("");
        keys.add("确认");
        // Each key cell is 60dp tall.
        final int dh = DensityUtil.dip2px(context, 60);
        View view = LayoutInflater.from(context).inflate(R.layout.money_key_board_view,null);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvTitle.setText(title);
        tvPwd1 = (TextView) view.findViewById(R.id.tv_pwd1);
        tvPwd2 = (TextView) view.findViewById(R.id.tv_pwd2);
        tvPwd3 = (TextView) view.findViewById(R.id.tv_pwd3);
        tvPwd4 = (TextView) view.findViewById(R.id.tv_pwd4);
        tvPwd5 = (TextView) view.findViewById(R.id.tv_pwd5);
        tvPwd6 = (TextView) view.findViewById(R.id.tv_pwd6);


        MesureGridView gridView = (MesureGridView) view.findViewById(R.id.grid_view);
        gridView.setAdapter(new ListAdapter<String>(context, keys) {
            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                // A cell and its touch handler are created only when no recycled view is passed
                // in, and the handler keeps the position it was created with.
                if(convertView == null) {
                    convertView = new TextView(context);
                    convertView.setTag(new Holder(convertView));
                    AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
                    // Four cells share the screen width minus 3dp: at 1080 px and 3x density this
                    // is (1080 - 9) / 4 = 267 px after integer division.
                    lp.width = (DensityUtil.getDisplayPoint(context).x - DensityUtil.dip2px(context,3))/4;

                    lp.height = dh;
                    convertView.setLayoutParams(lp);

                    convertView.setOnTouchListener(new OnTouchListenerImp(convertView, new CallBackInterface<View>() {
                        @Override
                        public void callBack(View data) {
                            // Branches on the key's index in the key list.
                            switch (position) {
                                case 3:
                                    // Backspace removes the last digit and does nothing when the
                                    // input is empty.
                                    if (inputContent !=null && inputContent.length()>0)
                                        inputContent = inputContent.substring(0, inputContent.length() - 1);
                                    inputContentFillTextView();
                                    break;
                                case 7:
                                    closeKeyBoard();
                                    break;
                                case 15:
                                    // With fewer than six digits, confirm shows a toast and leaves
                                    // the dialog open. At six it closes the dialog first and then
                                    // calls back, passing whether exactly six digits were entered.
                                    if(inputContent.length()<6)ToastUtil.showToast(context,"密码长度不足");
                                    else{
                                        closeKeyBoard();
                                        confirmCallBack.callBack(inputContent.length()==6);
                                    }

                                    break;
                                default:
                                    // Digit keys append their label while fewer than six are
                                    // typed, so "123" becomes "1230" after pressing 0. The blank
                                    // keys at 11, 12 and 14 append an empty string and only
                                    // redraw.
                                    if( inputContent.length() < 6)inputContent += getItem(position);
                                    inputContentFillTextView();
                            }
                        }
                    }));
                }
                ((Holder)convertView.getTag()).setData(position,getCount(),getItem(position));
                return convertView;
            }

            class Holder {
                TextView labelView;

                public Holder(View v) {
                    labelView = (TextView) v;
                    labelView.setTextSize(18);
                    labelView.setGravity(Gravity.CENTER);
                    labelView.setBackgroundColor(Color.WHITE);
                }

                public void setData(int position,int length,String text) {
                    labelView.setText(text);
                    // Only the last key, 确认 at index 15 of 16, gets white text on the theme
                    // colour; the others get grey text on white.
                    if(position==length-1) {
                        labelView.setTextColor(Color.WHITE);
                        labelView.setBackgroundColor(context.getResources().getColor(R.color.theme_color));
                    } else {
                        labelView.setTextColor(Color.parseColor("#959595"));
                        labelView.setBackgroundColor(Color.WHITE);
                    }
                }
            }
        });

        // The dialog is full screen width, sits at the bottom centre on a transparent background,
        // and can be cancelled by back or an outside tap; that path does not call the callback.
        dialog = new Dialog(context, R.style.TransparentMyDialog);
        dialog.setContentView(view);

        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = DensityUtil.getDisplayPoint(context).x;

        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        // inputContent is still empty here, so all six boxes start blank.
        inputContentFillTextView();
    }

    /** 更新密码框展示*/
    private void inputContentFillTextView(){
        // All six boxes are cleared, then the first length boxes get a star; for example, three
        // digits fill boxes 1 to 3.
        tvPwd1.setText("");
        tvPwd2.setText("");
        tvPwd3.setText("");
        tvPwd4.setText("");
        tvPwd5.setText("");
        tvPwd6.setText("");
        for(int i = 0; i < inputContent.length(); i++) {
            switch(i) {
                case 0:
                    tvPwd1.setText("*");
                    break;
                case 1:
                    tvPwd2.setText("*");
                    break;
                case 2:
                    tvPwd3.setText("*");
                    break;
                case 3:
                    tvPwd4.setText("*");
                    break;
                case 4:
                    tvPwd5.setText("*");
                    break;
                case 5:
                    tvPwd6.setText("*");
                    break;
            }
        }
    }

    /**
     * @return 返回页面的输入内容
     */
    public String getInputContent(){
        // Still holds the typed digits after the dialog closes.
        return inputContent;
    }

    /**
     * 关闭弹框
     */
    public void closeKeyBoard(){
        // Dropping the reference lets repeated calls, such as close followed by confirm, pass
        // without a second dismiss.
        if(dialog!=null){
            dialog.dismiss();
            dialog = null;
        }
    }


}
