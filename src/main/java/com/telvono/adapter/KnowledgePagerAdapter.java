/*
 * Supplies focus-image pages to a ViewPager. Each page is a new center-cropped ImageView whose
 * banner image loads through the shared ImageLoader. It is added to the container in
 * instantiateItem and removed in destroyItem. No click handling is attached here, and the count is
 * zero while the list is null.
 */
package com.telvono.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ww.entity.KnowledgeEvent;
import com.ww.wwutils.IConstans;

import java.util.List;

/**
 * 问答/资讯板块的焦点图适配器，点击由所在Fragment的手势监听处理
 */
public class KnowledgePagerAdapter extends PagerAdapter {

	private Context context;
	private List<KnowledgeEvent> list;
	private ImageLoader mImageLoader;

	public KnowledgePagerAdapter(Context context, List<KnowledgeEvent> list) {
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
		// instantiateItem returns the page view itself as its key, so an identity check is enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		mImageLoader.displayImage(list.get(position).getBan_img(), imageView,
				IConstans.FENO_INFO_LIST_IMG_OPTION);
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
