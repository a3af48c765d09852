package com.ww.image.choose;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ww.photo.zoom.ViewPagerFixed;
import com.ww.wwutils.IConstans;
import com.ww.wwutils.WWScreenUtils;
import com.telvono.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through the shared Bimp.tempSelectBitmap list, with a toggle that marks the current image
 * as kept or dropped. Toggling only flips each item's isSelected flag and refreshes the done
 * count. The back key and the left title button set a result with the change extra, while the
 * right button sets select. Both use the SHOW_IMAGE_GALLERY result code, and the album screen
 * prunes unselected items once this activity returns.
 */
public class GalleryActivity extends Activity implements View.OnClickListener {

	private ViewPagerFixed pager;
	private MyPageAdapter adapter;
	private TextView imageCountText;
	private ToggleButton toggleButton;
	private Context mContext;

	public List<Bitmap> bmp = new ArrayList<Bitmap>();
	public List<String> drr = new ArrayList<String>();
	public List<String> del = new ArrayList<String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ww_activity_image_gallery);
		mContext = this;
		WWScreenUtils.initScale(this.findViewById(R.id.root_view_layout));

		findViewById(R.id.title_left_btn_layout).setOnClickListener(this);
		findViewById(R.id.title_right_btn_layout).setOnClickListener(this);

		imageCountText = (TextView) findViewById(R.id.image_count_text);
		toggleButton = (ToggleButton) findViewById(R.id.image_checked_tb);

		pager = (ViewPagerFixed) findViewById(R.id.image_gallery);

		// The gap between pages is 20 design units, converted through the screen scale.
		pager.setPageMargin(WWScreenUtils.getScalePxValue(20));

		// The adapter keeps the same list reference, so pages show the live shared selection.
		adapter = new MyPageAdapter(mContext, Bimp.tempSelectBitmap);

		pager.setAdapter(adapter);

		// The first label uses the list size, so 3 items with num 11 read 完成(3/11); later labels
		// use getSelectedCount instead.
		imageCountText.setText("完成(" + Bimp.tempSelectBitmap.size() + "/" + PublicWay.num + ")");
		// Reading item 0 assumes the shared list holds at least one image when this screen opens.
		toggleButton.setChecked(Bimp.tempSelectBitmap.get(0).isSelected);
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// Keeps the toggle in step with the flag of the page that just became current.
				toggleButton.setChecked(Bimp.tempSelectBitmap.get(position).isSelected);
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Only the flag of the current page changes; no item is removed here, so paging
				// back can still show a dropped image.
				Bimp.tempSelectBitmap.get(pager.getCurrentItem()).isSelected = isChecked;

				imageCountText.setText("完成(" + getSelectedCount() + "/" + PublicWay.num + ")");

				// Prints every flag to standard output after each toggle.
				for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
					System.out.println("bim  " + Bimp.tempSelectBitmap.get(i).isSelected);
				}
			}
		});
	}

	/**
	 * Counts items whose flag is true; flags true, false, true give 2.
	 */
	private int getSelectedCount() {
		int count = 0;
		for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
			if (Bimp.tempSelectBitmap.get(i).isSelected) {
				count++;
			}
		}

		return count;
	}

	/**
	 * Both result helpers use SHOW_IMAGE_GALLERY as the result code, and the caller branches on
	 * its request code and extras, not on RESULT_OK.
	 */
	public void onSelectedStatusChanged() {
		Intent intent = new Intent();
		intent.putExtra("change", true);
		setResult(PublicWay.SHOW_IMAGE_GALLERY, intent);
	}
	
	public void onSelected () {
		Intent intent = new Intent ();
		intent.putExtra("select", true);
		setResult(PublicWay.SHOW_IMAGE_GALLERY, intent);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The result is set before super handles the key, so it is attached when the back key
		// closes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onSelectedStatusChanged();
		}
		return super.onKeyDown(keyCode, event);
	}

	class MyPageAdapter extends PagerAdapter {
		private ArrayList<ImageItem> datas;

		private ImageLoader imageLoader;
		private Context context;

		public MyPageAdapter(Context cxt, ArrayList<ImageItem> list) {
			this.datas = list;
			context = cxt;
			imageLoader = ImageLoader.getInstance();
		}

		public int getCount() {
			return datas != null ? datas.size() : 0;
		}

		/**
		 * Returning POSITION_NONE makes the pager drop and recreate every page whenever the data
		 * set changes.
		 */
		public int getItemPosition(Object object) {

			return POSITION_NONE;
		}

		public void destroyItem(View container, int position, Object object) {
			((ViewPagerFixed) container).removeView((View) object);

		}

		public void finishUpdate(View container) {
		}

		public Object instantiateItem(View container, int position) {
			// Each page is inflated fresh, with no view recycling, and is removed again in
			// destroyItem.
			View view = LayoutInflater.from(context).inflate(R.layout.ww_adapter_image_gallery, null);
			ImageView img = (ImageView) view.findViewById(R.id.image_zoom_img);
			img.setBackgroundColor(Color.BLACK);
			ImageItem item = datas.get(position);
			imageLoader.displayImage("file://" + item.imagePath, img,
					IConstans.FENO_INFO_LIST_IMG_OPTION);

			((ViewPagerFixed) container).addView(view);
			return view;
		}

		/**
		 * The page view itself serves as the key object returned by instantiateItem.
		 */
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_left_btn_layout:
				onSelectedStatusChanged();
				finish();
				break;
			case R.id.title_right_btn_layout:
				// The select extra makes the album screen finish in turn with a TAKE_PICTURE
				// result.
				onSelected();
				finish();
				break;
		}
	}
}
