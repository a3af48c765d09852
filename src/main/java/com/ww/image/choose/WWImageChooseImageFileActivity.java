package com.ww.image.choose;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.ww.wwutils.WWScreenUtils;
import com.telvono.android.R;

/**
 * Shows the album folders in a grid through FolderAdapter, which reads
 * WWImageAlbumActivity.contentList. Tapping a folder returns its index, while the title button
 * closes the screen with no result, so the caller then receives null data.
 */
public class WWImageChooseImageFileActivity extends Activity implements View.OnClickListener {
	
	private FolderAdapter folderAdapter;
	private Context mContext;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.ww_activity_image_choose_file);
		WWScreenUtils.initScale(this.findViewById(R.id.root_view_layout));
		
		mContext = this;
		
		findViewById(R.id.title_right_btn_layout).setOnClickListener(this);
		
		GridView gridView = (GridView) findViewById(R.id.image_floder_gridview);
		folderAdapter = new FolderAdapter(mContext);
		gridView.setAdapter(folderAdapter);
	}
	
	/**
	 * Sends selected=true and the folder index under the CHOOSE_IMAGE_FOLDER code, then closes;
	 * the album screen checks the index against its bucket list.
	 */
	public void showSelectedFolderImgs(int index) {
		Intent data = new Intent();
		data.putExtra("selected", true);
		data.putExtra("index", index);
		setResult(PublicWay.CHOOSE_IMAGE_FOLDER, data);
		finish();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_right_btn_layout:
					finish();
				break;
		}
	}
}
