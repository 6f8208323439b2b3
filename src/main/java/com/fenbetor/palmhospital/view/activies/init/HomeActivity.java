package com.fenbetor.palmhospital.view.activies.init;

/**
 * 标准首页
 */
public class HomeActivity extends NeoHomeActivity {
}
