/*
 * Fills an event list with one event_item row per EventEntity. Each row has a thumbnail loaded by
 * the shared ImageLoader, a tag image chosen from the event's status, and the event name. The
 * caller provides the data through setList, and a null list shows nothing. Click listeners are
 * created on each bind and capture the event's id, not its position, so a listener keeps the id it
 * was bound with.
 */
package com.telvono.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ww.entity.EventEntity;
import com.ww.wwutils.IConstans;
import com.ww.wwutils.WWScreenUtils;
import com.telvono.android.R;
import com.telvono.android.TelvoNoEventDetailActivity;

import java.util.List;

/**
 * Event list rows. Tapping the picture or the name opens TelvoNoEventDetailActivity for that row's
 * event.
 */
public class EventAdapter extends BaseAdapter {

	private List<EventEntity> list;
	private ImageLoader mImageLoader;
	Context context;

	public EventAdapter(Context context) {

		this.context = context;
		// The process-wide ImageLoader instance is taken once and reused for every row.
		mImageLoader = ImageLoader.getInstance();
	}

	public List<EventEntity> getList() {
		return list;
	}

	public void setList(List<EventEntity> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		viewHolder holder = null;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.event_item, null);
			WWScreenUtils.initScale(convertView);
			holder = new viewHolder();

			holder.eventImageView = (ImageView) convertView
					.findViewById(R.id.eventImageView);
			holder.eventTagImageView = (ImageView) convertView
					.findViewById(R.id.eventTagImageView);
			holder.eventNameTextView = (TextView) convertView
					.findViewById(R.id.eventNameTextView);
			convertView.setTag(holder);
		} else {
			holder = (viewHolder) convertView.getTag();
		}
		// Thumbnails load asynchronously with the TELVONO_ACTIVE_LIST display options; the request
		// is tied to the ImageView, so a recycled row ends on its newest requested image.
		mImageLoader.displayImage(list.get(position).getThumb(),
				holder.eventImageView, IConstans.TELVONO_ACTIVE_LIST);
		// Status "1" shows the hot tag, and any other value, including null, shows the finished
		// tag.
		if ("1".equals(list.get(position).getStatus())) {
			holder.eventTagImageView.setImageResource(R.drawable.hot_xxh);
		} else {
			holder.eventTagImageView.setImageResource(R.drawable.finish_xxh);
		}

		holder.eventNameTextView.setText(list.get(position).getName());
		// Fresh listeners are set on each bind and replace any that a recycled row held for an
		// earlier event.
		holder.eventImageView.setOnClickListener(new ClickListenerImpl(list.get(position).getId()));
		holder.eventNameTextView.setOnClickListener(new ClickListenerImpl(list.get(position).getId()));
		return convertView;
	}

	class viewHolder {

		ImageView eventImageView;

		ImageView eventTagImageView;

		TextView eventNameTextView;

	}
	
	/**
	 * Opens the event detail screen for one captured event id, sent as the "id" extra.
	 */
	private class ClickListenerImpl implements View.OnClickListener{
		/**活动ID**/
		private String eventID;
		
		public ClickListenerImpl(String eventID){
			this.eventID = eventID;
		}
		
		@Override
		public void onClick(View v) {
			Intent it = new Intent(context, TelvoNoEventDetailActivity.class);
			it.putExtra("id", this.eventID);
			context.startActivity(it);
		}
		
	}
}
