/*
 * Backs a photo-picker grid of ImageItem entries, where position 0 is the add tile and later
 * positions are chosen photos. Each bind loads the image through ImageLoader, hides the delete
 * button on the first tile and shows it on every other tile. It also wires two listeners. The
 * delete button asks for confirmation, then removes that entry and refreshes the grid. A tap on
 * the first tile either refuses when the grid is full or hands off to TelvoNoReleaseStep2 to pick
 * more photos. Deletions change the list passed to setList in place.
 */
package com.telvono.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ww.image.choose.PublicWay;
import com.ww.wwutils.IConstans;
import com.ww.wwutils.ImageItem;
import com.ww.wwutils.WWScreenUtils;
import com.ww.wwutils.WWUitls;
import com.telvono.android.R;
import com.telvono.android.TelvoNoReleaseStep2;

import java.util.List;

public class GridViewAdapter extends BaseAdapter {

	private List<ImageItem> list;
	Context context;
	private ImageLoader imageLoader;
	/**
	 * Running count of getView calls, printed on each bind.
	 */
	private int bindCount = 0;

	public List<ImageItem> getList() {
		return list;
	}

	public void setList(List<ImageItem> list) {
		this.list = list;
	}

	public GridViewAdapter(Context context) {
		this.context = context;
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HolderView holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_gridview, null);
			holder = new HolderView();

			WWScreenUtils.initScale(convertView);
			holder.gridview_item = (ImageView) convertView
					.findViewById(R.id.gridview_item);
			holder.btn_delete = (ImageView) convertView
					.findViewById(R.id.btn_delete);
			convertView.setTag(holder);
		} else {

			holder = (HolderView) convertView.getTag();
		}

		System.out.println("" + (bindCount++));
		if (list.get(position).getType() == 0) {
			if (position == 0) {
				holder.btn_delete.setVisibility(View.INVISIBLE);
				imageLoader.displayImage(
						"file://" + list.get(position).getImagePath(),
						holder.gridview_item,
						IConstans.FENO_USER_ADD_IMAGE);

			} else {
				holder.btn_delete.setVisibility(View.VISIBLE);
				imageLoader.displayImage(
						"file://" + list.get(position).getImagePath(),
						holder.gridview_item,
						IConstans.FENO_USER_ADD_IMAGE);
			}
		} else {
			if (position == 0) {
				holder.btn_delete.setVisibility(View.INVISIBLE);
				imageLoader.displayImage(
						"file://" + list.get(position).getImagePath(),
						holder.gridview_item,
						IConstans.FENO_USER_ADD_IMAGE);
			} else {
				holder.btn_delete.setVisibility(View.VISIBLE);
				imageLoader.displayImage(list.get(position).getImagePath(),
						holder.gridview_item,
						IConstans.FENO_USER_ADD_IMAGE);
			}
		}
		// The delete listener captures the position from this bind. notifyDataSetChanged rebinds
		// every cell, so later entries move down one after a removal. For example, deleting
		// position 2 of 5 leaves 4 items, and the old position 3 is rebound as 2.
		holder.btn_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(context).setTitle("提示:")
						.setMessage("是否要删除这张图片？")
						.setNegativeButton("确定", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0,
									int arg1) {
								// The removal acts on the same list object given to setList, so
								// the caller's list shrinks too.
								list.remove(position);
								notifyDataSetChanged();
							}
						}).setNeutralButton("取消", null).create().show();

			}
		});

		// The whole cell is clickable, but only position 0 reacts.
		convertView.setOnClickListener(new MyOnClickListener(position));
		return convertView;
	}

	class HolderView {

		ImageView gridview_item;

		ImageView btn_delete;

	}

	public class MyOnClickListener implements View.OnClickListener {
		int position;

		public MyOnClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			switch (position) {
			case 0:
				// A size of 11 means the add tile plus 10 photos, which is the grid's full state.
				if (list.size() == 11) {
					WWUitls.showDialogWithMessage(context,
							"已经添满10张照片，如果再添加新照片请删除之前部分照片",
							"提示：");
				} else {
					// PublicWay.num is how many more photos may be picked. For example, 4 items
					// (tile plus 3 photos) give 11 - 4 = 7. The context must be a
					// TelvoNoReleaseStep2, or the cast throws.
					PublicWay.num = 11 - list.size();
					((TelvoNoReleaseStep2) context).ToNextActivity();
				}
				break;
			default:
				break;
			}
		}
	}
}
