/*
 * Pages recommended event images. Each page is a center-cropped ImageView loaded with the event's
 * thumb under the TELVONO_ACTIVE_LIST display options, and a tap opens TelvoNoEventDetailActivity
 * for that event. Pages are built on demand in instantiateItem and removed in destroyItem, with
 * the view itself as the page key.
 */
package com.telvono.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ww.entity.event;
import com.ww.wwutils.IConstans;
import com.telvono.android.TelvoNoEventDetailActivity;

import java.util.List;

/**
 * 市场头部的推荐活动图片，点击打开对应的活动详情
 */
public class ViewPagerAdapter extends PagerAdapter {

	private Context context;
	private List<event> list;
	private ImageLoader mImageLoader;

	public ViewPagerAdapter(Context context, List<event> list) {
		this.context = context;
		this.list = list;
		mImageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The item is final so the click listener captures the event for this page position.
		final event item = list.get(position);
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		mImageLoader.displayImage(item.getThumb(), imageView,
				IConstans.TELVONO_ACTIVE_LIST);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 与活动列表相同，活动ID放在"id"中
				Intent it = new Intent(context, TelvoNoEventDetailActivity.class);
				// TelvoNoEventDetailActivity reads this key in onCreate and converts it to an int
				// for its request.
				it.putExtra("id", item.getId());
				context.startActivity(it);
			}
		});
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
