/*
 * Runs the transaction-confirmation screen, where the user enters a transfer amount, uses the bank
 * account passed in or picks one, attaches five images from the camera or the gallery, and
 * submits. The shared field mark carries the chosen slot (1–5) from showPicDialog through
 * onActivityResult to showImageBitmap, which fills bitmap_list and sets the matching chose flag.
 * On submit, Transaction checks the inputs, opens a progress dialog and requests an STS index. On
 * success it uploads the slots one at a time through upPhoto and the handler, and upload() then
 * sends the filled ConfirmDeal.
 */
package com.telvono.android;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.callback.SaveCallback;
import com.alibaba.sdk.android.oss.model.OSSException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.ww.alioss.AliOss;
import com.ww.entity.Account;
import com.ww.entity.BanksItems;
import com.ww.entity.ConfirmDeal;
import com.ww.entity.UserWithdrawAccount;
import com.ww.wwhttputils.ResponseMsg;
import com.ww.wwhttputils.WWHttpRequestCompleteListener;
import com.ww.wwhttputils.WWHttpUtils;
import com.ww.wwutils.BitmapCompress;
import com.ww.wwutils.IConstans;
import com.ww.wwutils.PreferencesUtil;
import com.ww.wwutils.Util;
import com.ww.wwutils.WWScreenUtils;
import com.ww.wwutils.WWUitls;
import com.telvono.view.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 交易确认页
 */
public class TelvoNoSureTransactionActivity extends TelvonoActivity {
	// 银行logo
	private CircleImageView bank_log;
	private ImageView image1; // 凭证图片
	private ImageView image2; // 合同图片-正面
	/**
	 * Slots three to five; their uploads fill setContract_back, setIdimage_front and
	 * setIdimage_back of the ConfirmDeal, by the index order used in upPhoto.
	 */
	private ImageView image3;
	private ImageView image4;
	private ImageView image5;
	/**
	 * Directory for camera output, set in initViews; each camera shot gets a timestamped file name
	 * appended to it.
	 */
	private String tempImagePath = "";
	
	private TextView title_text;
	private TextView not_bank;
	private EditText money; // 打款金额
	private TextView bank_name;
	private TextView last_number_text;
	private TextView last_number;
	private TextView user_name;
	private ImageLoader imageLoader;
	private Button commit;
	// 图片名称
	private String tempImageName1;
	private String tempImageName2;
	private String tempImageName3;
	private String tempImageName4;
	private String tempImageName5;
	// 图片地址
	private Uri imageUri_1;
	private Uri imageUri_2;
	private Uri imageUri_3;
	private Uri imageUri_4;
	private Uri imageUri_5;
	// 记录哪张图片
	private List<Bitmap> bitmap_list;
	/**
	 * Local file paths per slot, read back in onActivityResult by the same index that was written
	 * just before.
	 */
	private List<String> imag_path; // 存图片在手机的地址
	private Bitmap bitmap;
	/**
	 * Slot (1–5) of the image being picked; set by showPicDialog and read when the camera, gallery
	 * or image-load result arrives, so only one pick can be in flight.
	 */
	private int mark;
	private RelativeLayout rl_chose_bank;//选择银行卡的标签
	private TelvoNoApp app;
	private Dialog dialog;
	
	/**
	 * Task type, unit price and minimum amount come from the launching Intent and drive the checks
	 * in Transaction.
	 */
	private String type;
	private String price;
	private String starting_point;
	private Account account;
	/**
	 * Request body built up across the screen: record id at start, account id on bank selection,
	 * amount at submit, and one image key per successful upload.
	 */
	private ConfirmDeal confirm;
	private String record_id;
	private String amount;//最高售卖金额
	private int num = 0;//用计算上传的有多少图片
	
	private RelativeLayout title_right_image;//说明
	private ImageView right_image;
	/**
	 * True once the matching slot has a loaded bitmap; Transaction refuses to submit unless all
	 * five are set.
	 */
	boolean chose1,chose2,chose3,chose4,chose5;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sure_transaction);
		initViews();
		setOnClickListener();
		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 初始化组件
	 */
	private void initViews() {
		
		// All Intent extras are read here, before initData, which dereferences account and would
		// fail if the extra were missing.
		WWScreenUtils.initScale(findViewById(R.id.root_view_layout));
		type = getIntent().getStringExtra("type");
		price = getIntent().getStringExtra("price");
		starting_point = getIntent().getStringExtra("starting_point");
		account = (Account) getIntent().getSerializableExtra("account");
		confirm = new ConfirmDeal();
		imageLoader = ImageLoader.getInstance();
		record_id = getIntent().getStringExtra("record_id");
		amount = getIntent().getStringExtra("amount");
		confirm.setRecord_id(record_id);
		app = (TelvoNoApp) this.getApplication();

		// Every slot starts as the bitmap field, which is still null here; showImageBitmap
		// replaces entries with set(), so the list always keeps five elements.
		bitmap_list = new ArrayList<Bitmap>();
		bitmap_list.add(bitmap);
		bitmap_list.add(bitmap);
		bitmap_list.add(bitmap);
		bitmap_list.add(bitmap);
		bitmap_list.add(bitmap);
		
		// Empty placeholders make indices 0–4 valid for the add(index, ...) calls in showPicDialog
		// and onActivityResult.
		imag_path = new ArrayList<String>();
		imag_path.add("");
		imag_path.add("");
		imag_path.add("");
		imag_path.add("");
		imag_path.add("");
		// 相机拍摄图片临时存放地址
		tempImagePath = Environment.getExternalStorageDirectory()
				+ File.separator + "telvono" + File.separator + "camera"
				+ File.separator;
		
		title_left_btn_layout = (RelativeLayout) findViewById(R.id.title_left_btn_layout);
		
		title_right_image = (RelativeLayout) findViewById(R.id.title_right_image);
		title_right_image.setVisibility(View.VISIBLE);
		right_image = (ImageView) findViewById(R.id.right_image);
		right_image.setBackgroundResource(R.drawable.btn_help_white_xxh);
		
		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText("交易确认");
		
		money = (EditText) findViewById(R.id.money);
		image1 = (ImageView) findViewById(R.id.image1);
		image1.setScaleType(ImageView.ScaleType.CENTER_CROP);
		image2 = (ImageView) findViewById(R.id.image2);
		image2.setScaleType(ImageView.ScaleType.CENTER_CROP);
		image3 = (ImageView) findViewById(R.id.image3);
		image3.setScaleType(ImageView.ScaleType.CENTER_CROP);
		image4 = (ImageView) findViewById(R.id.image4);
		image4.setScaleType(ImageView.ScaleType.CENTER_CROP);
		image5 = (ImageView) findViewById(R.id.image5);
		image5.setScaleType(ImageView.ScaleType.CENTER_CROP);
		
		rl_chose_bank = (RelativeLayout) findViewById(R.id.rl_chose_bank);
		bank_log = (CircleImageView) findViewById(R.id.bank_log);
		bank_name = (TextView) findViewById(R.id.bank_name);
		not_bank = (TextView) findViewById(R.id.not_bank);
		last_number_text = (TextView) findViewById(R.id.last_number_text);
		last_number = (TextView) findViewById(R.id.last_number);
		user_name = (TextView) findViewById(R.id.user_name);
		commit = (Button) this.findViewById(R.id.commit);
	}

	/**
	 * 设置监听事件
	 */
	private void setOnClickListener() {
		title_left_btn_layout.setOnClickListener(this);
		image1.setOnClickListener(this);
		image2.setOnClickListener(this);
		image3.setOnClickListener(this);
		image4.setOnClickListener(this);
		image5.setOnClickListener(this);
		rl_chose_bank.setOnClickListener(this);
		commit.setOnClickListener(this);
		title_right_image.setOnClickListener(this);
	}

	/**
	 * Fills the bank row from the passed account: with no bank id it shows the default logo and
	 * the not_bank hint, otherwise it looks up the matching entry in app.bankItems.
	 */
	private void initData(){
		/**
		 * 加载本地默认的银行logo
		 */
		if(TextUtils.isEmpty(account.getBank_id())){
			imageLoader.displayImage("", bank_log, IConstans.FENO_BANK_LOG);
			not_bank.setVisibility(View.VISIBLE);
		}else {
			// Linear scan over the app-wide bank list; if no id matches, the row stays blank and
			// the bank row stays clickable.
			for (BanksItems item : app.bankItems) {
				if(account.getBank_id().equals(item.getId())){
					imageLoader.displayImage(item.getLogo(), bank_log, IConstans.FENO_BANK_LOG);
					bank_name.setText(item.getName());
					confirm.setAccount_id(item.getId());
					last_number_text.setText("尾号");
					last_number.setText(account.getNumber());
					user_name.setText(account.getName());
					// Locks the account once a bank from the list matches, so the picker in
					// onClick cannot replace it.
					rl_chose_bank.setEnabled(false);
				}
			}
		}
	}
	
	/**
	 * Routes clicks: the five image views open the photo dialog with slots 1–5, the bank row opens
	 * the account picker under request code 10006, and commit runs Transaction.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.commit:// 提交
			Transaction();
			break;
		case R.id.rl_chose_bank:// 选择银行卡
			Intent intent = new Intent(this,TelvoNoSelectAccountActivity.class);
			// The code 10006 must match the case in onActivityResult that reads the chosen
			// account.
			startActivityForResult(intent, 10006);
			break;
		case R.id.image1:
			showPicDialog(1);
			break;
		case R.id.image2:
			showPicDialog(2);
			break;
		case R.id.image3:
			showPicDialog(3);
			break;
		case R.id.image4:
			showPicDialog(4);
			break;
		case R.id.image5:
			showPicDialog(5);
			break;
		case R.id.title_right_image://说明
			Intent helpIntent = new Intent(this,TelvoNoWebViewActivity.class);
			helpIntent.putExtra("title_text", "帮助详情");
			helpIntent.putExtra("url", "webview/upload_template.html");
			startActivity(helpIntent);
			break;
		default:
			break;
		}
	}

	/**
	 * 确认交易
	 */
	private void Transaction() {
		// Validation runs in three stages, and each failing stage shows a toast and returns before
		// any network call.
		String put_money = money.getText().toString().trim();
		// Amount must lie between starting_point and amount inclusive; for example, with 1000 and
		// 5000, 800 and 6000 are rejected and 3000 passes.
		if(WWUitls.string2Double(put_money)>WWUitls.string2Double(amount)||WWUitls.string2Double(put_money)<WWUitls.string2Double(starting_point)){
			WWUitls.showToastWithMessage(this, "打款金额必须大于等于本任务最低领取金额，且小于等于你的领取总金额");
			return;
		}else if("3".equals(type)&&!"0".endsWith(price)){
			// For type "3" the amount must be an exact multiple of price; with price 5000, 15000
			// gives remainder 0 and passes, while 12000 leaves 2000 and is rejected.
			if(WWUitls.string2Double(put_money)%WWUitls.string2Double(price)==0){
			}else {
				WWUitls.showToastWithMessage(this, "打款金额必须为不动产\t任务金额的倍数，请重新输入");
				return;
			}
		}
		// Requires an amount, all five images and a shown last-number; that text is only filled
		// once a bank account is set, so it doubles as the account check.
		if(TextUtils.isEmpty(put_money)||!chose1 || !chose2 || !chose3 || !chose4 ||!chose5 || TextUtils.isEmpty(last_number.getText().toString().trim())){
			WWUitls.showToastWithMessage(this, "本页均为必填信息，请按要求填写");
			return;
		}
		// The dialog cannot be dismissed by the user. The request and upload callbacks close it.
		dialog= ProgressDialog.show(this, "", "数据上传中···");
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();
		// The amount is stored before the network chain starts, so the ConfirmDeal is complete
		// apart from the image keys.
		confirm.setAmount(put_money);
		// Resets the slot counter so the handler chain starts at slot 0.
		num = 0;
		// The STS request must succeed before any upload; only a result of 1 with data starts the
		// upload chain.
		WWHttpUtils.requestStsIndex(this,new WWHttpRequestCompleteListener() {
			public void onRequestStart() {}
			public void onRequestSuccess(ResponseMsg responseMsg) {
				if (responseMsg != null) {
					String data = responseMsg.getResponse();
					String message = responseMsg.getMessage();
					// Starts the chain with slot 0; every later slot is driven by the handler.
					if (responseMsg.getResult() == 1 && data != null) {
						upPhoto(bitmap_list.get(0), 0);
					} else {
						dialog.dismiss();
						WWUitls.showToastWithMessage(getApplicationContext(),message);
					}
				}
			}
			public void onRequestFail(int errorCode) {
				dialog.dismiss();
			}
		});
	}
	
	/**
	 * 提交验证数据
	 */
	private void upload() {
		// Final step, called by the handler after all five uploads; it sends the ConfirmDeal with
		// its image keys, closes the screen on success and otherwise shows the server message.
		WWHttpUtils.requestUserConfirmDeal(this,new WWHttpRequestCompleteListener() {
					public void onRequestStart() {}
					public void onRequestSuccess(ResponseMsg responseMsg) {
						if (responseMsg != null) {
							String data = responseMsg.getResponse();
							String message = responseMsg.getMessage();
							// Each branch that handles a response closes the progress dialog,
							// since the user cannot dismiss it.
							if (responseMsg.getResult() == 1 && data != null) {
								dialog.dismiss();
								WWUitls.showToastWithMessage(getApplicationContext(),"提交成功");
								finish();
							} else {
								dialog.dismiss();
								WWUitls.showToastWithMessage(getApplicationContext(),message);
							}
						}
					}
					public void onRequestFail(int errorCode) {
						dialog.dismiss();
					}
				}, confirm);
	}
	/**
	 * Sequences the uploads: each successful upload posts message 1, so the next upload is started
	 * from this handler rather than inside the upload callback.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				System.out.println("num" + num);
				// num counts completed uploads, so 5 means every slot has a key and the deal can
				// be sent.
				if( num == 5){
					upload();
				}else{
					if (num < 5) {
						// After k successes num equals k, which is also the index of the next
						// slot; for example, after slot 0 succeeds num is 1 and slot 1 is
						// uploaded.
						upPhoto(bitmap_list.get(num),num);
					}
				}
				break;
			}
		};
	};
	/**
	 * 上传图片到阿里
	 * @param bitmap
	 * @param mark
	 */
	private void upPhoto(Bitmap bitmap,final int mark) {
		// Sends one slot's bitmap as PNG bytes to the "telvono" bucket, under a file name built
		// from the stored user id; mark is the 0-based slot index.
		AliOss.asyncUploadByData(TelvoNoSureTransactionActivity.this, "telvono",
				AliOss.getUserPingZhengImageFileName(PreferencesUtil.getUserId(TelvoNoSureTransactionActivity.this)),
				Bitmap2Bytes(bitmap), "image/*", new SaveCallback() {

					@Override
					public void onSuccess(String str) {
						System.out.println("success: " + str);
						// num counts successes only. A failed upload never posts message 1, so the
						// chain stops at that slot; a new submit starts again from slot 0.
						num++;
						// Stores the string the upload returns in the ConfirmDeal field for this
						// slot: 0 proof, 1 contract front, 2 contract back, 3 ID front, 4 ID back.
						switch (mark) {
							case 0:
								confirm.setProof(str);
								break;
							case 1:
								confirm.setContract_front(str);
								break;
							case 2:
								confirm.setContract_back(str);
								break;
							case 3:
								confirm.setIdimage_front(str);
								break;
							case 4:
								confirm.setIdimage_back(str);
								break;
						}
						// Hands control back to the handler, which starts the next slot or calls
						// upload().
						handler.sendEmptyMessage(1);
					}

					@Override
					public void onProgress(String objectKey, int byteCount, int totalSize) {
						System.out.println(" progress :" + byteCount + "  " + totalSize);

					}

					@Override
					public void onFailure(String objectKey, OSSException e) {
						// 上传阿里失败
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// The UI work runs through runOnUiThread because this failure
								// callback touches the dialog and shows a toast.
								dialog.dismiss();
								WWUitls.showToastWithMessage(TelvoNoSureTransactionActivity.this, "图片上传失败，请重试");
							}
						});
					}
				});
	}
	

	/**
	 * 显示提供照片的dialog
	 */
	private void showPicDialog(int mark) {
		// Records the slot in the field; the camera and gallery results read it later to know
		// where the picked image belongs.
		this.mark = mark;
		AlertDialog dialog = new AlertDialog.Builder(this)
				.setTitle("选择照片")
				.setNegativeButton("相册", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Gallery pick: a GET_CONTENT chooser for openable images, answered under
						// request code 4.
						Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
						intent.addCategory(Intent.CATEGORY_OPENABLE);
						intent.setType("image/*");
						startActivityForResult(Intent.createChooser(intent, "选择图片"), 4);
					}
				}) // 设置取消按钮文字
				.setPositiveButton("拍照", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// 打开照相机
						File cameraFile = new File(tempImagePath);

						// 文件不存在就建立文件夹
						if (cameraFile != null && !cameraFile.exists())
							WWUitls.doMkdir(cameraFile);

						// Camera pick: the photo is written to a file chosen here through
						// EXTRA_OUTPUT, so the result Intent is not needed, and its path is
						// recorded before launch.
						Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						if (mark == 1) {
							tempImageName1 = System.currentTimeMillis() + "id_sure_image1.jpg";
							imageUri_1 = Uri.fromFile(new File(tempImagePath + tempImageName1));
							// Inserting at index 0 puts the new path at position 0, and
							// onActivityResult reads position 0 for slot 1; the other slots follow
							// the same pattern.
							imag_path.add(0, tempImagePath + tempImageName1);
							intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri_1);
						} else if (mark == 2) {
							tempImageName2 = System.currentTimeMillis() + "id_sure_image2.jpg";
							imageUri_2 = Uri.fromFile(new File(tempImagePath + tempImageName2));
							imag_path.add(1, tempImagePath + tempImageName2);
							intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri_2);
						} else if (mark == 3) {
							tempImageName3 = System.currentTimeMillis() + "id_sure_image3.jpg";
							imageUri_3 = Uri.fromFile(new File(tempImagePath + tempImageName3));
							imag_path.add(2, tempImagePath + tempImageName3);
							intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri_3);
						} else if (mark == 4) {
							tempImageName4 = System.currentTimeMillis() + "id_sure_image4.jpg";
							imageUri_4 = Uri.fromFile(new File(tempImagePath + tempImageName4));
							imag_path.add(3, tempImagePath + tempImageName4);
							intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri_4);
						} else if (mark == 5) {
							tempImageName5 = System.currentTimeMillis() + "id_sure_image5.jpg";
							imageUri_5 = Uri.fromFile(new File(tempImagePath + tempImageName5));
							imag_path.add(4, tempImagePath + tempImageName5);
							intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri_5);
						}
						// Request code 3 is answered in onActivityResult, which reads the path
						// saved above.
						startActivityForResult(intent, 3);
					}
				}).create();
		// Tapping outside closes the dialog without changing mark's meaning; no pick then arrives.
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 3 is the camera, 4 the gallery and 10006 the account picker; any other code is
		// ignored.
		switch (requestCode) {
		case 3:
			// A cancelled camera leaves the slot unchanged, with its chose flag as before.
			if (resultCode == RESULT_OK) {
				switch (mark) {
				case 1:
					showImageBitmap(imag_path.get(0));
					break;
				case 2:
					showImageBitmap(imag_path.get(1));
					break;
				case 3:
					showImageBitmap(imag_path.get(2));
					break;
				case 4:
					showImageBitmap(imag_path.get(3));
					break;
				case 5:
					showImageBitmap(imag_path.get(4));
					break;
				}
			}
			break;
		case 4:
			if (resultCode == RESULT_OK) {
				Uri uri = data.getData();
				String path = Util.getImageAbsolutePath(this, uri);
				try {
					switch (mark) {
					case 1:
						// Puts the path at the slot's index and reads the same index at once; any
						// exception in this block is caught and ignored, so the slot stays unset.
						imag_path.add(0, path);
						showImageBitmap(imag_path.get(0));
						break;
					case 2:
						imag_path.add(1, path);
						showImageBitmap(imag_path.get(1));
						break;
					case 3:
						imag_path.add(2, path);
						showImageBitmap(imag_path.get(2));
						break;
					case 4:
						imag_path.add(3, path);
						showImageBitmap(imag_path.get(3));
						break;
					case 5:
						imag_path.add(4, path);
						showImageBitmap(imag_path.get(4));
						break;
					}
				} catch (Exception e) {

				}
			}
			break;
		case 10006:
			// A null result, for example when the picker is closed without choosing, leaves the
			// bank row as it was.
			if(data!=null){
				not_bank.setVisibility(View.GONE);
				UserWithdrawAccount account = (UserWithdrawAccount) data.getSerializableExtra("account");
				imageLoader.displayImage(account.getBank_logo(), bank_log);
				bank_name.setText(account.getBank_name());
				last_number_text.setText("尾号");
				// Shows only the last four characters of the account number; for example,
				// "6222021234567890" shows "7890".
				last_number.setText(account.getNumber().substring(account.getNumber().length()-4, account.getNumber().length()));
				String name = account.getName();
				// Copies the name character by character so the mask below works on a mutable
				// buffer.
				StringBuffer sb = new StringBuffer();
				for (int i = 0; i < name.length(); i++) {
					sb.append(name.substring(i, i+1));
				}
				if (sb.length()>0) {
					// Replaces everything but the last character with a single "*"; "张三丰" becomes
					// "*丰", and a one-character name "李" becomes "*李" because an empty range is
					// replaced.
					user_name.setText(sb.replace(0, sb.length()-1, "*").toString());
				}
				
				// The picked account id overwrites any id set in initData and is sent with the
				// deal.
				confirm.setAccount_id(account.getId());
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 显示图片在界面上
	 * 
	 * @param path
	 */
	private void showImageBitmap(String path) {
		// Loads the local file with the FENO_USER_ADD_IMAGE options; only a completed load fills a
		// slot, so a failed load leaves the chose flag false and blocks submit.
		imageLoader.loadImage("file://" + path, IConstans.FENO_USER_ADD_IMAGE, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			}
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				// The compressed bitmap is both shown and kept in bitmap_list, so the upload uses
				// this smaller image.
				Bitmap bitmap = BitmapCompress.comp(loadedImage);
				// The slot comes from the mark field when the load completes, not from the slot
				// that was active when the load began.
				switch (mark) {
				case 1:
					chose1 = true;
					bitmap_list.set(0,bitmap);
					image1.setImageBitmap(bitmap);
					break;
				case 2:
					chose2 = true;
					bitmap_list.set(1,bitmap);
					image2.setImageBitmap(bitmap);
					break;
				case 3:
					chose3 = true;
					bitmap_list.set(2,bitmap);
					image3.setImageBitmap(bitmap);
					break;
				case 4:
					chose4 = true;
					bitmap_list.set(3,bitmap);
					image4.setImageBitmap(bitmap);
					break;
				case 5:
					chose5 = true;
					bitmap_list.set(4,bitmap);
					image5.setImageBitmap(bitmap);
					break;
				}
			}
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}
		});
	}

	/**
	 * 将bitmap转byte
	 * 
	 * @param bm
	 * @return
	 */
	private byte[] Bitmap2Bytes(Bitmap bm) {
		// Encodes the whole bitmap into memory; upPhoto sends these bytes as the upload body.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 has no effect on the output.
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}

}
