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
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.callback.SaveCallback;
import com.alibaba.sdk.android.oss.model.OSSException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;
import com.ww.alioss.AliOss;
import com.ww.entity.AnswerInfo;
import com.ww.wwhttputils.ResponseMsg;
import com.ww.wwhttputils.WWHttpRequestCompleteListener;
import com.ww.wwhttputils.WWHttpUtils;
import com.ww.wwutils.BitmapCompress;
import com.ww.wwutils.Util;
import com.ww.wwutils.WWScreenUtils;
import com.ww.wwutils.WWUitls;
import com.telvono.view.RichEditor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * <p>
 * Description:发布回答Activity
 * </p>
 * 
 */
public class TelvoNoCommitAnswerActivity extends TelvonoActivity {
	private TextView title_right_btn;
	private TextView title_text;
	private RichEditor mEditor;
	private Button btn_commit;
	/**
	 * Request codes matched in `onActivityResult`.
	 */
	private final int PICK_FROM_CAMERA = 1;
	private static final int PICK_FROM_ALBUM = 358;
	private String qid;
	private String id;
	private String content;
	/**
	 * Set only from the editor's change listener, and read and rewritten when a release runs.
	 */
	private String editContext;
	private AnswerInfo answerInfo;
	private String avatar_path;
	private Uri imageUri; // 相机返回的照片的Uri
	/**
	 * `tempImagePath` plus `tempImageName` is the file the camera writes to; the name is renewed
	 * for each shot.
	 */
	private String tempImagePath = "";
	private String tempImageName = "";
	private ImageLoader imageLoader;
	private Dialog dialog;
	/**
	 * Maps a local image path found in the answer HTML to the value returned by its upload. It
	 * holds "" until that upload succeeds, and the TreeMap keeps each path once. Each release
	 * starts it over.
	 */
	private Map<String,String> map;
	/**
	 * Paths in match order, each once. num indexes into this list while num < map.size().
	 */
	private List<String> mapKey;
	/**
	 * The count of finished uploads, which is also the `mapKey` index of the next path to upload.
	 */
	private int num;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		System.out.println("----init");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yunknow_input2);
		initViews();
		setOnClickListener();
	}

	private void initViews() {
		qid = getIntent().getStringExtra("qid");
		answerInfo = (AnswerInfo) getIntent().getSerializableExtra("answerInfo");
		System.out.println("----qid:"+qid);
		WWScreenUtils.initScale(findViewById(R.id.root_view_layout));
		title_left_btn_layout = (RelativeLayout) findViewById(R.id.title_left_btn_layout);

		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText(getResources().getString(R.string.title_add_answer));
		
		title_right_btn = (TextView)findViewById(R.id.title_right_btn);
		title_right_btn.setVisibility(View.VISIBLE);
		title_right_btn.setText(getResources().getString(R.string.release));

		mEditor = (RichEditor) findViewById(R.id.editor);
		mEditor.setEditorHeight(1920);
		mEditor.setPadding(10, 10, 10, 10);
		if (answerInfo != null) {
			mEditor.setEditorFontSize(22);
			mEditor.setHtml(answerInfo.getContent());
			// `id` is set only here, so for a new answer `commit` sends it as null.
			id = answerInfo.getId();
			qid = answerInfo.getQuestion().getId();
		} else {
			mEditor.setEditorFontSize(60);
		}
		mEditor.setOnTextChangeListener(new RichEditor.OnTextChangeListener() {
			@Override
			public void onTextChange(String text) {
				Log.d("TelvoNo", "Content:" + text);
				editContext = text;
			}
		});

		btn_commit = (Button) findViewById(R.id.btn_commit);
		
		// Photos go under telvono/camera on external storage when it is mounted, otherwise under
		// the data directory. The trailing separator lets tempImageName be appended directly.
		if (isSdCardExist()) {
			tempImagePath = Environment.getExternalStorageDirectory()
					+ File.separator + "telvono" + File.separator + "camera"
					+ File.separator;
		} else {
			tempImagePath = Environment.getDataDirectory() + File.separator
					+ "telvono" + File.separator + "camera" + File.separator;
		}
		
		imageLoader = ImageLoader.getInstance();
		
		map = new TreeMap<String, String>();
		mapKey = new ArrayList<String>();
		mEditor.postDelayed(new Runnable() {

			@Override
			public void run() {
				mEditor.focusEditor();
			}
		}, 300);
	}
	/** 判断sd卡是否存在 */
	private boolean isSdCardExist() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}
	private void setOnClickListener() {
		title_left_btn_layout.setOnClickListener(this);
		btn_commit.setOnClickListener(this);
		title_right_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_right_btn:
			System.out.println("edxitContext +++" + editContext);
			// Matches the storage directory, one directory segment, and then a lazy run ending in
			// a 3–4 character extension. That run may cross further slashes, so
			// ".../telvono/camera/123.jpg" under the storage root matches as a whole.
			String regex = Environment.getExternalStorageDirectory()+"/(.+?/){1}.+?\\.\\w{3,4}";
			Pattern p = Pattern.compile(regex);
			if (TextUtils.isEmpty(editContext)) {
				WWUitls.showToastWithMessage(TelvoNoCommitAnswerActivity.this,
						"回答内容不能为空");
				return;
			} 
			
			Matcher m = p.matcher(editContext);
			// Reset on each release, so a retry after a failure uploads every image again from the
			// first.
			map.clear();
			mapKey.clear();
			num = 0;
			// Each matched path is recorded once with an empty value until its upload fills it in.
			while(m.find()){
				// `put` returns null only for a new key, which keeps `mapKey` free of duplicates
				// and aligned with `map.size()`. Two references to the same photo cause one
				// upload.
				if (map.put(m.group(), "") == null) {
					mapKey.add(m.group());
				}
			}
			// The progress dialog stays up until commit() gets a response or a step before it fails.
			dialog = ProgressDialog.show(TelvoNoCommitAnswerActivity.this, "",
					"数据上传中···");
			dialog.show();
			// Uploads begin only when the STS response has result 1 and non-null data; other
			// outcomes dismiss the dialog.
			requestSTS();
			break;
		case R.id.btn_commit:
			showPicDialog();
			break;
		default:
			break;
		}
	}
	
	private void requestSTS(){
		WWHttpUtils.requestStsIndex(this, new WWHttpRequestCompleteListener() {
			
			@Override
			public void onRequestSuccess(ResponseMsg responseMsg) {
				if(responseMsg != null){
					String data = responseMsg.getResponse();
					String message = responseMsg.getMessage();
					if(responseMsg.getResult() == 1&&data != null){
						handler.sendEmptyMessage(0);
					}else{
						dialog.dismiss();
						WWUitls.showToastWithMessage(TelvoNoCommitAnswerActivity.this, message);
					}
				}
			}
			@Override
			public void onRequestStart() {
				
			}
			@Override
			public void onRequestFail(int errorCode) {
				dialog.dismiss();
			}
		});
	}
	
	// 逐张上传图片，全部完成后替换为网络地址并提交
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// Loads the next path and uploads it; `upPhoto` success increments `num` and posts
				// message 0 again, so uploads run strictly one after another. With no matched
				// paths, this goes straight to `commit`.
				if(num<map.size()){
					showImageBitmap(mapKey.get(num),false);
				}else{
					Iterator<String> mapIterator = map.keySet().iterator(); 
					while(mapIterator.hasNext()){
						String key = mapIterator.next();
						editContext = editContext.replace("file://"+key, "http://images.oss.example/"+map.get(key));
					}
					content = editContext;
					commit();
				}
				break;
			default:
				break;
			}
		};
	};
	
	private void upPhoto(Bitmap bitmap,final String path){
		// The object name comes from `AliOss.getAnswerImageFileName`, and the body is the PNG
		// bytes of the compressed bitmap.
		AliOss.asyncUploadByData(TelvoNoCommitAnswerActivity.this, "telvono",
				AliOss.getAnswerImageFileName(), Bitmap2Bytes(bitmap),
				"image/*", new SaveCallback() {

					@Override
					public void onProgress(String objectKey, int currentSize,
							int totalSize) {
						System.out.println(num + " progress ::::::::::::::::"+currentSize+"  "+totalSize);
					}

					@Override
					public void onFailure(String objectKey, OSSException exception) {
						// Dismissing the dialog must happen on the UI thread. `num` is not
						// advanced, so the upload chain stops here.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								dialog.dismiss();
								WWUitls.showToastWithMessage(TelvoNoCommitAnswerActivity.this, "图片上传失败，请重试");
							}
						});
					}

					@Override
					public void onSuccess(String url) {
						// `handler` was created with the activity on its thread, so the next step
						// runs there even when this callback does not.
						map.put(path, url);
						num++;
						handler.sendEmptyMessage(0);
					}
				});
	}

	private void showPicDialog() {
		AlertDialog dialog = new AlertDialog.Builder(TelvoNoCommitAnswerActivity.this).
				setTitle("选择照片")
				.setNegativeButton("相册",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								Intent intent = new Intent("android.intent.action.PICK", null);
								intent.setType("image/*");
								startActivityForResult(intent, PICK_FROM_ALBUM);
							}
						})
				.setPositiveButton("拍照",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								File cameraFile = new File(tempImagePath);
								if (cameraFile != null && !cameraFile.exists()) {
									WWUitls.doMkdir(cameraFile);
								}
								// A timestamp name gives each photo its own file in the camera
								// directory.
								tempImageName = System.currentTimeMillis() + ".jpg";
								imageUri = Uri.fromFile(new File(tempImagePath + tempImageName));
								Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
								intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
								startActivityForResult(intent, PICK_FROM_CAMERA);
							}
						}).create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case PICK_FROM_CAMERA:
			if (resultCode == RESULT_OK) {
				// The photo was written to the `EXTRA_OUTPUT` file, so the saved path is used and
				// the returned Intent is ignored.
				setAgentIcon(tempImagePath + tempImageName);
			}
			break;
		case PICK_FROM_ALBUM:
			// A null Intent, such as from cancelling the picker, is ignored; the result code is
			// not checked.
			if (data != null) {
				Uri uri = data.getData();
				String path = Util.getImageAbsolutePath(this, uri);
				setAgentIcon(path);
			}
			break;
		default:
			break;
		}
	}

	private void setAgentIcon(String path) {
		avatar_path = path;
		showImageBitmap(avatar_path,true);
	}
	
	/**
	 * With `insertImage` true, a loaded image is inserted into the editor. With false, a
	 * compressed copy is uploaded, and a load failure closes the dialog and ends the release.
	 */
	private void showImageBitmap(final String path,final boolean insertImage){
		 imageLoader.loadImage("file://"+path, new ImageLoadingListener() {


       public void onLoadingStarted(String imageUri, View view) {
         
       }

       public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
         if(!insertImage){
        	 dialog.dismiss();
        	 WWUitls.showToastWithMessage(TelvoNoCommitAnswerActivity.this, "图片上传失败，请重试");
         }
       }

       @Override
       public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
         if(insertImage){
        	 mEditor.insertImage("file://"+path,"dachshund");
         }else{
        	 upPhoto(BitmapCompress.comp(loadedImage), path);
         }
       }

       @Override
       public void onLoadingCancelled(String imageUri, View view) {
         
       }
     });
	}
	
	private byte[] Bitmap2Bytes(Bitmap bitmap){
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}

	/**
	 * Sends `id` (null for a new answer), `qid`, the rewritten `content` and two empty strings.
	 */
	private void commit() {
		WWHttpUtils.requestQuestionAddAnswer(TelvoNoCommitAnswerActivity.this,
				new WWHttpRequestCompleteListener() {

					@Override
					public void onRequestSuccess(ResponseMsg responseMsg) {
						if (responseMsg != null) {
							String data = responseMsg.getResponse();
							String message = responseMsg.getMessage();
							if (responseMsg.getResult() == 1 && data != null) {
								// Result code 1002 is returned to the calling activity before the
								// screen finishes.
								setResult(1002);
								if (dialog != null) {
									dialog.dismiss();
								}
								if (answerInfo != null) {
									WWUitls.showToastWithMessage(getApplicationContext(),
											"修改回答成功");
								} else {
									// The new answer's id is parsed from the response JSON; on any
									// parse error it stays null and the event is logged with null.
									// This local `map` hides the field of the same name.
									String  id = null;
									try {
										JSONObject json = new JSONObject(data);
										id = json.getString("id");
									} catch (Exception e) {
									}
									
									HashMap<String, String>  map = new HashMap<String, String>();
									map.put("回答ID", id);
									MobclickAgent.onEvent(getApplicationContext(), "answer",map);
									WWUitls.showToastWithMessage(getApplicationContext(),
											"添加回答成功");
								}
								finish();
							} else {
								if (dialog != null) {
									dialog.dismiss();
								}
								WWUitls.showToastWithMessage(getApplicationContext(), message);
							}
						}
					}

					@Override
					public void onRequestStart() {

					}

					@Override
					public void onRequestFail(int errorCode) {
						// A failed request only closes the progress dialog and shows no message.
						if (dialog != null) {
							dialog.dismiss();
						}
					}
				}, id, qid, content, "", "");
	}
}
