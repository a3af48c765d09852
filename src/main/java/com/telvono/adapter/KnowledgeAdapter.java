/*
 * Feeds a list view with Knowledge rows. setList swaps in a new list and redraws, and getCount
 * reports zero until a list is set. getView fills a recycled or newly inflated row from the item
 * at that position. Each row's image loads through the shared ImageLoader instance, its date is
 * shown as year/month/day, and a tap starts NewsDetailActivity with the item's id.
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
import com.ww.entity.Knowledge;
import com.ww.wwutils.IConstans;
import com.ww.wwutils.WWScreenUtils;
import com.ww.wwutils.WWUitls;
import com.telvono.android.NewsDetailActivity;
import com.telvono.android.R;

import java.util.ArrayList;

/**
 * 资讯列表，每行显示配图、标题和发布时间，点击打开资讯详情
 */
public class KnowledgeAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<Knowledge> list;
	private ImageLoader mImageLoader;

	public KnowledgeAdapter(Context context) {
		this.context = context;
		mImageLoader = ImageLoader.getInstance();
	}

	/**
	 * The caller's list is kept by reference, so later edits to it show only after another notify
	 * call.
	 */
	public void setList(ArrayList<Knowledge> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids are not stable across setList calls.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// A new row is inflated without a parent and scaled once. Its holder is stored as the
			// tag, so recycled rows skip the findViewById lookups.
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_knowledge_item, null);
			WWScreenUtils.initScale(convertView);
			holder = new ViewHolder();
			holder.knowledgeImageView = (ImageView) convertView.findViewById(R.id.knowledgeImageView);
			holder.knowledgeTitleTextView = (TextView) convertView.findViewById(R.id.knowledgeTitleTextView);
			holder.knowledgeTimeTextView = (TextView) convertView.findViewById(R.id.knowledgeTimeTextView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Knowledge knowledge = list.get(position);
		mImageLoader.displayImage(knowledge.getThumb(), holder.knowledgeImageView,
				IConstans.FENO_INFO_LIST_IMG_OPTION);
		holder.knowledgeTitleTextView.setText(knowledge.getTitle());
		holder.knowledgeTimeTextView.setText(WWUitls.getDate(knowledge.getPubdate(), "yyyy/MM/dd"));
		// A fresh listener is set on every bind, so a recycled row opens the item it now shows
		// rather than the one it was first built for.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, NewsDetailActivity.class);
				// The detail screen looks the item up under the "qid" key.
				intent.putExtra("qid", knowledge.getId());
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	class ViewHolder {
		ImageView knowledgeImageView;
		TextView knowledgeTitleTextView;
		TextView knowledgeTimeTextView;
	}
}
