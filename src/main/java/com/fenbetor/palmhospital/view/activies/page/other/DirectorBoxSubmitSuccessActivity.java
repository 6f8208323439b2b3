/*
 * Confirmation page after a message is sent to the director's mailbox. It echoes the submitted
 * text from the "content" extra and adds one thumbnail per local image path in the "urls" extra.
 * Both the header back arrow and the back button leave the page.
 */
package com.fenbetor.palmhospital.view.activies.page.other;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.utils.DensityUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.common.ButtonUtil;
import com.fenbetor.palmhospital.common.NetImageUtils;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.util.ArrayList;

/**
 * 院长信箱：提交成功，显示所提交的内容与图片
 */
public class DirectorBoxSubmitSuccessActivity extends BaseActivity {

	@AFWInjectView(id = R.id.content_txt)
	private TextView contentTxt;
	@AFWInjectView(id = R.id.pic_layout)
	private LinearLayout picLayout;
	@AFWInjectView(id = R.id.back_btn)
	private Button backBtn;

	@Override
	protected void initView() {
		showBodyView(BodyView.CONTENT_VIEW);
		addHeader(new HeaderViewBar(context, "院长信箱", R.drawable.back, 0,
				new CallBackInterface<View>() {
					@Override
					public void callBack(View t) {
						onBackPressed();
					}
				}, null));

		contentTxt.setText(getIntent().getStringExtra("content"));
		// The paths are local files; with no "urls" extra, the loop is skipped and no thumbnails
		// appear.
		ArrayList<String> urls = getIntent().getStringArrayListExtra("urls");
		if (urls != null) {
			// Each thumbnail is an 80dp square converted to pixels, with an 8dp right margin so
			// images in the row do not touch.
			int size = DensityUtil.dip2px(context, 80);
			for (String path : urls) {
				ImageView imageView = new ImageView(context);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
				params.rightMargin = DensityUtil.dip2px(context, 8);
				imageView.setLayoutParams(params);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				// The view is added to the layout first, and its image is then loaded into it
				// asynchronously.
				picLayout.addView(imageView);
				NetImageUtils.loadImage(context, imageView, "file://" + path, R.drawable.addpic_bg, R.drawable.addpic_bg);
			}
		}

		ButtonUtil.btnEffect(backBtn, new CallBackInterface<View>() {
			@Override
			public void callBack(View t) {
				finish();
			}
		});
	}
}
