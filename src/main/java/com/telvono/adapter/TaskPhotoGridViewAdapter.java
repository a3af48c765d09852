/*
 * Backs a grid of photos given as strings passed to the image loader. setList replaces the list
 * and refreshes the grid. getView reuses or inflates a cell, scales new cells once, and loads the
 * string at that position into the cell's image view through the shared ImageLoader.
 */
package com.telvono.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ww.wwutils.IConstans;
import com.ww.wwutils.WWScreenUtils;
import com.telvono.android.R;

import java.util.ArrayList;

/**
 * 房产照片网格，每格按地址显示一张图片；点击由页面的OnItemClickListener处理
 */
public class TaskPhotoGridViewAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<String> list;
	private ImageLoader mImageLoader;

	public TaskPhotoGridViewAdapter(Context context) {
		this.context = context;
		mImageLoader = ImageLoader.getInstance();
	}

	public void setList(ArrayList<String> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only new cells are scaled, because recycled cells were already scaled when first
		// inflated.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_task_photo, null);
			WWScreenUtils.initScale(convertView);
		}
		// No holder is kept, so the image view is looked up on every bind.
		ImageView imageView = (ImageView) convertView.findViewById(R.id.taskPhotoImageView);
		// The image is requested on every bind, so a recycled cell switches to the image for its
		// new position.
		mImageLoader.displayImage(list.get(position), imageView,
				IConstans.FENO_INFO_LIST_IMG_OPTION);
		return convertView;
	}
}
