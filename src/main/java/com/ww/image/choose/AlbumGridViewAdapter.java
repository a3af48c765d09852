/*
 * Feeds a grid of album images to an Android adapter view and keeps a caller-owned selection list
 * in step with taps. getView loads each image from its file path through the shared ImageLoader
 * and shows the check mark when selectedIndex finds that path. A tap edits selectedList in place,
 * so the caller sees the change. It then updates the optional count label and calls
 * notifyDataSetChanged so every visible cell recomputes its mark.
 */
package com.ww.image.choose;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ww.wwutils.IConstans;
import com.ww.wwutils.WWScreenUtils;
import com.ww.wwutils.WWUitls;
import com.telvono.android.R;

import java.util.ArrayList;

/**
 * 相册图片网格。点击一张图片选中或取消选中，选中的图片记在selectedList中（最多PublicWay.num张），并刷新完成按钮上的数量
 */
public class AlbumGridViewAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<ImageItem> dataList;
	private ArrayList<ImageItem> selectedList;
	private TextView countTextView;
	private ImageLoader imageLoader;

	public AlbumGridViewAdapter(Context c, ArrayList<ImageItem> dataList, ArrayList<ImageItem> selectedList) {
		mContext = c;
		this.dataList = dataList;
		this.selectedList = selectedList;
		imageLoader = ImageLoader.getInstance();
	}

	/**
	 * Optional. If it is never set, taps still change the selection, but no count text is written.
	 */
	public void setCountTextView(TextView countTextView) {
		this.countTextView = countTextView;
	}

	public int getCount() {
		return dataList.size();
	}

	public Object getItem(int position) {
		return dataList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * 相册重新扫描后是新的ImageItem对象，所以按路径查找已选中的图片
	 */
	private int selectedIndex(ImageItem item) {
		for (int i = 0; i < selectedList.size(); i++) {
			if (selectedList.get(i).imagePath.equals(item.imagePath)) {
				return i;
			}
		}
		return -1;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A recycled convertView is reused as is. The image, check mark and click listener
			// below must therefore be set again on every call.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.ww_adapter_album_grid, null);
			WWScreenUtils.initScale(convertView);
		}
		ImageView imageView = (ImageView) convertView.findViewById(R.id.album_image);
		ImageView checkedView = (ImageView) convertView.findViewById(R.id.album_checked);
		final ImageItem item = dataList.get(position);
		imageLoader.displayImage("file://" + item.imagePath, imageView, IConstans.FENO_INFO_LIST_IMG_OPTION);
		checkedView.setVisibility(selectedIndex(item) > -1 ? View.VISIBLE : View.GONE);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int index = selectedIndex(item);
				if (index > -1) {
					// Removing by index drops the stored object, which may differ from item after
					// a rescan, and clears that object's flag; item's own isSelected is left
					// unchanged.
					selectedList.remove(index).isSelected = false;
				} else if (selectedList.size() >= PublicWay.num) {
					WWUitls.showToastWithMessage(mContext, "最多只能选择" + PublicWay.num + "张图片");
					return;
				} else {
					item.isSelected = true;
					selectedList.add(item);
				}
				if (countTextView != null) {
					countTextView.setText("完成" + "(" + selectedList.size() + "/" + PublicWay.num + ")");
				}
				notifyDataSetChanged();
			}
		});
		return convertView;
	}
}
