package com.fenbetor.palmhospital.view.activies.init;

/**
 * 510101 医院首页
 */
public class HomeActivity2 extends NeoHomeActivity {
}
