package com.fenbetor.palmhospital.view.activies.init;

import com.fenbetor.palmhospital.view.base.BaseActivity;
import com.fenbetor.palmhospital.view.base.BaseHomeActivityInterface;

public abstract class BaseHomeActivity extends BaseActivity implements BaseHomeActivityInterface {
}
