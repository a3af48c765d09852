/*
 * Shows every image from the AlbumHelper buckets in one grid, with picks kept in the shared
 * Bimp.tempSelectBitmap. The static contentList is filled here and read by FolderAdapter, so this
 * activity must load it before the folder screen opens. The folder screen returns an index that
 * narrows the grid to one bucket. The gallery preview returns after the user toggles picks, and
 * items left unselected are then removed. The bottom right button, or a select from the gallery,
 * ends this screen with a TAKE_PICTURE result carrying result=true.
 */
package com.ww.image.choose;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.ww.wwutils.WWScreenUtils;
import com.telvono.android.R;

import java.util.ArrayList;
import java.util.List;

public class WWImageAlbumActivity extends Activity implements View.OnClickListener {

	private ArrayList<ImageItem> dataList;
	private AlbumGridViewAdapter gridImageAdapter;
	// 完成按钮
	private TextView textView;
	private GridView gridView;
	private AlbumHelper helper;
	/**
	 * Static so that FolderAdapter in another activity can read the buckets; it is null until
	 * initViews runs.
	 */
	public static List<ImageBucket> contentList;
	private TextView noImageTextView;

	/**
	 * Refreshes the grid whenever a data.broadcast.action broadcast arrives; it is registered in
	 * onCreate and unregistered in onDestroy.
	 */
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			gridImageAdapter.notifyDataSetChanged();
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WWScreenUtils.setScale(this);
		setContentView(R.layout.ww_activity_image_chooos);
		IntentFilter intentFilter = new IntentFilter("data.broadcast.action");
		registerReceiver(broadcastReceiver, intentFilter);
		initViews();
	}

	private void initViews() {

		WWScreenUtils.initScale(this.findViewById(R.id.root_view_layout));

		helper = AlbumHelper.getHelper();
		helper.init(getApplicationContext());

		contentList = helper.getImagesBucketList(false);
		dataList = new ArrayList<ImageItem>();
		// Flattens all buckets into one list; buckets with 3 and 5 images give 8 grid entries.
		for (int i = 0; i < contentList.size(); i++) {
			dataList.addAll(contentList.get(i).imageList);
		}


		textView = (TextView) findViewById(R.id.text_view);
		findViewById(R.id.title_left_btn_layout).setOnClickListener(this);
		findViewById(R.id.title_right_btn_layout).setOnClickListener(this);
		findViewById(R.id.bt_left_btn_layout).setOnClickListener(this);
		findViewById(R.id.bt_right_btn_layout).setOnClickListener(this);

		gridView = (GridView) findViewById(R.id.image_girdview);
		gridView.setHorizontalSpacing(WWScreenUtils.getScalePxValue(0));
		gridView.setVerticalSpacing(WWScreenUtils.getScalePxValue(0));
		// The adapter holds dataList itself, so it is later cleared and refilled in place instead
		// of being replaced.
		gridImageAdapter = new AlbumGridViewAdapter(this, dataList, Bimp.tempSelectBitmap);

		gridImageAdapter.setCountTextView(textView);

		gridView.setAdapter(gridImageAdapter);
		
		noImageTextView = (TextView) findViewById(R.id.image_no_have_text);
		// The empty text shows whenever the adapter reports no items.
		gridView.setEmptyView(noImageTextView);
		

		textView.setText("完成" + "(" + Bimp.tempSelectBitmap.size() + "/" + PublicWay.num + ")");

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_btn_layout:
			// 打开相册文件夹选择
			Intent intent = new Intent(this, WWImageChooseImageFileActivity.class);
			startActivityForResult(intent, PublicWay.CHOOSE_IMAGE_FOLDER);
			break;

		case R.id.title_right_btn_layout:
			// 结束Activity
			finish();
			break;
		case R.id.bt_left_btn_layout:
			Intent galleryIntent = new Intent(this, GalleryActivity.class);
			startActivityForResult(galleryIntent, PublicWay.SHOW_IMAGE_GALLERY);
			break;
		case R.id.bt_right_btn_layout:
			Intent result = new Intent();
			result.putExtra("result", true);
			setResult(PublicWay.TAKE_PICTURE, result);
			finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// The data is null when the folder screen closes through its title button, because that
		// path sets no result.
		if (requestCode == PublicWay.CHOOSE_IMAGE_FOLDER && data != null) {
			boolean selected = data.getBooleanExtra("selected", false);
			if (selected) {
				int index = data.getIntExtra("index", -1);
				// The default of -1 and the upper bound both reject an index outside the bucket
				// list.
				if (index > -1 && index < contentList.size()) {
					dataList.clear();
					dataList.addAll(contentList.get(index).imageList);
					gridImageAdapter.notifyDataSetChanged();
				}
			}
		}
		
		// This runs even without data, so leaving the gallery by any route prunes the picks.
		if (requestCode == PublicWay.SHOW_IMAGE_GALLERY) {
			// Unselected items are collected first and then removed in one step, which avoids
			// removing from the list while iterating it by index.
			List<ImageItem> items = new ArrayList<ImageItem>();
			for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
				if (!Bimp.tempSelectBitmap.get(i).isSelected) {
					items.add(Bimp.tempSelectBitmap.get(i));
				}
			}

			Bimp.tempSelectBitmap.removeAll(items);
			gridImageAdapter.notifyDataSetChanged();
			textView.setText("完成" + "(" + Bimp.tempSelectBitmap.size() + "/" + PublicWay.num + ")");
			
			// A select from the gallery finishes this screen just like its own done button.
			if (data != null) {
				boolean select = data.getBooleanExtra("select", false);
				if (select) {
					Intent result = new Intent();
					result.putExtra("result", true);
					setResult(PublicWay.TAKE_PICTURE, result);
					finish();
				}
			}
		}
	}
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (broadcastReceiver != null) {
			unregisterReceiver(broadcastReceiver);
		}
	}
}
