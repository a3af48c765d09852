/*
 * Shows consultation questions and their replies in a list, one consult_item row per
 * consultationItems entry set through setList. Each row shows the asker's nickname, the formatted
 * creation time, the question and the reply. Both the key and the value of the reply are drawn in
 * blue. Child views are cached in a holder kept as the row's tag, and every bind rewrites every
 * one of them.
 */
package com.telvono.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ww.entity.consultationItems;
import com.ww.wwutils.WWUitls;
import com.telvono.android.R;
import com.telvono.view.ProductInfoItemView;

import java.util.List;

public class ConsultAdapter extends BaseAdapter {
	
	Context context;
	private List<consultationItems> list;
	
	public List<consultationItems> getList() {
		return list;
	}

	public void setList(List<consultationItems> list) {
		this.list = list;
	}

	public ConsultAdapter(Context context) {
		
		this.context = context;
	}
	
	@Override
	public int getCount() {
	
		// A null list yields zero rows, so the list asks getView for no position before data is
		// set.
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
             // Inflated with a null parent, so the root layout parameters of consult_item are not
             // resolved against the list.
             convertView = LayoutInflater.from(context).inflate(R.layout.consult_item, null);
             holder = new viewHolder();
             
             holder.nicknameTextView = (TextView) convertView.findViewById(R.id.consultNicknameTextView);
             holder.timeTextView = (TextView) convertView.findViewById(R.id.consultTimeTextView);
             holder.askTextView = (ProductInfoItemView) convertView.findViewById(R.id.consultAskTextView);
             holder.answerTextView = (ProductInfoItemView) convertView.findViewById(R.id.consultAnswerTextView);
             holder.lineImageView = (ImageView)convertView.findViewById(R.id.lineImageView);
             
             convertView.setTag(holder);
         } else {
        	 holder = (viewHolder) convertView.getTag();
         }
		 
		 // The user of each item is read without a check, so every entry must carry a user.
		 holder.nicknameTextView.setText(list.get(position).getUser().getNickname());
		 holder.timeTextView.setText(WWUitls.getDate(list.get(position).getCreated_at()));
		 // The ask and answer labels come from string resources and are reapplied on every bind,
		 // as are the blue colors below.
		 holder.askTextView.setInfoKey(context.getResources().getString(R.string.ask));
		 holder.askTextView.setInfoValue(list.get(position).getContent());
		 
		 holder.answerTextView.setInfoKey(context.getResources().getString(R.string.answer));
		 holder.answerTextView.setInfoValue(list.get(position).getReply());
		 holder.answerTextView.setInfoKeyTextColor(context.getResources().getColor(R.color.text_color_blue));
		 holder.answerTextView.setInfoValueTextColor(context.getResources().getColor(R.color.text_color_blue));
		 
		 // The separator drawable is reset on each bind along with the text.
		 holder.lineImageView.setImageResource(R.drawable.line_hr);
		 
		return convertView;
	}
	
	class viewHolder {
		
		TextView nicknameTextView;
		TextView timeTextView;
		ProductInfoItemView askTextView;
		ProductInfoItemView answerTextView;
		
		ImageView lineImageView;
	}
}
