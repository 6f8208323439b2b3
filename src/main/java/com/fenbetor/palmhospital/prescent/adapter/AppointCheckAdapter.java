/*
 * Binds check appointments to list rows that group items by day, so a row shows its date only when
 * it differs from the previous item's date. getView inflates a row once and keeps a Holder in its
 * tag. Later calls reuse that Holder and pass it the item, its position and the list size. setData
 * reads the previous item from the adapter to choose which date and morning/afternoon labels to
 * show. Each Holder also keeps the item it last bound, which the "more" touch handler opens.
 */
package com.fenbetor.palmhospital.prescent.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenbetor.common.adapter.ListAdapter;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.interfaces.OnTouchListenerImp;
import com.fenbetor.common.utils.DateUtil;
import com.fenbetor.common.utils.HtmlUtils;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.check.AppointCheck;
import com.fenbetor.palmhospital.prescent.custom.AppointCheckMoreView;

import java.text.ParseException;
import java.util.List;

public class AppointCheckAdapter extends ListAdapter<AppointCheck> {

    public AppointCheckAdapter(Context context, List<AppointCheck> datas) {
        super(context, datas);
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row already carries its Holder in the tag, so inflating and finding views
        // happens only for new rows.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.appoint_check_listview_item, parent, false);

            Holder viewHolder = new Holder(convertView);

            convertView.setTag(viewHolder);
        }

        Holder viewHolder = (Holder) convertView.getTag();

        viewHolder.setData(getItem(position), position, getCount());

        return convertView;
    }

    class Holder {
        //间隔线
        View fLView;


        //粗日期、半日期
        TextView dateTxt;
        //上午/下午
        TextView apTxt;
        //标题
        TextView titleTxt;
        //相关信息
        TextView markTxt;

        TextView moreTxt;

        /**
         * The item last passed to setData. The touch handler reads it on tap, so a recycled row
         * opens the item it shows now, not the one it was built for.
         */
        AppointCheck appointCheck;

        public Holder(View convertView) {
            fLView = convertView.findViewById(R.id.f_l_view);

            dateTxt = (TextView) convertView.findViewById(R.id.date_txt);
            apTxt = (TextView) convertView.findViewById(R.id.ap_txt);
            titleTxt = (TextView) convertView.findViewById(R.id.title_txt);
            markTxt = (TextView) convertView.findViewById(R.id.mark_txt);

            //更多
            moreTxt = (TextView) convertView.findViewById(R.id.more_txt);
            // Tapping "more" builds an AppointCheckMoreView with the row's context and the bound
            // item.
            moreTxt.setOnTouchListener(new OnTouchListenerImp(moreTxt, new CallBackInterface<View>() {
                @Override
                public void callBack(View view) {
                    new AppointCheckMoreView(view.getContext(), appointCheck);
                }
            }));
        }

        /**
         * @param appointCheck
         * @param position     当前位置
         * @param count        项目列表长度
         */
        public void setData(AppointCheck appointCheck, int position, int count) {
            this.appointCheck = appointCheck;
            try {
                // Takes the first eight characters of the value returned by dateNoFormat as
                // yyyyMMdd and rewrites them as yyyy.MM.dd. If parsing fails, the date text is
                // cleared.
                dateTxt.setText(DateUtil.dateFormat2Format(
                        DateUtil.dateNoFormat(appointCheck.getDate()).substring(0, 8), "yyyyMMdd", "yyyy.MM.dd"));
            } catch (ParseException e) {
                dateTxt.setText("");
            }

            try {
                DateUtil.dateFormat2Format(
                        DateUtil.dateNoFormat(appointCheck.getDate()).substring(8, 10), "HH", "HH");
            } catch (ParseException e) {
                dateTxt.setText("");
            }


            // Rows after the first compare with the item above. The same day hides the date, and
            // the afternoon label appears only where that day's items cross from morning to
            // afternoon. For example, a previous hour of 09 and this row at 14 on the same day
            // shows "下午". A previous hour of 14 and this row at 15 leaves the label invisible but
            // keeping its space.
            if (position != 0) {
                fLView.setVisibility(View.VISIBLE);

                // The previous item comes from the adapter's own list, so the grouping follows
                // that list's order.
                String lastDateTime = getItem(position - 1).getDate();

                try {
                    String lastDate = DateUtil.dateFormat2Format(
                            DateUtil.dateNoFormat(lastDateTime).substring(0, 8), "yyyyMMdd", "yyyy.MM.dd");

                    String lastTime = DateUtil.dateFormat2Format(
                            DateUtil.dateNoFormat(lastDateTime).substring(8, 10), "HH", "HH");


                    String date = DateUtil.dateFormat2Format(
                            DateUtil.dateNoFormat(appointCheck.getDate()).substring(0, 8), "yyyyMMdd", "yyyy.MM.dd");


                    String time = DateUtil.dateFormat2Format(
                            DateUtil.dateNoFormat(appointCheck.getDate()).substring(8, 10), "HH", "HH");


                    //日期粗体 时间显示
                    dateTxt.setText(date);
                    // Characters eight and nine are the hour. Only hours above 12 count as
                    // afternoon, so hour 12 is labelled "上午".
                    apTxt.setText(Integer.parseInt(time) > 12 ? "下午" : "上午");

                    //相同日期 不显示日期只显示时间
                    if (lastDate.equals(date)) {
                        dateTxt.setVisibility(View.GONE);

                        if(Integer.parseInt(lastTime) <=12 && Integer.parseInt(time) > 12){
                            apTxt.setVisibility(View.VISIBLE);
                        }else{
                            apTxt.setVisibility(View.INVISIBLE);
                        }

                    } else {
                        dateTxt.setVisibility(View.VISIBLE);
                        apTxt.setVisibility(View.VISIBLE);
                    }


                } catch (ParseException e) {
                    e.printStackTrace();
                }

            } else {
                // The first row has no divider above it and always shows both the date and the
                // morning/afternoon label.
                fLView.setVisibility(View.INVISIBLE);

                try {
                    String date = DateUtil.dateFormat2Format(
                            DateUtil.dateNoFormat(appointCheck.getDate()).substring(0, 8), "yyyyMMdd", "yyyy.MM.dd");


                    String time = DateUtil.dateFormat2Format(
                            DateUtil.dateNoFormat(appointCheck.getDate()).substring(8, 10), "HH", "HH");

                    //日期粗体 时间显示
                    dateTxt.setText(date);
                    apTxt.setText(Integer.parseInt(time) > 12 ? "下午" : "上午");

                    dateTxt.setVisibility(View.VISIBLE);
                    apTxt.setVisibility(View.VISIBLE);


                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }


            // Concatenating with "" shows a null title as the text "null" instead of throwing.
            titleTxt.setText("" + appointCheck.getTitle());

            // The note becomes coloured HTML: a prefix, then the mark with its line breaks turned
            // into <br/> so Html.fromHtml keeps them. getMark must not return null here.
            String htmlstr="<html><body><font color='#f6603b'>注："
                    +"</font><font color='#959595'>"+appointCheck.getMark().replace("\n","<br/>")+"</font></body></html>";
            markTxt.setText(Html.fromHtml(HtmlUtils.buildHtmlByContent(htmlstr)));
            //正好四行时显示更多按钮
            markTxt.post(new Runnable() {
                @Override
                public void run() {
                    if(markTxt.getLineCount() == 4){
                        moreTxt.setVisibility(View.VISIBLE);
                    }else{
                        moreTxt.setVisibility(View.GONE);
                    }
                }
            });
        }
    }
}
