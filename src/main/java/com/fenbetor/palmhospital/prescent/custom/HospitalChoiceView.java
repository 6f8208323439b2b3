/*
 * Shows a full-width popup under the title bar with a gallery of the user's frequent hospitals,
 * starting on the current one, and lets the user switch hospital or open the full hospital list.
 * The constructor copies the frequent list from HospitalManager and finds the current hospital's
 * index. It then builds and shows the popup in initView, and only after that does listener wire
 * the gallery and the more-hospitals text. Tapping a different hospital closes the popup, shows a
 * loading dialog and asks IndexPageOperator to change hospital, sending the result to success or
 * failed. setMarginTop is called with true when the popup shows and with false when it is
 * dismissed.
 */
package com.fenbetor.palmhospital.prescent.custom;

import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.utils.DensityUtil;
import com.fenbetor.common.utils.IntentUtil;
import com.fenbetor.common.utils.TouchFastUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.Hospital;
import com.fenbetor.palmhospital.prescent.adapter.PopHospitalChoiceAdapter;
import com.fenbetor.palmhospital.prescent.manager.HospitalManager;
import com.fenbetor.palmhospital.prescent.operator.IndexPageOperator;
import com.fenbetor.palmhospital.view.activies.init.HospitalChoiceActivity;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class HospitalChoiceView {
	
	/**
	 * Activity used to inflate the layout, show toasts and loading dialogs, and supply the root
	 * view the popup is shown over.
	 */
	private BaseActivity context;
	private PopupWindow pWindow;
	
	private TextView moreHospitalIV = null;
	
	private Gallery mGallery = null;
	
	private PopHospitalChoiceAdapter galleryAdapter = null;
	
	/**
	 * Copy of the frequent list taken in the constructor; the adapter and the click handler both
	 * index into it by position, so they see the same order.
	 */
	private List<Hospital> mData = new ArrayList<Hospital>();
	
	/**
	 * Index in mData of the current hospital; it stays 0 when no id matches, so the gallery then
	 * opens on the first item.
	 */
	private int currentPosition = 0;

	public HospitalChoiceView(BaseActivity ctx) {
		context = ctx;
		mData.clear();
		mData.addAll(HospitalManager.getInstance().getFrequentHospitalList());
		Hospital currentHospital=HospitalManager.getInstance().getCurrentHospital();
		// Hospitals are matched by id and the first match wins; for ids [A, B, C] with current B
		// this gives 1.
		for(int i=0;i<mData.size();i++){
			if(mData.get(i).getHospitalId().equals(currentHospital.getHospitalId())){
				currentPosition = i;
				break;
			}
		}
		// initView must run before listener, because listener attaches handlers to mGallery and
		// moreHospitalIV, which initView creates.
		initView();
		
		listener();
	}
	
	private void initView() {
		View contentView = LayoutInflater.from(context)
				.inflate(R.layout.hospital_choice_view, null);
		contentView.setFocusable(true);
		
		mGallery = (Gallery) contentView.findViewById(R.id.hospital_gallery);
		moreHospitalIV = (TextView)contentView.findViewById(R.id.more_hospital_iv);
		
		// The cast needs the gallery's parent in hospital_choice_view to be a RelativeLayout; the
		// top margin comes from DensityUtil.getHeight for 50.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)mGallery.getLayoutParams();
		lp.setMargins(0, DensityUtil.getHeight(context, 50.00), 0, 0);
		mGallery.setLayoutParams(lp);
		mGallery.setFadingEdgeLength(0);
		mGallery.setBackgroundColor(Color.TRANSPARENT);
		
		galleryAdapter = new PopHospitalChoiceAdapter(context, mData);
		mGallery.setAdapter(galleryAdapter);
		galleryAdapter.notifyDataSetChanged();
		// Selection is set after the adapter so the gallery opens on the current hospital.
		mGallery.setSelection(currentPosition);
		pWindow = new PopupWindow(contentView);
		pWindow.setFocusable(true);
		// A focusable, outside-touchable popup with a non-null background is dismissed by the back
		// key or a touch outside it.
		pWindow.setOutsideTouchable(true);
		ColorDrawable cd = new ColorDrawable(0x0000);  
		pWindow.setBackgroundDrawable(cd);  
		pWindow.setBackgroundDrawable(new BitmapDrawable());
		pWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			public void onDismiss() {
				setMarginTop(false);
			}
		});
		// The popup is as wide as the screen and is placed at the left edge, just below the status
		// bar plus 50dp.
		Point p=DensityUtil.getDisplayPoint(context);
		pWindow.setWidth(p.x);
		pWindow.setHeight(DensityUtil.getHeight(context, 300));
		pWindow.showAtLocation(context.getRootView(), Gravity.TOP | Gravity.LEFT, 0,
                DensityUtil.getStatusHeight(context)+DensityUtil.dip2px(context,50));
		// Paired with the false call in the dismiss listener.
		setMarginTop(true);
	}

	private void listener() {
		mGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The selected item is drawn at full size and every other visible child at 0.8
				// scale.
				galleryAdapter.setSlidePosition(position);
				// enlarge the selected item, shrink the others
				for (int i = 0; i < parent.getChildCount(); i++) {
					View itemView = parent.getChildAt(i);
					if (itemView == view) {
						itemView.setScaleX(1);
						itemView.setScaleY(1);
					} else {
						itemView.setScaleX(0.8f);
						itemView.setScaleY(0.8f);
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		
		mGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Choosing the hospital that is already current only shows a toast, and the popup
				// stays open.
				Hospital cur = HospitalManager.getInstance().getCurrentHospital();

				final Hospital hos = mData.get(position);
				if(cur.getHospitalId().equals(hos.getHospitalId())){
					context.showToast("您当前已经是"+hos.getHospitalName());
					return;
				}

				// close runs before showLoadDialog because close also hides the loading dialog,
				// which would otherwise hide the new one at once.
				close();
				context.showLoadDialog();
				context.cancleAllCancle();

				IndexPageOperator.changeHospital(context, hos.getHospitalId(), new CallBackInterface<Boolean>() {
					@Override
					public void callBack(Boolean data) {
						// Hides the loading dialog once changeHospital answers; the popup is
						// already dismissed, and calling close again is allowed.
						close();
						if(data)
							success();
						else
							failed();
					}
				});

			}
		});
		
		moreHospitalIV.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Repeated fast taps are ignored.
				if (TouchFastUtil.isFastDoubleClick())  return;

				close();

				// The list activity starts 100 ms after close, so the popup's dismissal is queued
				// first.
				Handler handler=new Handler();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						IntentUtil.startActivity(context, HospitalChoiceActivity.class, null);
					}
				}, 100);


			}});
	}
	
	/**
	 * Run after changeHospital reports true; the body is empty and the method can be overridden.
	 */
	public void success(){

	}

	/**
	 * Run after changeHospital reports false; the body is empty and the method can be overridden.
	 */
	public void failed(){

	}
	
	/**
	 * Receives true when the popup is shown and false when it is dismissed.
	 */
	public void setMarginTop(boolean flag){

		
	}

	/**
	 * Can be called more than once, since the popup is dismissed only when it is non-null.
	 */
	public void close(){
		context.hideLoadDialog();
		if (pWindow != null) {
			pWindow.dismiss();
		}
	}

}
