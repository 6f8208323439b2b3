/*
 * Shows one department's full introduction and banner picture, both taken from the launching
 * intent under "intro" and "picUrl"; it makes no network request.
 */
package com.fenbetor.palmhospital.view.activies.page.hospital;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.common.NetImageUtils;
import com.fenbetor.palmhospital.view.base.BaseActivity;

public class DepartmentIntroContentActivity extends BaseActivity {

    @BindView(R.id.department_info_tv)
    public TextView departmentInfoTv;
    @BindView(R.id.iv_head)
    public ImageView headIv;
    @Override
    protected boolean butterKnifeEnable() {
        return true;
    }

    @Override
    protected String setTitle() {
        return "科室介绍";
    }

    @Override
    protected void initView() {
        showBodyView(BodyView.CONTENT_VIEW);

        String intro = getIntent().getStringExtra("intro");
        String picUrl = getIntent().getStringExtra("picUrl");
        // Every space is removed from the intro before it is shown.
        departmentInfoTv.setText((""+intro).replace(" ",""));
        // The same department_top_banner drawable is passed for both of the last two image
        // arguments.
        NetImageUtils.loadImage(context,headIv,picUrl,R.drawable.department_top_banner,R.drawable.department_top_banner);
    }
}
