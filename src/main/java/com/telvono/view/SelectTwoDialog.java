/*
 * Shows a bottom-anchored two-column picker in an AlertDialog whose right column depends on the
 * left choice, and writes the result into a caller-supplied TextView on confirm. In state 1 the
 * right column lists districts whose pid equals the id of the district named on the left. In state
 * 2 it lists the school names of colleges whose district equals that id, keeping the matching
 * Schools objects in schoolList in the same order. The picker listeners keep leftText and
 * rightText current, and the confirm button reads them. The seven-argument form also takes
 * province and personal_id views, which are filled from the matching school on confirm.
 */
package com.telvono.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.ww.entity.CollegesItems;
import com.ww.entity.DistrictsItems;
import com.ww.entity.Schools;
import com.ww.wwutils.WWScreenUtils;
import com.telvono.android.R;
import com.telvono.android.TelvoNoApp;

import java.util.ArrayList;
import java.util.List;

public class SelectTwoDialog {
	private TextView textView;
	private AlertDialog ad;
	private String title;
	private List<String> dataLeft, dataRight;
	/**
	 * 1 picks the district-to-subdistrict mode and 2 the district-to-school mode; any other value
	 * leaves dataRight untouched by show().
	 */
	private int state;
	private String leftText;
	private String rightText;
	private Context context;
	TelvoNoApp app;
	List<DistrictsItems> districtsItems;
	List<CollegesItems> collegesItem;
	/**
	 * Filled only in state 2, in the same order as dataRight; it stays null in other states, which
	 * the confirm handler checks before reading it.
	 */
	private List<Schools> schoolList;
	private TextView province;
	private TextView personal_id;
	public String getRightText() {
		return rightText;
	}

	public String getLeftText() {
		return leftText;
	}

	/**
	 * In states other than 1 and 2, show() never clears this list, so a non-empty list set here
	 * before show() becomes the right column and its first entry the initial rightText.
	 */
	public void setDataRight(List<String> dataRight) {
		this.dataRight = dataRight;
	}

	public SelectTwoDialog(Context context, TextView textView, String title, List<String> dataLeft, int state,TextView province,TextView personal_id) {
		this.context = context;
		ad = new AlertDialog.Builder(context).create();
		this.textView = textView;
		this.title = title;
		this.dataLeft = dataLeft;
		this.dataRight = new ArrayList<String>();
		this.state = state;
		this.province=province;
		this.personal_id=personal_id;
		// context must be an Activity whose application is TelvoNoApp. The lists are the app's own
		// objects, so they must be loaded before this dialog is built.
		app = (TelvoNoApp) ((Activity) context).getApplication();
		districtsItems = app.districtsItem;
		collegesItem = app.collegesItem;
	}
	public SelectTwoDialog(Context context, TextView textView, String title, List<String> dataLeft, int state) {
		this.context = context;
		ad = new AlertDialog.Builder(context).create();
		this.textView = textView;
		this.title = title;
		this.dataLeft = dataLeft;
		this.dataRight = new ArrayList<String>();
		this.state = state;
		app = (TelvoNoApp) ((Activity) context).getApplication();
		districtsItems = app.districtsItem;
		collegesItem = app.collegesItem;
	}

	public void show() {
		// The dialog is shown first so its own layout is already installed; setting the window
		// content afterwards replaces it with dialog_select_two.
		ad.show();
		final Window window = ad.getWindow();
		window.setGravity(Gravity.BOTTOM);
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_select_two, null);
		WWScreenUtils.initScale(view);
		window.setContentView(view);
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);
		TextView titleTextView = (TextView) window.findViewById(R.id.title);
		titleTextView.setText(title);
		final PickerView pickerViewLeft = (PickerView) window.findViewById(R.id.pickerview_left);
		final PickerView pickerViewRight = (PickerView) window.findViewById(R.id.pickerview_right);
		Button btn_cancel = (Button) window.findViewById(R.id.pickerview_cancel);
		Button btn_sure = (Button) window.findViewById(R.id.pickerview_sure);
		pickerViewLeft.setData(dataLeft);

		pickerViewLeft.setSelected("北京");
		// The right picker starts with the left data and is replaced below only when dataRight
		// ends up non-empty.
		pickerViewRight.setData(dataLeft);
		// The initial list uses the hard-coded parent id "1", and leftText is preset to match the
		// left picker's preselected entry.
		if (state == 1) {
			leftText = "北京";
			dataRight.clear();
			for(int i =0;i<districtsItems.size();i++){
				if((districtsItems.get(i).getPid()).equals(1+"")){
					dataRight.add(districtsItems.get(i).getName());
				}
			}
		}
		// leftText is not set here, so it stays null until the user scrolls the left picker;
		// confirm in this state uses only rightText.
		if (state == 2) {
			String districtId="1";
			schoolList=new ArrayList<Schools>();
			schoolList.clear();
			dataRight.clear();
			for(int i =0;i<collegesItem.size();i++){
				if(districtId.equals(collegesItem.get(i).getDistrict())){
					for(int j=0;j<collegesItem.get(i).getSchoolInfo().size();j++){
						dataRight.add(collegesItem.get(i).getSchoolInfo().get(j).getName());
						schoolList.add(collegesItem.get(i).getSchoolInfo().get(j));
					}
				}
			}
				
		}
		// When nothing matched, rightText stays null and the confirm button only dismisses.
		if(dataRight.size()>0){
			pickerViewRight.setData(dataRight);
			rightText = dataRight.get(0);
			pickerViewRight.setSelected(rightText);
		}
		pickerViewLeft.setOnSelectListener(new PickerView.onSelectListener() {
			@Override
			public void onSelect(String text) {
				leftText = text;
				if(state==1){
					String pid = null;
					// If several districts share the chosen name the last one wins; if none
					// matches, pid stays null and the filter below compares against the string
					// "null".
					for(int i =0;i<districtsItems.size();i++){
						if(text.equals(districtsItems.get(i).getName())){
							pid = districtsItems.get(i).getId();
						}
					}
					dataRight.clear();
					for(int i =0;i<districtsItems.size();i++){
						String cid = districtsItems.get(i).getPid();
						if(cid.equals(pid+"")){
							dataRight.add(districtsItems.get(i).getName());
						}
					}
					
				}
				if (state == 2) {
					String districtId=null;
					// Same last-match lookup as state 1, but here the id is matched against each
					// college's district.
					for(int i =0;i<districtsItems.size();i++){
						if(text.equals(districtsItems.get(i).getName())){
							districtId = districtsItems.get(i).getId();
						}
					}
					dataRight.clear();
					schoolList.clear();
					for(int i =0;i<collegesItem.size();i++){
						if(districtId.equals(collegesItem.get(i).getDistrict())){
							for(int j=0;j<collegesItem.get(i).getSchoolInfo().size();j++){
								dataRight.add(collegesItem.get(i).getSchoolInfo().get(j).getName());
								schoolList.add(collegesItem.get(i).getSchoolInfo().get(j));
							}
						}
					}
						
				}
				if (dataRight.size() > 0) {
					pickerViewRight.setData(dataRight);
					rightText = dataRight.get(0);
					pickerViewRight.setSelected(rightText);
				} else {
					pickerViewRight.setData(dataRight);
					rightText = "";
				}
			}
		});
		pickerViewRight.setOnSelectListener(new PickerView.onSelectListener() {
			@Override
			public void onSelect(String text) {
				// Only the right value changes here; the left value and right list are untouched.
				rightText = text;
			}
		});
		 /*dialog窗口button 监听事件 */
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ad.dismiss();
			}
		});
		
		btn_sure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// For example, in state 1 with 北京 on the left and a district D on the right, the
				// view shows "北京-D"; other states show just the right value.
				if (!TextUtils.isEmpty(rightText)) {
					if (state == 1) {
						textView.setText(leftText + "-" + rightText);
					} else {
						textView.setText(rightText);
					}
		            // The five-argument constructor gives no district and id fields to fill.
		            if(schoolList != null && schoolList.size() > 0 && province != null)
		                for(Schools schoolsItem : schoolList){
		                	// Every school whose name equals rightText overwrites the two views,
		                	// so with duplicate names the last one in schoolList wins.
		                	if(schoolsItem.getName().equals(rightText)){
		                		province.setText(schoolsItem.getDistrict());
		                		personal_id.setText(schoolsItem.getId());
		                	}
		                }
					
					
				}
				ad.dismiss();
			}
		});

	}
	/**
	 * Closes the dialog without touching the target views; leftText and rightText keep their last
	 * values for the getters.
	 */
	public void dismiss() {
		ad.dismiss();
	}
}
