/*
 * Binds a list of answers into ListView rows, each showing the author's avatar, nickname and
 * medal, a relative posting time, the answer text with tags removed, and a like count. addList
 * replaces the adapter's own list contents and refreshes the view, while setList stores the
 * caller's list as is without a refresh. getView caches row views in a viewHolder and fills them
 * from the Answer at that position. When there are no answers it still yields one row, with its
 * content hidden. The canApprove flag, fixed at construction, controls the approve area and the
 * text line limit.
 */
package com.telvono.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ww.entity.Answer;
import com.ww.wwutils.IConstans;
import com.ww.wwutils.WWScreenUtils;
import com.ww.wwutils.WWUitls;
import com.telvono.android.R;
import com.telvono.android.TelvoNoUserInfoActivity;
import com.telvono.view.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class QADetailAdapter extends BaseAdapter {

	private List<Answer> list;
	Context context;
	private ImageLoader mImageLoader;
	/**
	 * When false, answer text may run to 100 lines and the approve area is hidden; it never
	 * changes after construction.
	 */
	private boolean canApprove = true;

	public QADetailAdapter(Context context) {
		this.context = context;
		this.mImageLoader = ImageLoader.getInstance();
	}

	public QADetailAdapter(Context context, boolean canApprove) {
		this(context);
		this.canApprove = canApprove;

	}

	public List<Answer> getList() {
		return list;
	}

	/**
	 * Keeps the caller's list by reference and does not call notifyDataSetChanged, so the caller
	 * must refresh the view itself.
	 */
	public void setList(List<Answer> list) {
		this.list = list;
	}

	/**
	 * Creates the backing list on first use, then clears it, so the result replaces any earlier
	 * answers rather than adding to them.
	 */
	public void addList(List<Answer> list) {
		if (this.list == null) {
			this.list = new ArrayList<Answer>();
		}
		this.list.clear();
		appendList(list);
	}

	/**
	 * Assumes the backing list already exists, as it does after addList or a non-null setList.
	 */
	public void appendList(List<Answer> list) {
		this.list.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// 无数据时仍返回一项，用于显示空内容
		return list != null && list.size() > 0 ? list.size() : 1;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		viewHolder holder = null;
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.qadetail_item, null);
			WWScreenUtils.initScale(convertView);
			holder = new viewHolder();
			holder.avatarImageView = (CircleImageView) convertView
					.findViewById(R.id.avtarImageView);
			holder.numberTextView = (TextView) convertView
					.findViewById(R.id.numberTextView);
			holder.nameTextView = (TextView) convertView
					.findViewById(R.id.nameTextView);
			holder.timeTextView = (TextView) convertView
					.findViewById(R.id.timeTextView);
			holder.infoTextView = (TextView) convertView
					.findViewById(R.id.infoTextView);
			if (!canApprove) {
				// Set only when a row is inflated, which is enough because canApprove cannot
				// change later.
				holder.infoTextView.setMaxLines(100);
			}
			holder.medal = (ImageView) convertView.findViewById(R.id.medal);
			holder.medalName = (TextView) convertView
					.findViewById(R.id.medalName);
			holder.approveLayout = (LinearLayout) convertView
					.findViewById(R.id.approveLayout);
			holder.content = (LinearLayout) convertView
					.findViewById(R.id.answerContent);
			convertView.setTag(holder);
		} else {
			holder = (viewHolder) convertView.getTag();
		}
		// This is the single placeholder row that getCount reports for an empty or null list.
		if (list == null || list.size() == 0) {
			holder.content.setVisibility(View.GONE);
		} else {
			holder.content.setVisibility(View.VISIBLE);
			final Answer answer = list.get(position);

			mImageLoader.displayImage(answer.getUser().getAvatar(),
					holder.avatarImageView, IConstans.FENO_USER_AVATOR_OPTION);
			holder.nameTextView.setText(answer.getUser().getNickname());
			String createdTime = answer.getCreated_at();
			// Both times are formatted and re-parsed at second precision, so the difference below
			// is in whole-second milliseconds.
			SimpleDateFormat simpleFormat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			String now_time = simpleFormat.format(new Date());
			String answer_time = WWUitls.getDate(createdTime,
					"yyyy-MM-dd HH:mm:ss");
			String time = "";
			if (WWUitls.timeIsToday(createdTime)) {
				// 今天
				long result = 0L;
				try {
					// Integer division truncates, so 90 minutes gives 1 and 30 minutes gives 0; a
					// parse failure also leaves 0.
					result = (simpleFormat.parse(now_time).getTime() - simpleFormat
							.parse(answer_time).getTime()) / HOUR_TIME;
				} catch (ParseException e) {
					e.printStackTrace();
				}
				// Under one hour, including a failed parse, shows the clock time instead of an
				// hour count.
				if (result > 0) {
					time = result + "小时前";
				} else {
					time = WWUitls.getDate(createdTime, "HH:mm");
				}
			} else {

				int day = 0;
				try {
					day = (int) ((simpleFormat.parse(now_time).getTime() - simpleFormat
							.parse(answer_time).getTime()) / DAY_TIME);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				// A post from late yesterday seen early today, for example 9 hours earlier,
				// divides to 0 days and is shown as 1 day.
				if (day == 0) {
					day = 1;
				}
				// From 30 days on, the label switches to WWUitls.getDate's own format.
				if (day < 30) {
					time = day + "天前";
				} else {
					time = WWUitls.getDate(createdTime);
				}
			}
			holder.timeTextView.setText(time);

			String str = list.get(position).getContent();

			// Removes CRLF pairs, whole tags, and a trailing unclosed tag, so "a<b>c</b><img src"
			// becomes "ac".
			if (!TextUtils.isEmpty(str)) {
				str = str.replaceAll("\r\n", "");
				str = str.replaceAll("<[^>]+>", "");
				str = str.replaceAll("<[^>]*$", "");
			}
			holder.infoTextView.setText(str == null ? "" : str.trim());
			// The like count is parsed as an int and widened to float for WWUitls.getCount.
			float count_float = WWUitls.string2Int(list.get(position)
					.getLike_count());

			if (answer.getUser().hasMedal()) {
				holder.medal.setVisibility(View.VISIBLE);
				holder.medalName.setVisibility(View.VISIBLE);
				mImageLoader.displayImage(answer.getUser().getLevel_img(),
						holder.medal);
				holder.medalName.setText(answer.getUser().getMedalName());
			} else {
				// INVISIBLE rather than GONE keeps the medal's space, so text stays aligned
				// between rows with and without medals.
				holder.medal.setVisibility(View.INVISIBLE);
				holder.medalName.setVisibility(View.INVISIBLE);
			}
			holder.approveLayout.setVisibility(canApprove ? View.VISIBLE
					: View.INVISIBLE);
			holder.numberTextView.setText(WWUitls.getCount(count_float));

			holder.avatarImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,
							TelvoNoUserInfoActivity.class);
					intent.putExtra("user_id", answer.getUser().getId());
					context.startActivity(intent);
				}
			});
		}

		return convertView;
	}

	class viewHolder {
		CircleImageView avatarImageView;
		TextView nameTextView;
		TextView timeTextView;
		TextView infoTextView;
		TextView numberTextView;
		LinearLayout approveLayout;
		ImageView medal;
		TextView medalName;
		LinearLayout content;
	}

	/**
	 * One hour and one day in milliseconds; 86,400,000 still fits in an int before widening to
	 * long.
	 */
	private final long HOUR_TIME = 1000 * 60 * 60;
	private final long DAY_TIME = 24 * 1000 * 60 * 60;
}
