/*
 * Shows one notice, taken from the intent's "attendanceGuide" extra, with its title in the header
 * bar and its content in the body.
 */
package com.fenbetor.palmhospital.view.activies.page.hospital;

import android.view.View;
import android.widget.TextView;

import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.AttendanceGuide;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;
import com.fenbetor.palmhospital.view.base.BaseActivity;

/**
 * 须知详情：标题与正文
 */
public class AnnounceDetailActivity extends BaseActivity {

    @AFWInjectView(id = R.id.content_txt)
    private TextView contentTxt;

    @Override
    protected void initView() {
        showBodyView(BodyView.CONTENT_VIEW);
        // The guide must be present in the intent; it is read before any view is filled, and both
        // the header title and the body text come from it.
        AttendanceGuide guide = (AttendanceGuide) getIntent().getSerializableExtra("attendanceGuide");
        addHeader(new HeaderViewBar(context, guide.getTitle(), R.drawable.back, 0, new CallBackInterface<View>() {
            @Override
            public void callBack(View v) {
                onBackPressed();
            }
        }, null));
        contentTxt.setText(guide.getContent());
    }
}
