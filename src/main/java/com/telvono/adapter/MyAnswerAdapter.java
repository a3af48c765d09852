/*
 * Binds a list of AnswersItem records into answer rows, each showing the question title, the
 * answerer's avatar, the answer text with markup stripped and the like count. ListView asks
 * getCount, then calls getView for each visible row; getView inflates a row once, caches its views
 * in a ViewHolder tag and rebinds them on reuse. Avatar taps go to the login screen or the user's
 * profile depending on WWUitls.isLogin. Row taps hand the answer id to the toNextActivity callback
 * when one is set, or else to the hosting activity.
 */
package com.telvono.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ww.entity.AnswersItem;
import com.ww.wwutils.IConstans;
import com.ww.wwutils.WWScreenUtils;
import com.ww.wwutils.WWUitls;
import com.telvono.android.R;
import com.telvono.android.TelvoNoLoginActivity;
import com.telvono.android.TelvoNoMyAnswerActivity;
import com.telvono.android.TelvoNoUserInfoActivity;
import com.telvono.view.CircleImageView;

import java.util.List;

public class MyAnswerAdapter extends BaseAdapter{
	private Context context;
	private List<AnswersItem> list;
	private ImageLoader imageLoader;

	/**
	 * Optional row-tap handler, read when the tap happens, so setting it after rows are bound
	 * still takes effect.
	 */
	private toNextActivity mToNextActivity;

	public toNextActivity getmToNextActivity() {
		return mToNextActivity;
	}

	public void setmToNextActivity(toNextActivity mToNextActivity) {
		this.mToNextActivity = mToNextActivity;
	}

	public MyAnswerAdapter(Context context, List<AnswersItem> list) {

		this.context = context;
		this.list = list;
		// Shared ImageLoader singleton; displayImage needs it to have been initialised before any
		// row is bound.
		imageLoader = ImageLoader.getInstance();
	}
	
	

	@Override
	public int getCount() {
		
		// A null list yields zero rows, so getView is never asked to index a null list.
		return list!= null?list.size():0;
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
		// Views are looked up only when a row is first inflated; reused rows take the cached
		// holder from the tag, which is why setTag must run inside the inflate branch.
		ViewHolder holder = null;
		if (convertView ==null) {
			convertView=LayoutInflater.from(context).inflate(R.layout.adapter_answer_item, null);
			WWScreenUtils.initScale(convertView);
			holder = new ViewHolder();
			holder.question_new_titleTextView = (TextView) convertView.findViewById(R.id.question_new_titleTextView);
			holder.question_new_ImageView = (CircleImageView) convertView.findViewById(R.id.question_new_ImageView);
			holder.question_new_detailTextView = (TextView) convertView.findViewById(R.id.question_new_detailTextView);
			holder.question_new_numberTextView = (TextView) convertView.findViewById(R.id.question_new_numberTextView);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.question_new_titleTextView.setText(list.get(position).getQuestion().getTitle());
		imageLoader.displayImage(list.get(position).getUser().getAvatar(), holder.question_new_ImageView,IConstans.FENO_USER_AVATOR_OPTION);
		// Drops CRLF pairs, then whole tags, then a tag cut off at the end, so "<b>Hi</b> <im"
		// becomes "Hi ".
		String desc = list.get(position).getContent()
				.replaceAll("\r\n", "").replaceAll("<[^>]+>", "").replaceAll("<[^>]*$", "");
		holder.question_new_detailTextView.setText(desc);
		holder.question_new_numberTextView.setText(list.get(position).getLike_count());
		// Listeners are replaced on every bind, so a recycled row acts on its current position and
		// not the one it was built for.
		holder.question_new_ImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!WWUitls.isLogin(context)) {
					context.startActivity(new Intent(context, TelvoNoLoginActivity.class));
				} else {
					Intent intent = new Intent(context, TelvoNoUserInfoActivity.class);
					intent.putExtra("user_id", list.get(position).getUser().getId());
					context.startActivity(intent);
				}
			}
		});
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The registered callback takes precedence. Without one, the context must be a
				// TelvoNoMyAnswerActivity or the cast throws ClassCastException.
				if (mToNextActivity != null) {
					mToNextActivity.nextActivity(list.get(position).getId());
				} else {
				((TelvoNoMyAnswerActivity) context).toNextActivity(list.get(position).getId());
					}
			}
		});
		return convertView;
	}
	
	 class ViewHolder {
		private TextView question_new_titleTextView;
		private CircleImageView question_new_ImageView;
		private TextView question_new_detailTextView;
		private TextView question_new_numberTextView;
		
		
	}
	 /**
	  * Lets a host receive the id of the tapped answer instead of the adapter casting its context.
	  */
	 public interface toNextActivity {
		 void nextActivity(String id);
		}

}
