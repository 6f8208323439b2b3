/*
 * Horizontal strip of views in which one item is selected: the list passed in is tagged by index,
 * padded at the ends by gravity and made to select itself on tap. Selection requests are posted to
 * the handler with the index as the message what; it computes a scroll offset, scrolls there
 * directly or through an animator, then dims every other item to alpha. A selection begun by
 * setDefaultItem also passes the selected view to the click listener.
 */
package com.fenbetor.common.component;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.fenbetor.common.utils.DensityUtil;

import java.util.List;

/**
 * 可切换选取的横向Scrollview
 * 
 * 该类设置了addViewToScrollView方法，如果调用者想自定义控件设置部分内容，可以调用该类的该方法
 * 
 */
public class GalleyScrollView extends HorizontalScrollView {
	// 用于存放tab项 的线性布局
	private LinearLayout horizontalLinearLayout = null;
	// 存放tab项的点击事件
	private OnClickListener clickListener = null;
	// 当前被选中的Tab项的下标 从0开始
	private int currentItem = 0;
	//非当前Tab项的透明度
	private float alpha = 1f;
	// 当前tab栏在ScolrView的位置
	private int gravity = Gravity.CENTER;
	//是否是第一次isFirstSelect设置选中下标
	private boolean isFirstSelect = true;
	/**
	 * When false, end-item margins are skipped and the handler scrolls to the item's left edge
	 * whatever the gravity.
	 */
	private boolean autoLoc = true;
	private Context context;
	private int headWidth = 0;
	private int footWidth = 0;
	private int dime = 0;
	/**
	 * Set by setDefaultItem and cleared when setCurrentItem hands the view to clickListener, so a
	 * request notifies once.
	 */
	private boolean selfSetItem = false;

	public GalleyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public GalleyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public GalleyScrollView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		// 用于存放Tab项的线性布局控件
		horizontalLinearLayout = new LinearLayout(context);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		horizontalLinearLayout.setLayoutParams(lp);
		horizontalLinearLayout.setGravity(Gravity.CENTER_VERTICAL);
		addView(horizontalLinearLayout);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Positions at or past the child count are ignored; all children are dimmed first so only the
	 * chosen one ends at full opacity.
	 */
	@SuppressLint("NewApi")
	private void setCurrentItem(int position) {
		final int len = horizontalLinearLayout.getChildCount();
		if (len > position) {
			for (int i = 0; i < len; i++) {
				horizontalLinearLayout.getChildAt(i).setAlpha(alpha);
			}
			currentItem = position;
			horizontalLinearLayout.getChildAt(currentItem).setAlpha(1f);
			if (clickListener != null && selfSetItem) {
				selfSetItem = false;
				horizontalLinearLayout.getChildAt(currentItem).setTag(position);
				clickListener.onClick(horizontalLinearLayout
						.getChildAt(currentItem));
			}
		}
	}

	/**
	 * Posts the index as the message what; the smooth path delays it 100 ms before the handler
	 * reads child positions.
	 */
	public void setDefaultItem(int position,boolean isSmooth) {
		currentItem = currentItem;
		selfSetItem = true;
		if(isSmooth){
			handler.sendEmptyMessageDelayed(position, 100);	
		}else {
			handler.sendEmptyMessage(position);
		}
		
	}

	public void setSelectItem(int position) {
		setDefaultItem(position,true);
	}


	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			final int end;
			final int position = msg.what;
			Point point = DensityUtil.getDisplayPoint(context);
			if(horizontalLinearLayout.getChildCount()<position){//子项尚未添加
				return;
			}
			final View itemView = horizontalLinearLayout.getChildAt(position);
			if(itemView == null){//下标无效
				return;
			}
			int prex = 0;
			// The offset aligns the item's left edge, right edge or center with the screen's; e.g.
			// CENTER with screen width 1080, item left 900 and width 200 gives 900 - (540 - 100) =
			// 460.
			if (autoLoc) {
				switch (gravity) {
				case Gravity.LEFT:
					prex = itemView.getLeft();
					break;
				case Gravity.RIGHT:
					prex = itemView.getLeft()
							- (point.x - itemView.getWidth());
					break;
				case Gravity.CENTER:
					prex = itemView.getLeft()
							- (point.x / 2 - itemView.getWidth() / 2);
					break;
				default:
					prex = itemView.getLeft()
							- (point.x / 2 - itemView.getWidth() / 2);
					break;
				}
			} else {
				prex = itemView.getLeft();
			}
			end = Math.abs(prex);
			final int begin = GalleyScrollView.this.getScrollX();
			// If the current scroll lies inside the item's span, one smoothScrollTo suffices and
			// selection is immediate; otherwise an animator steps the scroll and selects on the
			// update that reports end.
			if(begin > itemView.getLeft()&&begin<(itemView.getLeft()+itemView.getWidth())){//部分有显示
				GalleyScrollView.this.smoothScrollTo(end, 0);
				setCurrentItem(position);
			}else {//不显示
				ValueAnimator valueAnimator = ValueAnimator.ofInt(begin, end);
				valueAnimator
						.setDuration(80 * Math.abs(currentItem - position));
				valueAnimator
						.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
							@Override
							public void onAnimationUpdate(
									ValueAnimator animation) {
								int poi = (Integer) animation
										.getAnimatedValue();
								GalleyScrollView.this.smoothScrollTo(poi, 0);
								if (poi == end) {
									setCurrentItem(position);
								}
							}
						});
				valueAnimator.start();
			}
		}

	};

	/**
	 * 添加视图到内容布局中
	 */
	private void addViewToScrollView(View v) {
		horizontalLinearLayout.addView(v);
		v.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads the index tag set when the list was added and selects it without delay.
				int pos = (Integer) v.getTag();
				setDefaultItem(pos, false);
			}
		});
	}

	/**
	 * 添加元素到Gallery里面
	 */
	public void addViewToScrollView(List<View> titleList) {
		// Old children are removed and the scroll reset, so each call replaces the strip; a null
		// or empty list leaves it empty.
		horizontalLinearLayout.removeAllViews();
		horizontalLinearLayout.invalidate();
		scrollTo(0, 0);
		if (titleList == null || titleList.isEmpty())
			return;
		final int len = titleList.size();
		for (int i = 0; i < len; i++) {
			View v = titleList.get(i);
			v.setTag(i);
			LinearLayout.LayoutParams lp = null;
			if (v.getLayoutParams() != null) {
				// Existing params are cast to LinearLayout.LayoutParams, so added views need that
				// type or none.
				lp = ((LinearLayout.LayoutParams) v.getLayoutParams());
			} else {
				lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
			}
			v.setLayoutParams(lp);
			// End margins let the first and last items reach the offsets the handler targets; e.g.
			// CENTER, screen 1080, first item 200 wide gives a left margin of 540 - 100 = 440.
			if (autoLoc) {
				switch (gravity) {
				case Gravity.LEFT:
					if (i == len - 1) {
						v.measure(0, 0);
						lp.setMargins(
								0,
								0,
								DensityUtil.getDisplayPoint(context).x
										- v.getMeasuredWidth() / 2, 0);
					}
					break;
				case Gravity.RIGHT:
					if (i == 0) {
						v.measure(0, 0);
						lp.setMargins(
								DensityUtil.getDisplayPoint(context).x
										- v.getMeasuredWidth(), 0, 0, 0);
					}
					break;
				case Gravity.CENTER:
					if (i == 0) {
						v.measure(0, 0);
						lp.setMargins(
								DensityUtil.getDisplayPoint(context).x / 2
										- v.getMeasuredWidth() / 2, 0, 0, 0);
					} else if (i == len - 1) {
						v.measure(0, 0);
						lp.setMargins(
								0,
								0,
								DensityUtil.getDisplayPoint(context).x / 2
										- v.getMeasuredWidth() / 2, 0);
					}
					break;
				default:
					if (i == 0) {
						v.measure(0, 0);
						lp.setMargins(
								DensityUtil.getDisplayPoint(context).x / 2
										- v.getMeasuredWidth() / 2, 0, 0, 0);
					} else if (i == len - 1) {
						v.measure(0, 0);
						lp.setMargins(
								0,
								0,
								DensityUtil.getDisplayPoint(context).x / 2
										- v.getMeasuredWidth() / 2, 0);
					}
					break;
				}

				v.setLayoutParams(lp);
			}
			addViewToScrollView(v);
		}
		measure(0, 0);
	}

	/**
	 * Steps currentItem by one within bounds, then posts a smooth selection; at either end nothing
	 * happens.
	 */
	public void lastItem() {
		if (currentItem > 0 && horizontalLinearLayout.getChildCount() > 0) {
			currentItem = currentItem - 1;
			setSelectItem(currentItem);
		}
	}

	/**
	 * Mirror of lastItem, moving toward the last child.
	 */
	public void nextItem() {
		if (currentItem < horizontalLinearLayout.getChildCount() - 1) {
			currentItem++;
			setSelectItem(currentItem);
		}
	}

	/**
	 * getAlpha and setAlpha read and store the opacity used for unselected items; they do not
	 * change the scroller's own view alpha.
	 */
	@Override
	public float getAlpha() {
		return alpha;
	}

	@SuppressLint("NewApi")
	@Override
	public void setAlpha(float alpha) {
		this.alpha = alpha;
	}

	public void setClickListener(OnClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public int getGravity() {
		return gravity;
	}

	/**
	 * Values other than LEFT, CENTER or RIGHT are ignored.
	 */
	public void setGravity(int gravity) {
		if (gravity == Gravity.LEFT || gravity == Gravity.CENTER
				|| gravity == Gravity.RIGHT)
			this.gravity = gravity;
	}

	public boolean isAutoLoc() {
		return autoLoc;
	}

	public void setAutoLoc(boolean autoLoc) {
		this.autoLoc = autoLoc;
	}

}
