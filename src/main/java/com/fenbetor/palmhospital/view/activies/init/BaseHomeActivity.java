/*
 * Base for home screens that calls flushCardMessage every time the activity restarts after being
 * stopped.
 */
package com.fenbetor.palmhospital.view.activies.init;

import com.fenbetor.palmhospital.view.base.BaseActivity;
import com.fenbetor.palmhospital.view.base.BaseHomeActivityInterface;

public abstract class BaseHomeActivity extends BaseActivity implements BaseHomeActivityInterface {

    @Override
    protected void onRestart() {
        super.onRestart();
        //从卡包、就诊人、卡中心等页面返回时刷新卡信息
        flushCardMessage();
    }
}
