/*
 * Shows the hospital's "about us" screen. It sets the header and version label, then wires the
 * phone and website labels to open the dialer or a browser with values kept in each label's view
 * tag. It then requests hospital details through OtherPageOperator.getHospitalAbout. The callback
 * either fills the views through data() or falls back to the default logo. Both tags stay empty
 * until data() runs, so taps before the reply arrives do nothing.
 */
package com.fenbetor.palmhospital.view.activies.page.person;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.common.NetImageUtils;
import com.fenbetor.palmhospital.config.GloableConfig;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;
import com.fenbetor.palmhospital.prescent.operator.OtherPageOperator;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import org.json.JSONObject;

//关于我们
public class AboutMeActivity extends BaseActivity {
	@AFWInjectView(id=R.id.version_tv)
	private TextView versionTV=null;
	@AFWInjectView(id=R.id.we_txt)
	private TextView weTxt=null;
	@AFWInjectView(id=R.id.we_site_txt)
	private TextView weSiteTxt=null;
	@AFWInjectView(id=R.id.hospital_intro)
	private TextView hospitalIntro=null;
	@AFWInjectView(id=R.id.hospital_name)
	private TextView hospitalName=null;
	@AFWInjectView(id=R.id.default_about_layout)
	private LinearLayout defaultAboutLayout;
	@AFWInjectView(id=R.id.default_logo)
	private ImageView defaultLogo;
	@AFWInjectView(id = R.id.hospital_image)
	private ImageView hospitalImage;
	@Override
	protected void initView() {
		this.addHeader(new HeaderViewBar(context, "关于我们", R.drawable.back,
				0, new CallBackInterface<View>() {

					@Override
					public void callBack(View data) {
						AboutMeActivity.this.onBackPressed();
					}
				}, null));
		// The version text is prefixed with "V", so a version name of 2.1 shows as "V2.1".
		versionTV.setText("V"+GloableConfig.AppVersionName);
		weTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
					// The tag is written by data() from the "telus" field, so a null tag becomes
					// an empty string and the tap is ignored.
					Object phoneTag=weTxt.getTag();
					String phone=phoneTag==null?"":phoneTag.toString().trim();
					if(phone!=null&&!"".equals(phone)){
						Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
					    // NEW_TASK lets the dialer open as its own task rather than inside this
					    // activity's stack.
					    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					    startActivity(intent);
					}
				}
		});
		weSiteTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
					Object siteTag=weSiteTxt.getTag();
					// The URL comes from the "officialWebsite" field stored by data(). An empty or
					// missing value skips opening the browser.
					String site=siteTag==null?"":siteTag.toString().trim();
					if(site!=null&&!"".equals(site)){
							Uri uri = Uri.parse(site);
					        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					        startActivity(intent);
					 }	
				 }
		});
		OtherPageOperator.getHospitalAbout(context, new CallBackInterface<JSONObject>() {
			@Override
			public void callBack(JSONObject data) {
				// A null reply or one whose "entity" is not an object falls back to the default logo
				// and hides the hospital-specific views.
				if (data != null && data.optJSONObject("entity") != null) {
						JSONObject entity = data.optJSONObject("entity");
						AboutMeActivity.this.data(entity);
				}
				else{
					showBodyView(BodyView.CONTENT_VIEW);
					defaultLogo.setVisibility(View.VISIBLE);
					hospitalImage.setVisibility(View.GONE);
					hospitalIntro.setVisibility(View.GONE);
					hospitalName.setVisibility(View.GONE);
				}
			}
		});
	}
	/**
	 * Each key is applied only if present, so a missing key leaves that view's layout text
	 * unchanged. The phone number and site are stored as tags for the click handlers instead of
	 * being displayed.
	 */
	public void data(JSONObject data){
		if(data.has("content")) hospitalIntro.setText(data.optString("content").toString().trim());
		if(data.has("mainTitle")) hospitalName.setText(data.optString("mainTitle").toString().trim());
		if(data.has("telus")) weTxt.setTag(data.optString("telus").toString());
		if(data.has("officialWebsite")) weSiteTxt.setTag(data.optString("officialWebsite").toString());
		// The image is shown only for a non-empty "image" value, with the default hospital
		// drawable as placeholder and error image. Otherwise the image view is hidden.
		if(data.has("image")&&data.optString("image").toString().length()>0){
			hospitalImage.setVisibility(View.VISIBLE);
			NetImageUtils.loadImage(context, hospitalImage, ""+ data.optString("image").toString(),
					R.drawable.syshospital_default, R.drawable.syshospital_default);
		}
		else{
			hospitalImage.setVisibility(View.GONE);
		}
		// The content view and hospital name and intro are shown whenever a reply object arrives,
		// even if none of the keys were present.
		showBodyView(BodyView.CONTENT_VIEW);
		defaultLogo.setVisibility(View.GONE);
		hospitalIntro.setVisibility(View.VISIBLE);
		hospitalName.setVisibility(View.VISIBLE);
	}
}
