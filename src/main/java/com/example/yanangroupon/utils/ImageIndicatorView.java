/*
 * Shows the home ad banner: a pager with one clickable picture per ad and a row of dots marking
 * the current page. setupLayoutDrawable fills viewList with the pages, and show() must run after
 * it. show() fixes totalCount, builds one dot per page and installs an adapter that hands out
 * those same views. Selecting a page updates currentIndex and redraws the dots. The start of a
 * drag stamps refreshTime, which callers read through getRefreshTime.
 */
package com.example.yanangroupon.utils;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.yanangroupon.BuildConfig;
import com.example.yanangroupon.R;
import com.example.yanangroupon.domain.HomeAds;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 图片广播指示器: the banner pager, one page per ad, with a dot per page.
 */
public class ImageIndicatorView extends RelativeLayout {
	private ViewPager viewPager;
	private ViewGroup indicateLayout;
	private List<View> viewList = new ArrayList<View>();
	private int totalCount = 0;
	private int currentIndex = 0;
	/** When the user last dragged the pager (SystemClock.uptimeMillis). */
	private long refreshTime = 0;
	private OnItemClickListener onItemClickListener;

	public interface OnItemClickListener {
		void OnItemClick(View view, int position);
	}

	public ImageIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflating with this as the root makes the layout's views children of this view, which
		// the two findViewById calls below rely on.
		LayoutInflater.from(context).inflate(R.layout.image_indicator_layout, this);
		viewPager = (ViewPager) findViewById(R.id.view_pager);
		indicateLayout = (ViewGroup) findViewById(R.id.indicater_layout);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// This runs for swipes and for pages set in code, so the focused dot always
				// matches the shown page.
				currentIndex = position;
				refreshIndicator();
			}

			@Override
			public void onPageScrolled(int position, float offset, int offsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				// Only the start of a user drag stamps the time. Settling and idle states leave it
				// alone, so the value stays 0 until the first drag.
				if (state == ViewPager.SCROLL_STATE_DRAGGING) {
					refreshTime = SystemClock.uptimeMillis();
				}
			}
		});
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.onItemClickListener = listener;
	}

	/** One page per ad, its picture loaded from upload/; a null list gives no pages. */
	public void setupLayoutDrawable(List<HomeAds> ads) {
		// Clearing first makes a repeat call replace the old pages rather than add to them.
		viewList.clear();
		if (ads == null) {
			return;
		}
		for (int i = 0; i < ads.size(); i++) {
			ImageView imageView = new ImageView(getContext());
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			// The picture URL is the server base, then "upload/", then the ad's pic name. The
			// shared options supply the placeholder and the caching.
			ImageLoader.getInstance().displayImage(BuildConfig.SERVER + "upload/" + ads.get(i).getPic(),
					imageView, ImageUtils.getDisplayOptions());
			// The final copy is what the click listener captures, so each page reports its own ad
			// index. The listener field is read at click time, so it may be set before or after
			// the pages.
			final int position = i;
			imageView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (onItemClickListener != null) {
						onItemClickListener.OnItemClick(v, position);
					}
				}
			});
			viewList.add(imageView);
		}
	}

	/** Shows the pages set up so far, from the first, with their dots. */
	public void show() {
		// The count is fixed here, so pages added to viewList later are not paged until show runs
		// again.
		totalCount = viewList.size();
		currentIndex = 0;
		// Removing the old dots keeps a repeat show from stacking a second row of them.
		indicateLayout.removeAllViews();
		for (int i = 0; i < totalCount; i++) {
			ImageView dot = new ImageView(getContext());
			dot.setPadding(4, 0, 4, 0);
			indicateLayout.addView(dot);
		}
		// The dots are drawn before the adapter is set, so the first dot is focused from the
		// start.
		refreshIndicator();
		viewPager.setAdapter(new PagerAdapter() {

			@Override
			public int getCount() {
				return totalCount;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Each page object is its view itself, because instantiateItem returns the view.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View view = viewList.get(position);
				// destroyItem detaches a page when it leaves the pager's range, so the same view
				// can be added again when the user pages back.
				container.addView(view);
				return view;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
	}

	private void refreshIndicator() {
		// With currentIndex 2 and four dots, dot 2 gets the focus drawable and the other three get
		// the plain one.
		for (int i = 0; i < indicateLayout.getChildCount(); i++) {
			((ImageView) indicateLayout.getChildAt(i)).setImageResource(
					i == currentIndex ? R.drawable.image_indicator_focus : R.drawable.image_indicator);
		}
	}

	public ViewPager getViewPager() {
		return viewPager;
	}

	public int getCurrentIndex() {
		return currentIndex;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public long getRefreshTime() {
		return refreshTime;
	}
}
