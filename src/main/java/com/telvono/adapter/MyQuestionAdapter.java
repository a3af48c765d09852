/*
 * Binds QuestionItems into rows showing the question title and its answer count followed by 个回答.
 * getView inflates a row and caches its two TextViews in a ViewHolder tag once, then rebinds them
 * on reuse. A row tap passes the question id and title to the toNextActivity callback if one is
 * set, and otherwise to the hosting TelvoNoMyQuestionActivity.
 */
package com.telvono.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ww.entity.QuestionItems;
import com.ww.wwutils.WWScreenUtils;
import com.telvono.android.R;
import com.telvono.android.TelvoNoMyQuestionActivity;

import java.util.List;

public class MyQuestionAdapter extends BaseAdapter{
	private Context context;
	private List<QuestionItems> list;
	private toNextActivity mToNextActivity;

	public toNextActivity getmToNextActivity() {
		return mToNextActivity;
	}

	public void setmToNextActivity(toNextActivity mToNextActivity) {
		this.mToNextActivity = mToNextActivity;
	}
	

	public MyQuestionAdapter(Context context, List<QuestionItems> list) {
		
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		
		// A null list gives zero rows, so getView never indexes it.
		return list != null ? list.size() : 0;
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
		// The holder comes from a fresh inflate or from the tag of a reused row; the tag is set
		// only in the inflate branch.
		ViewHolder holder =null;
		
		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_my_question, null);
			WWScreenUtils.initScale(convertView);
			holder = new ViewHolder();
			holder.text_question = (TextView) convertView.findViewById(R.id.text_question);
			holder.num_question = (TextView) convertView.findViewById(R.id.num_question);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.text_question.setText(list.get(position).getTitle());
		// Concatenation always yields a String, so a count of 3 shows as "3个回答" and setText never
		// receives a bare number.
		holder.num_question.setText(list.get(position).getAnswer_count()+"个回答");
		// Reset on every bind so a reused row reports its current position.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The callback wins when set. Otherwise the context must be a
				// TelvoNoMyQuestionActivity or the cast throws ClassCastException.
				if (mToNextActivity != null) {
					mToNextActivity.nextActivity(list.get(position).getId(), list.get(position).getTitle());
				} else {
				((TelvoNoMyQuestionActivity) context).toNextActivity(list.get(position).getId(), list.get(position).getTitle());
					}

			}
		});
		
		return convertView;
	}
	
	class ViewHolder{
		private TextView text_question;
		private TextView num_question;
	}
	
	/**
	 * Lets a host receive both the id and the title of the tapped question.
	 */
	public interface toNextActivity {
		void nextActivity(String id, String question);
	}

}
