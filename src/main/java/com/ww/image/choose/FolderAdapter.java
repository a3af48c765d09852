/*
 * Backs the folder grid with the static WWImageAlbumActivity.contentList of image buckets. Each
 * cell shows the first image of a bucket as its cover, with the bucket name and image count.
 * Tapping the cover calls showSelectedFolderImgs on the hosting context, so the adapter must be
 * built with a WWImageChooseImageFileActivity.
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
import com.telvono.android.R;

public class FolderAdapter extends BaseAdapter {

	private Context mContext;

	private ImageLoader imageLoader;

	public FolderAdapter(Context c) {
		init(c);
		imageLoader = ImageLoader.getInstance();

	}

	public void init(Context c) {
		mContext = c;
	}

	/**
	 * Reads the static list at call time and reports 0 when it has not been loaded yet.
	 */
	public int getCount() {
		return WWImageAlbumActivity.contentList != null ? WWImageAlbumActivity.contentList.size() : 0;
	}

	/**
	 * Returns the position itself rather than a bucket.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflates and scales a cell only when there is no recycled view; recycled cells reuse the
		// holder stored in their tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.ww_adapter_camera_file, null);
			WWScreenUtils.initScale(convertView);
			holder = new ViewHolder();

			holder.imageView = (ImageView) convertView.findViewById(R.id.image_img);

			holder.folderName = (TextView) convertView.findViewById(R.id.image_name_text);
			holder.fileNum = (TextView) convertView.findViewById(R.id.image_count_text);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// When imageList is null the cell is left as it was, so a recycled view keeps the texts
		// and image of its previous bucket.
		if (WWImageAlbumActivity.contentList.get(position).imageList != null) {

			// Element 0 is used as the cover, so each non-null imageList must contain at least one
			// image.
			String path = WWImageAlbumActivity.contentList.get(position).imageList.get(0).imagePath;

			holder.folderName.setText(WWImageAlbumActivity.contentList.get(position).bucketName);
			holder.fileNum.setText("" + WWImageAlbumActivity.contentList.get(position).count);
			imageLoader.displayImage("file://" + path, holder.imageView, IConstans.FENO_INFO_LIST_IMG_OPTION);
		}

		// The listener is replaced on every bind, so the final position it captures always matches
		// the bucket now shown in the cell.
		holder.imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((WWImageChooseImageFileActivity) mContext).showSelectedFolderImgs(position);
			}
		});

		return convertView;
	}

	private class ViewHolder {
		public ImageView imageView;
		public TextView folderName;
		public TextView fileNum;
	}

}
