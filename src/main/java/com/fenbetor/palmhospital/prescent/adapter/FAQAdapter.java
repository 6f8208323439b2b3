/*
 * Lists question-and-answer pairs, each row showing the question with its one-based number in
 * front and the answer below it.
 */
package com.fenbetor.palmhospital.prescent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenbetor.common.adapter.ListAdapter;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.Question;

import java.util.List;

/**
 * 常见问题列表：问题与解答
 */
public class FAQAdapter extends ListAdapter<Question> {

    public FAQAdapter(Context context, List<Question> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.faq_listview_item, parent, false);
        }
        // The number is the row position plus one, so the first row reads 1、 followed by its
        // question; it follows list order, not any field of the data.
        Question question = getItem(position);
        ((TextView) convertView.findViewById(R.id.question_txt)).setText((position + 1) + "、" + question.getQuestion());
        ((TextView) convertView.findViewById(R.id.answer_txt)).setText(question.getAnswer());
        return convertView;
    }
}
