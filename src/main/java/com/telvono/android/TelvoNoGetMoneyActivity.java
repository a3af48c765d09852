/*
 * Lets the user withdraw reward money to a bank account after a password check. On create it loads
 * the user's withdraw accounts from the server and shows the default one. The user can also pick
 * another account through a selection screen, which sets the shown card and account_id. On commit
 * it checks the withdraw flag, the chosen account and the entered amount against the passed-in
 * total, then opens a password dialog. Only the dialog's commit callback sends the withdraw
 * request, with account_id, the entered text and the password.
 */
package com.telvono.android;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ww.entity.BanksItems;
import com.ww.entity.UserWithdrawAccount;
import com.ww.entity.UserWithdrawAccountList;
import com.ww.wwhttputils.ResponseMsg;
import com.ww.wwhttputils.WWHttpRequestCompleteListener;
import com.ww.wwhttputils.WWHttpUtils;
import com.ww.wwhttputils.WWJsonUtils;
import com.ww.wwutils.IConstans;
import com.ww.wwutils.WWScreenUtils;
import com.ww.wwutils.WWUitls;
import com.telvono.view.CircleImageView;
import com.telvono.view.PXPassWordDialog;

import java.util.List;

public class TelvoNoGetMoneyActivity extends TelvonoActivity{
	
	private PXPassWordDialog pXPassWordDialog;
	private RelativeLayout rl_chose_bank;
	private TextView bank_name,last_number_text,last_number,title_text,not_bank;
	private TextView user_name;
	private CircleImageView bank_log;
	private Button commit;
	/**
	 * Set once any returned account is flagged default, so an account list with no default shows
	 * the not_bank prompt instead.
	 */
	private boolean hasDefaultAccount=false;
	private UserWithdrawAccountList userWithdrawAccountList;
	private List<UserWithdrawAccount> items;
	private ImageLoader imageLoader;
	/**
	 * account_id is filled by showAccount() or by a pick on the selection screen, and commit is
	 * refused while it is empty. amount is the "amount" intent extra and is the upper limit for
	 * the entered sum.
	 */
	private String account_id,amount;//提现的数额
	private String withdraw_password;//二级密码
	private TelvoNoApp app;
	private EditText bank_number;
	/**
	 * Only the exact text "0" blocks withdrawal on commit; a missing or empty extra lets it
	 * through.
	 */
	private String can_withdraw_reward;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_get_money);
		initViews();
		setOnClickListener();
		initData();
	}

	@SuppressWarnings("unused")
	private void initViews() {
		app=(TelvoNoApp) getApplication();
		WWScreenUtils.initScale(findViewById(R.id.root_view_layout));
		imageLoader = ImageLoader.getInstance();
		amount=getIntent().getStringExtra("amount");
		can_withdraw_reward=getIntent().getStringExtra("can_withdraw_reward");
		title_left_btn_layout = (RelativeLayout) findViewById(R.id.title_left_btn_layout);
		title_text=(TextView) findViewById(R.id.title_text);
		title_text.setText("奖金提现");
		rl_chose_bank=(RelativeLayout) findViewById(R.id.rl_chose_bank);
		user_name=(TextView) findViewById(R.id.user_name);
		bank_log=(CircleImageView) findViewById(R.id.bank_log);
		bank_name=(TextView)findViewById(R.id.bank_name);
		not_bank=(TextView) findViewById(R.id.not_bank);
		last_number_text=(TextView) findViewById(R.id.last_number_text);
		last_number=(TextView) findViewById(R.id.last_number);
		bank_number=(EditText) findViewById(R.id.bank_number);
		commit=(Button) findViewById(R.id.commit);
		
	}
	/**
	 * Runs once from onCreate, after initViews(), because the callback writes into the views found
	 * there.
	 */
	private void initData(){
		WWHttpUtils.requestUserWithdrawAccountList(this,new WWHttpRequestCompleteListener() {
					
					@Override
					public void onRequestStart() {
						
					}
					
					@Override
					public void onRequestSuccess(ResponseMsg responseMsg) {
						if(responseMsg!=null){
							String data = responseMsg.getResponse();
							String message = responseMsg.getMessage();
							int status = responseMsg.getResult();
							if (status == 1 && data != null) {
								userWithdrawAccountList = WWJsonUtils.userWithdrawAccountListJsonUtil(data);
								items=userWithdrawAccountList.getItems();
								// Every item flagged "1" calls showAccount(), so with several
								// defaults the last one is what stays on screen and in account_id.
								for(int i=0;i<items.size();i++){
									if("1".equals(items.get(i).getIs_default())){
										hasDefaultAccount=true;
										showAccount(i);
									}
									
								}
								// With accounts but no default, only the prompt is shown and
								// account_id stays empty, so commit asks the user to choose a
								// card.
								if(!hasDefaultAccount){
									if(items.size()>0){
										imageLoader.displayImage("", bank_log,IConstans.FENO_BANK_LOG);
										not_bank.setVisibility(View.VISIBLE);
									}
								}
							}else {
								WWUitls.showToastWithMessage(getApplicationContext(), message);
							}
						}
						
					}

					@Override
					public void onRequestFail(int errorCode) {
						
					}
				}, "20","1",true);
	
	}
    /**
     * Looks up the item's bank_id in app.bankItems to get the logo and bank name, then shows the
     * last four digits, e.g. "6222021234" gives "1234", and a masked holder name.
     */
    private void showAccount(int i){
    	for (BanksItems item : app.bankItems) {
			if(items.get(i).getBank_id().equals(item.getId())){
				 imageLoader.displayImage(item.getLogo(), bank_log,IConstans.FENO_BANK_LOG);
				 bank_name.setText(item.getName());
			}
		}
		account_id=items.get(i).getId();
		last_number_text.setText("尾号");
		last_number.setText((items.get(i).getNumber()).substring(items.get(i).getNumber().length()-4, items.get(i).getNumber().length()));
		String name=items.get(i).getName();
		StringBuffer sb = new StringBuffer();
		for (int j = 0; j < name.length(); j++) {
			if (j < name.length()) {
				sb.append(name.substring(j,j+1));
			}
		}
		// All characters but the last become one star, e.g. "张三丰" gives "*丰"; a one-character name
		// is shown as is.
		if(sb.length()>1){
			user_name.setText(sb.replace(0, sb.length()-1, "*").toString());
		}else{
			user_name.setText(sb.toString());
		}
    }
	private void setOnClickListener() {
		title_left_btn_layout.setOnClickListener(this);
		rl_chose_bank.setOnClickListener(this);
		commit.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.rl_chose_bank://选择银行卡
			// Request code 10006 must match the case in onActivityResult, which reads the chosen
			// account back.
			startActivityForResult(new Intent(TelvoNoGetMoneyActivity.this,TelvoNoSelectAccountActivity.class), 10006);
			break;
		case R.id.commit:

			if(!TextUtils.isEmpty(can_withdraw_reward)&&"0".equals(can_withdraw_reward)){
				WWUitls.showToastWithMessage(TelvoNoGetMoneyActivity.this, "您暂无提现资格，完成一次任务并获取佣金，即可拥有一次提现资格！");
				return;
			}

			if(TextUtils.isEmpty(account_id)){
				WWUitls.showDialogWithMessage(TelvoNoGetMoneyActivity.this, "请选择提现的银行卡", "提示：");
				return;
			}
			// The entered text in bank_number is the sum asked for; e.g. with amount "100", an
			// entry of "150" or "0" is refused and "80" goes on to the password dialog.
			double total_money=WWUitls.string2Double(amount);
			String str=bank_number.getText().toString().trim();
			double input_money=WWUitls.string2Double(str);
			if(input_money==0||input_money>total_money){
				WWUitls.showDialogWithMessage(TelvoNoGetMoneyActivity.this, "提现金额不能为零且小于等于可提现金额", "提示：");
				return;
			}
			// A new dialog is made on each press, and withdraw_password is set in its commit
			// callback before Commit() runs, so the request always carries the password just
			// typed.
			pXPassWordDialog =new PXPassWordDialog(this, "确认提现");
			pXPassWordDialog.show();
			pXPassWordDialog.setPassWordDialogInterface(new PXPassWordDialog.PassWordDialogInterface() {
				@Override
				public void onPassWordDialogCommit(String str) {
					withdraw_password=str;
					Commit();
				}
				@Override
				public void onPassWordDialogCancel(String result) {
				}
			});
			break;
	
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 10006://选择银行卡
			// The result code is not checked; a non-null intent is taken as a pick, and it clears
			// the not_bank prompt.
			if(data!=null){
				not_bank.setVisibility(View.GONE);
				UserWithdrawAccount account=(UserWithdrawAccount) data.getSerializableExtra("account");
				imageLoader.displayImage(account.getBank_logo(), bank_log);
				bank_name.setText(account.getBank_name());
				last_number.setText((account.getNumber()).substring(account.getNumber().length()-4, account.getNumber().length()));
				String name=account.getName();
				StringBuffer sb = new StringBuffer();
				for (int i = 0; i < name.length(); i++) {
					sb.append(name.substring(i,i+1));
				}
				// Unlike showAccount(), a one-character name also gets a star, e.g. "李" gives "*李". An
				// empty name leaves user_name untouched.
				if(sb.length()>0){
					user_name.setText(sb.replace(0, sb.length()-1, "*").toString());
				}
				account_id=account.getId();
			}
			break;
        default:
			break;
		}		
	}
	
	/**
	 * Sends the same trimmed bank_number text that onClick checked, so that check and the sent
	 * amount match only if the field is not edited while the dialog is open.
	 */
	private void Commit(){
		WWHttpUtils.requestUserRewardWithdraw(TelvoNoGetMoneyActivity.this, new WWHttpRequestCompleteListener() {
			
			@Override
			public void onRequestSuccess(ResponseMsg responseMsg) {
				if (responseMsg != null) {
					String data = responseMsg.getResponse();
					String message = responseMsg.getMessage();
					int result = responseMsg.getResult();
					if (result == 1 && data != null) {
						// The dialog cannot be cancelled, so the screen closes only through its
						// button after a successful request.
						new AlertDialog.Builder(TelvoNoGetMoneyActivity.this).setMessage("提现申请成功，请耐心等待云娘处理")
								.setNegativeButton("确定", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										finish();
									}
								}).setTitle("提示：").setCancelable(false).create().show();
					}else {
						WWUitls.showToastWithMessage(getApplicationContext(), message);
					}
				}
				
			}
			
			@Override
			public void onRequestStart() {
				
			}
			
			@Override
			public void onRequestFail(int errorCode) {
				
			}
		},account_id,bank_number.getText().toString().trim(),withdraw_password);
	}
	
}
