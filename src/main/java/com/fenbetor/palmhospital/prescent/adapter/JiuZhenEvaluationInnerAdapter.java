/*
 * Lists evaluation items, each with a numbered title, a star rating bar and a description. Each
 * item's comma-separated choiceDesc gives one label per star, and its result string holds the
 * chosen star count, where "0" means none. setData draws the bar and label from result. The rating
 * listener, made once per holder, writes the chosen count back into whichever item the holder is
 * bound to, so the list data collects the user's answers.
 */
package com.fenbetor.palmhospital.prescent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.fenbetor.common.adapter.ListAdapter;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.JiuZhenEvaluation;

import java.util.List;

/**
 * <p/>
 * 就诊评价 的 adapter
 * <p/>
 */
public class JiuZhenEvaluationInnerAdapter extends ListAdapter<JiuZhenEvaluation.JiuZhenEvaluationItemDetail> {

    public JiuZhenEvaluationInnerAdapter(Context context, List<JiuZhenEvaluation.JiuZhenEvaluationItemDetail> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // 获得ViewHolder对象
            convertView = LayoutInflater.from(context).inflate(R.layout.jiu_zhen_evaluation_inner_listview_item, parent, false);
            convertView.setTag(new Holder(convertView));
        }
        ((Holder) convertView.getTag()).setData(position, getItem(position));
        return convertView;
    }

    class Holder {

//        名称
        TextView subTitleTxt;

//        星级
        RatingBar ratingBar;

//        描述
        TextView descTxt;


        /**
         * The item currently bound to this holder, which the rating listener updates.
         */
        JiuZhenEvaluation.JiuZhenEvaluationItemDetail jiuZhenEvaluationItemDetail;

        public Holder(View userView) {
            subTitleTxt = (TextView) userView.findViewById(R.id.sub_title_txt);
            ratingBar = (RatingBar) userView.findViewById(R.id.ratingBar);
            descTxt = (TextView) userView.findViewById(R.id.desc_txt);

            ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float rating, boolean rateUser) {
                    // The labels are split again on each change, and their count is the highest
                    // valid star value.
                    String[] choiceDescs = jiuZhenEvaluationItemDetail.getChoiceDesc().split(",");

                    // Rounds to the nearest whole star, so 2.6 gives 3; a rating of 0 gives 0,
                    // which clears the description and stores "0".
                    int stars = (int) (rating + 0.5);
                    if (stars <= 0 || stars > choiceDescs.length) {
                        descTxt.setText("");
                        jiuZhenEvaluationItemDetail.setResult("0");
                    } else {
                        // Stars count from 1, so 3 stars shows the third label.
                        descTxt.setText(choiceDescs[stars - 1]);

                        jiuZhenEvaluationItemDetail.setResult((stars) + "");
                    }
                }
            });
        }

        public void setData(int position, JiuZhenEvaluation.JiuZhenEvaluationItemDetail evaluationItemDetail) {

            // Stored first, so that any rating callback raised while this item is being bound
            // updates this item and not the one shown before.
            this.jiuZhenEvaluationItemDetail = evaluationItemDetail;

            // Prefixes a 1-based number and removes all whitespace from the option name; for
            // example, position 0 gives "1. " before the name.
            subTitleTxt.setText((position + 1) + ". " + this.jiuZhenEvaluationItemDetail.getOptionName().replaceAll(" ", "")
                    .replaceAll("\n", "").replaceAll("\\s", ""));

            String[] choiceDescs = this.jiuZhenEvaluationItemDetail.getChoiceDesc().split(",");
            // The bar has one star per label, and a step of 1 allows only whole stars.
            ratingBar.setNumStars(choiceDescs.length);
            ratingBar.setStepSize(1F);

            // result must be integer text and no larger than the number of labels, since it
            // indexes choiceDescs.
            int result = Integer.parseInt(this.jiuZhenEvaluationItemDetail.getResult());
            if (result > 0) {
                descTxt.setText(choiceDescs[result - 1]);
                ratingBar.setRating(result);
            } else {
                descTxt.setText("");
                ratingBar.setRating(0);
            }
        }
    }
}
