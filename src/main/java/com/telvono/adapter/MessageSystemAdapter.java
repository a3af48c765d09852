/*
 * Lists system messages as rows of avatar, sender name, time, content and, when the message has a
 * question, its title. Row gestures are reported to the owner through the dele callback. A long
 * press always reports the row's position to deleMessage. A tap on message type "1" or "3" first
 * reports the read state through mseeageReaded and then opens the QA detail screen. Both listeners
 * call the callback without a null check, so setDeleMessages must be called before rows are used.
 * Rows are recycled through a tagged holder, so each bind resets visibility and listeners.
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
import com.ww.entity.messageListItems;
import com.ww.wwutils.IConstans;
import com.ww.wwutils.WWScreenUtils;
import com.ww.wwutils.WWUitls;
import com.telvono.android.R;
import com.telvono.android.TelvoNoQADetailActivity;
import com.telvono.view.CircleImageView;

import java.util.List;

public class MessageSystemAdapter extends BaseAdapter {

	private List<messageListItems> list;
	Context context;
	private ImageLoader mImageLoader;
	private dele deleMessages;

	public dele getDeleMessages() {
		return deleMessages;
	}

	public void setDeleMessages(dele deleMessages) {
		this.deleMessages = deleMessages;
	}

	public List<messageListItems> getList() {
		return list;
	}

	public void setList(List<messageListItems> list) {
		this.list = list;
	}

	public MessageSystemAdapter(Context context) {

		this.context = context;
		mImageLoader = ImageLoader.getInstance();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		viewHolder holder = null;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.message_system_item, null);
			WWScreenUtils.initScale(convertView);
			holder = new viewHolder();

			holder.avatarImageView = (CircleImageView) convertView
					.findViewById(R.id.messageSystemAvtarImageView);
			// Border width and color are set once at inflation; the width of 2 is scaled to screen
			// pixels by WWScreenUtils.
			holder.avatarImageView.setBorderWidth(WWScreenUtils.getScalePxValue(2));
			holder.avatarImageView.setBorderColor(context.getResources().getColor(R.color.bg_color_circle));
			holder.red_image = (ImageView) convertView
					.findViewById(R.id.red_image);
			holder.nameTextView = (TextView) convertView
					.findViewById(R.id.messageSystemNameTextView);
			holder.timeTextView = (TextView) convertView
					.findViewById(R.id.messageSystemTimeTextView);
			holder.infoTextView = (TextView) convertView
					.findViewById(R.id.messageSystemInfoTextView);
			holder.messageSystemInfoTextView2 = (TextView) convertView
					.findViewById(R.id.messageSystemInfoTextView2);

			convertView.setTag(holder);
		} else {
			holder = (viewHolder) convertView.getTag();
		}
		mImageLoader.displayImage(list.get(position).getUser().getAvatar(),
				holder.avatarImageView, IConstans.FENO_USER_AVATOR_OPTION);
		holder.nameTextView.setText(list.get(position).getUser().getNickname());
		String time = list.get(position).getCreated_at();
		// Today's messages show only HH:mm. Older ones show getDate's default format with its
		// first two characters dropped.
		if (WWUitls.timeIsToday(time)) {
			time = WWUitls.getDate(time, "HH:mm");
		} else {
			time = WWUitls.getDate(time).substring(2);
		}
		// Only messages whose extra carries a type get the subtitle, the unread dot and tap
		// handling; getExtra() itself is read without a check and must not be null.
		if (list.get(position).getExtra().getType() != null) {
			holder.messageSystemInfoTextView2.setVisibility(View.VISIBLE);
			// A has_read value of "0" marks the message as unread and shows the red dot.
			if ("0".equals(list.get(position).getHas_read())) {
				holder.red_image.setVisibility(View.VISIBLE);
			} else {
				holder.red_image.setVisibility(View.GONE);
			}
			if(list.get(position).getExtra().getQuestion()!=null){
				holder.messageSystemInfoTextView2.setText(list.get(position).getExtra().getQuestion().getTitle());
			} else {
				holder.messageSystemInfoTextView2.setVisibility(View.GONE);
			}
			// Types "3" and "1" open TelvoNoQADetailActivity with the answer ID under "aid". Every
			// other type clears the click listener, so a recycled row does not keep an old one.
			if ("3".equals(list.get(position).getExtra().getType())) {
				convertView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// An unread message passes its id so the owner can mark it read; a message
						// already read passes null.
						if ("0".equals(list.get(position).getHas_read())) {
							deleMessages.mseeageReaded(list.get(position).getId());
						} else {
							deleMessages.mseeageReaded(null);
						}
						Intent it = new Intent(context, TelvoNoQADetailActivity.class);
						// The answer in the extra is read without a check, so a message of this
						// type must carry one.
						it.putExtra("aid", list.get(position).getExtra().getAnswer().getId());
						context.startActivity(it);
					}
				});
			} else if ("1".equals(list.get(position).getExtra().getType())) {
				convertView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if ("0".equals(list.get(position).getHas_read())) {
							deleMessages.mseeageReaded(list.get(position).getId());
						} else {
							deleMessages.mseeageReaded(null);
						}
						Intent it = new Intent(context, TelvoNoQADetailActivity.class);
						it.putExtra("aid", list.get(position).getExtra().getAnswer().getId());
						context.startActivity(it);
					}
				});
			} else {
				convertView.setOnClickListener(null);
			}
		} else {
			// Without a type, the row ignores taps and shows neither the subtitle nor the unread
			// dot.
			convertView.setOnClickListener(null);
			holder.messageSystemInfoTextView2.setVisibility(View.GONE);
			holder.red_image.setVisibility(View.GONE);
		}
		holder.timeTextView.setText(time);
		holder.infoTextView.setText(list.get(position).getContent());
		// The long press is consumed, so the click listener does not also fire when the finger lifts.
		convertView.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				// The position reported here is the one captured at this bind. After the owner
				// removes an entry, the rows must be rebound so the captured positions match the
				// list again.
				deleMessages.deleMessage(position);
				return true;
			}
		});
		return convertView;
	}
	
	class viewHolder {

		CircleImageView avatarImageView;

		ImageView red_image;

		TextView nameTextView;

		TextView timeTextView;

		TextView infoTextView;

		TextView messageSystemInfoTextView2;

	}
	
	/**
	 * Callback that the hosting screen implements. deleMessage receives a row position on long
	 * press. mseeageReaded receives the id of the message to mark read, or null when the tapped
	 * message was already read.
	 */
	public interface dele {
		
		public void deleMessage(int position);
		
		public void mseeageReaded(String message_id);
	}
}
