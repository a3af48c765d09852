/*
 * Lists question search results, showing each question's title and answer count. Tapping a row
 * opens the question's answer list, passing its id as "qid".
 */
package com.telvono.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ww.entity.questionSearchItems;
import com.ww.wwutils.WWScreenUtils;
import com.telvono.android.R;
import com.telvono.android.TelvoNoQAListActivity;

import java.util.List;

public class QuestionAdapter extends BaseAdapter{
	
	private Context context;
	private List<questionSearchItems> list;
	public QuestionAdapter(Context context, List<questionSearchItems> list){
		super();
		this.context=context;
		this.list=list;
	}

	@Override
	public int getCount() {
		
		// A null list shows no rows.
		return list!=null ? list.size():0;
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
	public View getView( final int position, View contentView, ViewGroup arg2) {
		ViewHolder holder = null;
		if(contentView==null){
			contentView = LayoutInflater.from(context).inflate(R.layout.adapter_release_question,null);
			WWScreenUtils.initScale(contentView);
			
			holder= new ViewHolder();
			holder.text_question = (TextView) contentView.findViewById(R.id.text_question);
			holder.num_question = (TextView) contentView.findViewById(R.id.num_question);
			
			contentView.setTag(holder);
		}else{
			holder =(ViewHolder) contentView.getTag();
		}
		// The list is read without a null check; getCount returns 0 for a null list, so getView is
		// not called for it.
		holder.text_question.setText(list.get(position).getTitle());
		holder.num_question.setText(list.get(position).getAnswer_count()+"个回答");
				
		
		// The listener is set again on every bind and replaces the previous one, so a recycled row
		// always opens the question at its current position.
		contentView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context,TelvoNoQAListActivity.class);
				intent.putExtra("qid",list.get(position).getId());
				context.startActivity(intent);
				
			}
		});
		
		
		return contentView;
	}
	
	class ViewHolder{
		private TextView text_question;
		private TextView num_question;
	}

}
