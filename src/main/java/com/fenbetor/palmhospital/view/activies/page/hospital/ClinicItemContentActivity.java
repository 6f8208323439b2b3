/*
 * Shows the introduction of one clinic item. It reads the item id from the launching intent and
 * posts it as "itemId" to the hospital info service. On success it writes the returned intro into
 * the one bound text view. The loading dialog is shown before the request and hidden only in the
 * success callback.
 */
package com.fenbetor.palmhospital.view.activies.page.hospital;

import android.widget.TextView;

import butterknife.BindView;

import com.fenbetor.common.utils.CharacterUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.remote.BaseObserver;
import com.fenbetor.palmhospital.remote.RequestBodyBuilder;
import com.fenbetor.palmhospital.remote.RxSchedulers;
import com.fenbetor.palmhospital.remote.ServiceFactory;
import com.fenbetor.palmhospital.remote.entitys.DepartmentIntroduceItemEntity;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import okhttp3.RequestBody;

public class ClinicItemContentActivity extends BaseActivity {

    @BindView(R.id.intro_info_tv)
    public TextView introInfoTv;
    @Override
    protected boolean butterKnifeEnable() {
        return true;
    }

    @Override
    protected String setTitle() {
        return "诊疗项目";
    }

    @Override
    protected void initView() {
        // The content view is shown at once, before the request returns, so the page is already
        // visible behind the loading dialog.
        showBodyView(BodyView.CONTENT_VIEW);
        // DepartmentIntroActivity's clinic list click handler sets this extra; if it is absent,
        // getStringExtra returns null, and that null is what goes into the request.
        String itemId = getIntent().getStringExtra("clinicItemId");

        RequestBody requestBody = new RequestBodyBuilder()
                .addParams("itemId",itemId)
                .build();
        showLoadDialog();
        ServiceFactory.getHospitalInfoService().getDepartmentCinicInfo(requestBody)
                .compose(RxSchedulers.<DepartmentIntroduceItemEntity>compose())
                .subscribe(new BaseObserver<DepartmentIntroduceItemEntity>() {
                    @Override
                    protected void onHandleSuccess(DepartmentIntroduceItemEntity departmentIntroduceItemEntity) {
                        hideLoadDialog();
                        // A null or empty intro leaves the text view with whatever text the layout
                        // gave it.
                        if (!CharacterUtil.isNullOrEmpty(departmentIntroduceItemEntity.getIntro())){
                            introInfoTv.setText(departmentIntroduceItemEntity.getIntro());
                        }
                    }
                });
    }
}
