/*
 * Shows the photos of one property object passed in the intent as a grid and opens an image viewer
 * at the tapped photo. init reads the serialized object, copies each attachment's URL into a list
 * in the order getImages returns them, and gives that list to the grid adapter. The item click
 * listener passes the tapped grid position together with the same object. The viewer therefore
 * finds the photo by matching that position against the object's own image order. The title back
 * button finishes the screen.
 */
package com.telvono.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ww.entity.Attachments;
import com.ww.entity.objectRealEstate;
import com.ww.wwutils.WWScreenUtils;
import com.telvono.adapter.TaskPhotoGridViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class TelvoNoTaskPhotoActivity extends TelvonoActivity
{
    private Context mContext;
    private TaskPhotoGridViewAdapter mTaskPhotoGridViewAdapter;
    private ClickListenerImpl mClickListenerImpl;
    private GridView mGridView;
    private ArrayList<String> mArrayList;
    private TextView title_text;
    private ItemClickListenerImpl mItemClickListenerImpl;
    //房源对象实体
    private objectRealEstate mObjectRealEstate;

    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_taskphotos);
        init();
    }

    private void init()
    {
        mContext = this;
        // The caller must put this extra in the intent, because getImages is called on it further
        // down without any null check.
        mObjectRealEstate = (objectRealEstate) getIntent()
                .getSerializableExtra("objectRealEstate");
        // Runs after setContentView, since the root view it scales only exists once the layout is
        // inflated.
        WWScreenUtils.initScale(findViewById(R.id.root_view_layout));
        mClickListenerImpl = new ClickListenerImpl();
        // The title_left_btn_layout field is inherited from TelvonoActivity.
        title_left_btn_layout = (RelativeLayout) this
                .findViewById(R.id.title_left_btn_layout);
        title_left_btn_layout.setOnClickListener(mClickListenerImpl);

        title_text = (TextView) findViewById(R.id.title_text);
        title_text.setVisibility(View.VISIBLE);
        title_text.setText("房产照片");

        mGridView = (GridView) this.findViewById(R.id.taskPhotoGridView);
        mItemClickListenerImpl = new ItemClickListenerImpl();

        mTaskPhotoGridViewAdapter = new TaskPhotoGridViewAdapter(mContext);
        mArrayList = new ArrayList<String>();

        List<Attachments> attachments = mObjectRealEstate.getImages();
        // Keeps the source order, so grid position i is attachment i. An empty image list gives an
        // empty grid.
        for (int i = 0; i < attachments.size(); i++)
        {
            mArrayList.add(attachments.get(i).getUrl());
        }
        mTaskPhotoGridViewAdapter.setList(mArrayList);
        mGridView.setAdapter(mTaskPhotoGridViewAdapter);
        mGridView.setOnItemClickListener(mItemClickListenerImpl);
    }

    private class ClickListenerImpl implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                case R.id.title_left_btn_layout:
                    finish();
                    break;

                default:
                    break;
            }
        }
    }

    private class ItemClickListenerImpl implements AdapterView.OnItemClickListener
    {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            Intent intent = new Intent(mContext, FeNOImageShowActivity.class);
            // The viewer gets the index and the whole object rather than the URL list, so the
            // index only holds while this list mirrors getImages one to one.
            intent.putExtra("default_show_index", position);
            intent.putExtra("objectRealEstate", mObjectRealEstate);
            startActivity(intent);
        }
    }
}
