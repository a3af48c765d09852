/*
 * Renders one mixed feed of QA entries as three row kinds: category headers, question rows and
 * dividers. Headers and dividers are QA objects whose id is the sentinel ID_CATEGORY or
 * ID_DIVISION. getItemViewType maps that id to a type, and because getViewTypeCount returns three,
 * ListView only hands back a recycled view of the same kind, so the holder cast in getView
 * matches. The list comes through setAllQAList, not the constructor. Question rows show the title
 * with an optional tag label and, when the top answer has a user, that user's avatar, name, medal,
 * like count and a plain-text excerpt.
 */
package com.telvono.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sina.weibo.sdk.utils.LogUtil;
import com.umeng.analytics.MobclickAgent;
import com.ww.entity.QA;
import com.ww.entity.UserInfo;
import com.ww.wwutils.IConstans;
import com.ww.wwutils.WWScreenUtils;
import com.ww.wwutils.WWUitls;
import com.telvono.android.R;
import com.telvono.android.TelvoNoQAListActivity;
import com.telvono.android.TelvoNoUserInfoActivity;
import com.telvono.view.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;

public class QAAdapter extends BaseAdapter {
	
	/**
	 * Null until setAllQAList is called; getCount then reports zero rows, so no position is ever
	 * looked up in it.
	 */
	private ArrayList<QA> mAllQAList = null;
	Context context;
	private ImageLoader mImageLoader;
	
	/**
	 * Type values stay within 0 to TYPE_COUNT minus one, the range ListView requires of
	 * getItemViewType.
	 */
	private final int CATEGORY_TYPE = 0;
	private final int QA_TYPE = 1;
	private final int DIVISION_TYPE = 2;
	private final int TYPE_COUNT = 3;
	
	/**
	 * Sentinel ids for entries that are not questions, matched with equals against QA.getId().
	 */
	private final String ID_CATEGORY = "ID_CATEGORY";
	private final String ID_DIVISION = "ID_DIVISION";
	
	public QAAdapter(Context context) {
		this.context = context;
		mImageLoader = ImageLoader.getInstance();
	}
	
	public ArrayList<QA> getmAllQAList() {
		return mAllQAList;
	}

	/**
	 * Replaces the list reference; rows reflect it once the ListView queries the adapter again,
	 * for example after notifyDataSetChanged.
	 */
	public void setAllQAList(ArrayList<QA> mAllQAList) {
		this.mAllQAList = mAllQAList;
	}


	@Override
	public int getCount() {
		return mAllQAList != null ? mAllQAList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mAllQAList != null ? mAllQAList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id.
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return TYPE_COUNT;
	}
	
	@Override
	public int getItemViewType(int position) {
		// Any id other than the two sentinels, including null, counts as a question row.
		String id = mAllQAList.get(position).getId();
		int type = 0;
		if(ID_CATEGORY.equals(id)){
			type = CATEGORY_TYPE;
		}else if(ID_DIVISION.equals(id)){
			type = DIVISION_TYPE;
		}else{
			type = QA_TYPE;
		}
		return type;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Only the holder for currentType is filled; the other two stay null, and the later switch
		// reads only the matching one.
		QAViewHolder qaViewHolder = null;
		CategoryViewHolder categoryViewHolder = null;
		DivisionViewHolder divisionViewHolder = null;
		
		int currentType = getItemViewType(position);
		LayoutInflater inflater = LayoutInflater.from(context);
		if (convertView == null) {
			switch (currentType) {
			case CATEGORY_TYPE:
				convertView = inflater.inflate(R.layout.question_category_item, null);
				WWScreenUtils.initScale(convertView);
				categoryViewHolder = new CategoryViewHolder();
				categoryViewHolder.imageView = (ImageView) convertView.findViewById(R.id.question_categoryImageView);
				categoryViewHolder.textView = (TextView) convertView.findViewById(R.id.question_categoryTextView);
				convertView.setTag(categoryViewHolder);
				break;
			case QA_TYPE:
				convertView = inflater.inflate(R.layout.question_qa_item, null);
				WWScreenUtils.initScale(convertView);
				qaViewHolder = new QAViewHolder();
				qaViewHolder.imageView = (CircleImageView) convertView.findViewById(R.id.question_qa_ImageView);
				qaViewHolder.titleTextView = (TextView) convertView.findViewById(R.id.question_qa_titleTextView);
				// Bold is set once at inflation and stays on the reused view.
				qaViewHolder.titleTextView.getPaint().setFakeBoldText(true); //true为粗体，false 为非粗体
				qaViewHolder.numberTextView = (TextView) convertView.findViewById(R.id.question_qa_numberTextView);
				qaViewHolder.detailTextView = (TextView) convertView.findViewById(R.id.question_qa_detailTextView);
				qaViewHolder.line = convertView.findViewById(R.id.line);
				qaViewHolder.answer_info = (LinearLayout) convertView.findViewById(R.id.answer_info);
				qaViewHolder.view1 = convertView.findViewById(R.id.view1);
				qaViewHolder.nickName = (TextView) convertView.findViewById(R.id.nickName);
				qaViewHolder.medal = (ImageView) convertView.findViewById(R.id.medal);
				qaViewHolder.medalName = (TextView) convertView.findViewById(R.id.medalName);
				qaViewHolder.labelName = (TextView) convertView.findViewById(R.id.labelName);
				qaViewHolder.answerTop = (LinearLayout) convertView.findViewById(R.id.answerTop);
				convertView.setTag(qaViewHolder);
				break;
			case DIVISION_TYPE:
				convertView = inflater.inflate(R.layout.question_division_item, null);
				WWScreenUtils.initScale(convertView);
				divisionViewHolder = new DivisionViewHolder();
				convertView.setTag(divisionViewHolder);
				break;
			}
		} else {
			switch (currentType) {
			case CATEGORY_TYPE:
				categoryViewHolder = (CategoryViewHolder) convertView.getTag();
				break;
			case QA_TYPE:
				qaViewHolder = (QAViewHolder) convertView.getTag();
				break;
			case DIVISION_TYPE:
				divisionViewHolder = (DivisionViewHolder) convertView.getTag();
				break;
			}
		}
		
		// A question row directly followed by a divider row hides view1. The bound check keeps the
		// last row from reading past the list.
		if(qaViewHolder != null && qaViewHolder.view1 != null){
			if((position + 1) < mAllQAList.size() && getItemViewType(position+1) == DIVISION_TYPE){
				qaViewHolder.view1.setVisibility(View.GONE);
			}else{
				qaViewHolder.view1.setVisibility(View.VISIBLE);
			}
		}
		
		switch (currentType) {
		case CATEGORY_TYPE:
			// Only the header at position 0 gets ic_recommend_xxh and its text; any later header
			// gets ic_latest_xxh.
			if(position == 0){
				categoryViewHolder.imageView.setImageResource(R.drawable.ic_recommend_xxh);
				categoryViewHolder.textView.setText("云介推荐");
			}else{
				categoryViewHolder.imageView.setImageResource(R.drawable.ic_latest_xxh);
				categoryViewHolder.textView.setText("最新问题");
			}
			break;
		case QA_TYPE:
			// Final so the avatar listener can capture it.
			final QA qa = mAllQAList.get(position);
			// With a tag, labelName is shown and the title is indented four spaces per character
			// of the tag name plus two more, so a three-character tag gives 4*3+2 = 14 leading
			// spaces. Without a tag the label is hidden, so a reused row does not keep an old one.
			if(qa.getTagLength() > 0){
				qaViewHolder.labelName.setVisibility(View.VISIBLE);
				qaViewHolder.labelName.setText(qa.getTag_name());
				String content = qa.getTitle();
				for (int i = 0; i < qa.getTag_name().length(); i++) {
					content = "    " + content;
				}
				content ="  " + content;
				qaViewHolder.titleTextView.setText(content);
			}else{
				qaViewHolder.labelName.setVisibility(View.GONE);
				qaViewHolder.titleTextView.setText(qa.getTitle());
			}
			
			// getTop_answer() is dereferenced for every question row, so each one must carry a top
			// answer object; only its user decides whether the answer block is shown.
			if(qa.getTop_answer().getUser() != null){
				UserInfo userInfo= qa.getTop_answer().getUser();
				qaViewHolder.line.setVisibility(View.VISIBLE);
				qaViewHolder.answer_info.setVisibility(View.VISIBLE);
				qaViewHolder.answerTop.setVisibility(View.VISIBLE);
				mImageLoader.displayImage(userInfo.getAvatar(), qaViewHolder.imageView,IConstans.FENO_USER_AVATOR_OPTION);
				// Order matters. Links are unwrapped but keep their text, and images become "[图片]"
				// before the generic tag strip would erase them. Then any remaining or trailing
				// cut-off tag and "&nbsp;" are removed. So "<p>see<img src=x/></p>" becomes
				// "see[图片]".
				String desc = qa.getTop_answer().getContent()
						.replaceAll("\r\n", "").replaceAll("<a href[^>]*>", "").replaceAll("</a>", "")
						.replaceAll("<img[^>]*/>", "[图片]")
						.replaceAll("<[^>]+>", "").replaceAll("<[^>]*$", "").replaceAll("&nbsp;", "");
				qaViewHolder.detailTextView.setText(desc);
				
				// The like count string is parsed to an int, widened to float and formatted by
				// WWUitls.getCount.
				float count_float = WWUitls.string2Int(qa.getTop_answer().getLike_count());
				qaViewHolder.numberTextView.setText(WWUitls.getCount(count_float));
				qaViewHolder.nickName.setText(userInfo.getNickname() == null ? "" : userInfo.getNickname());
				
				// INVISIBLE rather than GONE keeps the medal's space in the layout when the user
				// has none.
				if(userInfo.hasMedal()){
					qaViewHolder.medal.setVisibility(View.VISIBLE);
					mImageLoader.displayImage(userInfo.getLevel_img(),qaViewHolder.medal);
					LogUtil.e(null, userInfo.getLevel_img());
					qaViewHolder.medalName.setVisibility(View.VISIBLE);
					qaViewHolder.medalName.setText(userInfo.getMedalName());
				}else{
					qaViewHolder.medal.setVisibility(View.INVISIBLE);
					qaViewHolder.medalName.setVisibility(View.INVISIBLE);
				}
				
				
			}else{
				qaViewHolder.line.setVisibility(View.GONE);
				qaViewHolder.answer_info.setVisibility(View.GONE);
				qaViewHolder.answerTop.setVisibility(View.GONE);
			}
			
			// The avatar tap checks the top answer's user again when it happens and does nothing
			// when there is none.
			qaViewHolder.imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if(qa.getTop_answer().getUser() != null){
						Intent intent = new Intent(context, TelvoNoUserInfoActivity.class);
						intent.putExtra("user_id", qa.getTop_answer().getUser().getId());
						context.startActivity(intent);
					}
				}
			});
			
			break;
		// Divider rows bind no data.
		case DIVISION_TYPE:
			break;
		}

		// Every row type gets this handler. The analytics event is sent before the sentinel check,
		// so header and divider taps are recorded with the sentinel id, and only real questions
		// open TelvoNoQAListActivity.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The entry is read from mAllQAList when the tap happens, so a list replaced
				// through setAllQAList after binding is what the tap sees, at the same position.
				QA qa = mAllQAList.get(position);
				String qid = qa.getId();
				HashMap<String, String> m =new HashMap<String, String>();
				m.put("questionID", qid);
				m.put("questionTitle", qa.getTitle());
				MobclickAgent.onEvent(context, "clickQuestion", m);
				if(ID_CATEGORY.equals(qid) || ID_DIVISION.equals(qid)){
					return;
				}else{
					Intent intent = new Intent(context, TelvoNoQAListActivity.class);
					intent.putExtra("qid", qid);
					context.startActivity(intent);
				}
			}
		});

		return convertView;
	}
	
	class CategoryViewHolder{
		ImageView imageView;
		TextView textView;
	}
	
	class QAViewHolder{
		CircleImageView imageView;
		TextView titleTextView;
		TextView numberTextView;
		TextView detailTextView;
		TextView nickName;
		TextView labelName;
		View line;
		LinearLayout answer_info;
		LinearLayout answerTop;
		View view1;
		ImageView medal;
		TextView medalName;
	}
	
	class DivisionViewHolder{
		
		TextView textView;
	}

}
