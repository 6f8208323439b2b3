/*
 * Search form for health examination reports: the user types a name, and the phone number and
 * current hospital are shown for reference. The last name queried is stored under "REPORT_NAME"
 * and filled back in when the screen opens. The query button saves the name, passes it as the
 * "name" extra to HealthExaminationReportActivity, and finishes this screen.
 */
package com.fenbetor.palmhospital.view.activies.page.report;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.utils.CharacterUtil;
import com.fenbetor.common.utils.IntentUtil;
import com.fenbetor.common.utils.SharedPreferencesUtil;
import com.fenbetor.common.utils.TouchFastUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.common.ButtonUtil;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;
import com.fenbetor.palmhospital.prescent.manager.HospitalManager;
import com.fenbetor.palmhospital.prescent.manager.UserManager;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 体检报告搜索界面
 */
public class HealthExaminationSearchActivity extends BaseActivity {
    @AFWInjectView(id = R.id.et_name)
    private EditText etName = null;
    @AFWInjectView(id = R.id.tv_tel)
    private TextView tvTel = null;
    @AFWInjectView(id = R.id.tv_hosname)
    private TextView tvHospitalName = null;
    @AFWInjectView(id = R.id.btn_query)
    private Button queryBtn = null;


    @Override
    protected void initView() {
        showBodyView(BodyView.CONTENT_VIEW);
        addHeader(new HeaderViewBar(context, "体检报告", R.drawable.back, 0, new CallBackInterface<View>() {
            @Override
            public void callBack(View v) {
                onBackPressed();
            }
        }, null));

        ButtonUtil.btnEffect(queryBtn, new CallBackInterface<View>() {
            @Override
            public void callBack(View v) {
                // Ignores rapid repeat taps so a single query opens only one report screen.
                if (TouchFastUtil.isFastDoubleClick()) return;
                String name = etName.getText().toString();
                // An empty name stops here with a prompt, and nothing is saved or opened.
                if (name != null && name.length() == 0) {
                    showToast("请输入姓名");
                    return;
                }

                if (name != null && name.length() > 0) {
                    // Saving before navigating lets the next visit prefill the same name.
                    SharedPreferencesUtil.add("REPORT_NAME", name);
                    Map<String, Object> data = new HashMap<String, Object>();
                    data.put("name", etName.getText().toString());
                    // The report screen reads this "name" extra when there is no UserAuth.
                    IntentUtil.startActivityWithFinish(context, HealthExaminationReportActivity.class, data);
                }
            }
        });


        //显示电话和医院
        {

            // String concatenation turns the value into text; these fields are set once and not
            // refreshed later.
            tvTel.setText("" + UserManager.getInstance().getUser().getTelMobile());
            tvHospitalName.setText("" + HospitalManager.getInstance().getCurrentHospital().getHospitalName());
        }

        //显示姓名
        {
            // Prefills the last saved name, or leaves the field empty when nothing is stored.
            String name = SharedPreferencesUtil.get("REPORT_NAME");
            etName.setText(CharacterUtil.isNullOrEmpty(name) ? "" : name);
            etName.setHint("姓名");
        }

    }
}
