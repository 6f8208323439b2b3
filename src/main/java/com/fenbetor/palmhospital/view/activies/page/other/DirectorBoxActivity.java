/*
 * Collects a message for the director's mailbox, plus picture paths and an on/off flag, and sends
 * them through OtherPageOperator.sendEmail. Pictures come back from the gallery through
 * onActivityResult. There the MediaStore file path is read, converted with
 * ImageBitmapUtils.formatToJPG and stored in picurls. picurls is the same list the grid adapter
 * shows. When the send succeeds, a success screen opens with the same pictures and text and this
 * screen finishes. When it fails, the commit button is enabled again.
 */
package com.fenbetor.palmhospital.view.activies.page.other;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.utils.CharacterUtil;
import com.fenbetor.common.utils.IntentUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.common.ButtonUtil;
import com.fenbetor.palmhospital.common.ImageBitmapUtils;
import com.fenbetor.palmhospital.config.GloableConfig;
import com.fenbetor.palmhospital.prescent.adapter.DirectorBoxAdapter;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;
import com.fenbetor.palmhospital.prescent.operator.OtherPageOperator;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 院长信箱
 * 
 */
public class DirectorBoxActivity extends BaseActivity{

	@AFWInjectView(id = R.id.scrollview)
	private ScrollView scrollview;
	@AFWInjectView(id = R.id.director_box_gridview)
	private GridView mGridView;
	@AFWInjectView(id = R.id.director_box_msg)
	private EditText mContent;
	@AFWInjectView(id = R.id.director_box_commit)
	private Button mCommit;
	@AFWInjectView(id = R.id.rlyt_key)
	private RelativeLayout mKeyRlyt;
	@AFWInjectView(id = R.id.key)
	private ImageView mKey;
	private DirectorBoxAdapter mAdapter;
	/**
	 * This list instance is handed to the adapter, to sendEmail and to the success screen, so it
	 * must be changed in place and followed by notifyDataSetChanged.
	 */
	List<String> picurls = new ArrayList<String>();
	String pics = "";
	/**
	 * Flipped by the key row and sent as the second argument of sendEmail.
	 */
	boolean isOn = false;
	/**
	 * Chooses where a returned picture goes: 0 means append, any other value replaces that slot if
	 * it exists and appends otherwise.
	 */
	private int picIndex = 0;
	/**
	 * Request code that onActivityResult must match before it reads a returned picture.
	 */
	public static final int PHOTO_REQUEST_GALLERY = 2; // 从相册中选择
	@Override
	protected void initView() {
	
		showBodyView(BodyView.CONTENT_VIEW);
		
		addHeader(new HeaderViewBar(context, "院长信箱", R.drawable.back, 0,
				new CallBackInterface<View>() {
					@Override
					public void callBack(View t) {
						DirectorBoxActivity.this.onBackPressed();
					}
				}, null));
		// The default gradient takes its two ends from the header color resources.
		int [] colors = new int [] {getResources().getColor(R.color.card_center_header_start),getResources().getColor(R.color.card_center_header_end)};
		// When the enabled-button color resource equals this literal, a fixed pair of colors
		// replaces the resource gradient.
		if("#b69715".equals(getResources().getString(R.string.btn_enable_color))) {
			colors = new int[]{Color.parseColor("#FEE7A7"),Color.parseColor("#F2D68B")};
		}
		// Two separate drawables are built from the same colors, one for the root view and one for
		// the header.
		GradientDrawable colorDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);  
		colorDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		getRootView().setBackgroundDrawable(colorDrawable);
			
		GradientDrawable shapeDrawableheader = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);  
		shapeDrawableheader.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		getHeader().setBackgroundDrawable(shapeDrawableheader);
		
		mAdapter = new DirectorBoxAdapter(this, picurls);
		mGridView.setAdapter(mAdapter);
		
		
		ButtonUtil.btnEffect(mCommit, new CallBackInterface<View>() {

			@Override
			public void callBack(View t) {
				// The emptiness check uses the trimmed text that is sent, so whitespace-only input
				// is stopped here.
				if(TextUtils.isEmpty(mContent.getText().toString().trim())){
					showToast("输入内容不能为空");
					return;
				}
				// The button is disabled before the asynchronous send so that repeated taps cannot
				// send twice. It is enabled again only when the send fails, because on success the
				// screen finishes.
				ButtonUtil.setEnable(mCommit,false);
				OtherPageOperator.sendEmail(context,
						isOn,
						mContent.getText().toString().trim(),
						picurls,
						new CallBackInterface<Boolean>() {

							@Override
							public void callBack(Boolean t) {
								if(t){
									Intent intent = new Intent(DirectorBoxActivity.this,DirectorBoxSubmitSuccessActivity.class);
									// The cast holds because picurls is created as an ArrayList.
									intent.putStringArrayListExtra(("urls"), (ArrayList<String>) picurls);
									// The success screen receives the untrimmed text, while the
									// trimmed text is what was sent.
									intent.putExtra("content", mContent.getText().toString());
									IntentUtil.startActivity(
											context,
											intent, null);
									finish();
								}else{
									ButtonUtil.setEnable(mCommit,true);
								}
							}
						});
			}
		});
		
		
		// The icon and isOn change together, so the icon always shows the value that will be sent.
		mKeyRlyt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(isOn){
					mKey.setImageResource(R.drawable.off);
					isOn = false;
				}else {
					mKey.setImageResource(R.drawable.on);
					isOn = true;
				}
			}
		});
		
		// The layout's own hint stays unless the configured tip is non-empty.
		if( !CharacterUtil.isNullOrEmpty(GloableConfig.EMAIL_TIP) ){
			mContent.setHint(GloableConfig.EMAIL_TIP);
		}
		
		listener();
		
	}

	private void listener() {
		
	}

	/**
	 * 处理从相册选择图片后返回的结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick, another request code or a missing Intent skips the path lookup.
		if (requestCode == PHOTO_REQUEST_GALLERY && resultCode == RESULT_OK
				&& data != null) {
			// Only the DATA column is queried, to turn the returned Uri into a file path.
			String[] proj = { MediaStore.Images.Media.DATA };
			Uri uri = data.getData();
			Cursor actualimagecursor = this.getContentResolver().query(uri,
					proj, null, null, null);
			// 获取图片路径所在列的索引
			int actual_image_column_index = actualimagecursor
					.getColumnIndex(MediaStore.Images.Media.DATA);
			// 将光标移至开头 ，这个很重要，不小心很容易引起越界
			actualimagecursor.moveToFirst();
			// 最后根据索引值获取图片路径
			String img_path = actualimagecursor
					.getString(actual_image_column_index);
			// The converted path, not the raw gallery path, is what gets stored.
			String path = ImageBitmapUtils.formatToJPG(img_path);
			actualimagecursor.close();
			
			// Example: with picIndex 2 and one stored path, the path is appended; with three
			// stored paths, it replaces the third.
			if(picIndex == 0){
				picurls.add(path);
			}else{
				if(picIndex < picurls.size()){
					picurls.set(picIndex, path);
				}else{
					picurls.add(path);
				}
			}
			mAdapter.notifyDataSetChanged();
		}
		// The adapter is notified for every result, including cancelled ones.
		mAdapter.notifyDataSetChanged();
	}
	
}
