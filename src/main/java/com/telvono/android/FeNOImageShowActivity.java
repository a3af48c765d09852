/*
 * Shows a real-estate object's image attachments as a swipeable pager that opens at a chosen page.
 * onCreate loads the layout, and initViews scales it and sets the gap between pages. initDatas
 * then reads the serialized object and the start index from the launching Intent, and attaches an
 * adapter only when the image list has entries. Each page loads its image URL through the shared
 * ImageLoader, and tapping any image closes the activity.
 */
package com.telvono.android;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ww.entity.Attachments;
import com.ww.entity.objectRealEstate;
import com.ww.photo.zoom.ViewPagerFixed;
import com.ww.wwutils.IConstans;
import com.ww.wwutils.WWScreenUtils;

import java.util.List;

/**
 * PAGE VIEW,查看图片
 */
public class FeNOImageShowActivity extends Activity {
	private ViewPagerFixed pager;
	private List<Attachments> images;
	objectRealEstate ore;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_show);
		initViews();
		initDatas();
	}

	private void initViews() {
		WWScreenUtils.initScale(findViewById(R.id.root_view_layout));
		pager = (ViewPagerFixed) findViewById(R.id.image_gallery);
		// The 20-unit gap is converted to pixels by the screen scale helper, matching the scaling
		// just applied to the root layout.
		pager.setPageMargin(WWScreenUtils.getScalePxValue(20));
	}

	private void initDatas() {
		// The launching Intent is expected to carry a serialized objectRealEstate under this key,
		// because its images are read two lines below.
		ore = (objectRealEstate) getIntent().getSerializableExtra(
				"objectRealEstate");
		// When the extra is absent, the pager opens on the first image (index 0).
		int index = getIntent().getIntExtra("default_show_index", 0);
		this.images = ore.getImages();
		// With a null or empty image list no adapter is set, so the pager stays empty.
		if (this.images != null && this.images.size() > 0) {
			pager.setAdapter(new MyPageAdapter(this, images));
			// Passing false jumps straight to the requested page without a scroll animation.
			pager.setCurrentItem(index, false);
		}

	}

	class MyPageAdapter extends PagerAdapter {
		private ImageLoader imageLoader;
		private List<Attachments> datas;
		private Context context;

		public MyPageAdapter(Context context, List<Attachments> datas) {
			this.datas = datas;
			this.context = context;
			imageLoader = ImageLoader.getInstance();
		}

		@Override
		public int getCount() {
			return datas != null ? datas.size() : 0;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager treat every page as changed whenever the data set is
			// reported changed, so pages are rebuilt rather than kept.
			return POSITION_NONE;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPagerFixed) container).removeView((View) object);
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public Object instantiateItem(View container, int position) {
			View view = LayoutInflater.from(context).inflate(
					R.layout.ww_adapter_image_gallery, null);
			ImageView imageZoomImg = (ImageView) view
					.findViewById(R.id.image_zoom_img);
			imageZoomImg.setBackgroundColor(Color.BLACK);
			// Reads the activity's images list, which is the same list handed to this adapter as
			// datas in initDatas.
			Attachments sicknessImage = images.get(position);
			imageLoader.displayImage(sicknessImage.getUrl(), imageZoomImg,
					IConstans.FENO_INFO_LIST_IMG_OPTION);
			// 点击关闭
			imageZoomImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					FeNOImageShowActivity.this.finish();
				}
			});
			((ViewPagerFixed) container).addView(view);
			// The inflated page view itself is returned as the page key, which is why
			// isViewFromObject can compare by identity.
			return view;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

	}
}
