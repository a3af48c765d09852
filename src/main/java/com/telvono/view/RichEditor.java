package com.telvono.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ww.wwutils.WWScreenUtils;

/**
 * 回答编辑器：图文内容以HTML读写（android.text.Html），图片为&lt;img src&gt;，每次内容变化都把HTML交给OnTextChangeListener
 */
public class RichEditor extends EditText implements Html.ImageGetter {

	public interface OnTextChangeListener {
		void onTextChange(String text);
	}

	private OnTextChangeListener mTextChangeListener;

	public RichEditor(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.TOP | Gravity.LEFT);
	}

	public void setOnTextChangeListener(OnTextChangeListener listener) {
		mTextChangeListener = listener;
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		notifyTextChange();
	}

	/** Html.toHtml把ASCII以外的字符写成&#N;，交出前还原为字符本身（&lt; &gt; &amp;不变） **/
	private void notifyTextChange() {
		if (mTextChangeListener != null) {
			// Example: &#233; is above 0x7E and becomes the character é, while an entity at or
			// below 0x7E is appended unchanged.
			Matcher m = Pattern.compile("&#(\\d+);").matcher(Html.toHtml(getText()));
			StringBuffer html = new StringBuffer();
			while (m.find()) {
				int c = Integer.parseInt(m.group(1));
				// Only code points above 0x7E are substituted, so the replacement can never be '$'
				// or a backslash, which appendReplacement would treat specially.
				m.appendReplacement(html, c > 0x7E ? new String(Character.toChars(c)) : m.group());
			}
			m.appendTail(html);
			mTextChangeListener.onTextChange(html.toString());
		}
	}

	/** 字号和高度按1080宽的设计稿换算 **/
	public void setEditorFontSize(int size) {
		// Uses COMPLEX_UNIT_PX so the already-scaled pixel value is not scaled again by density.
		setTextSize(TypedValue.COMPLEX_UNIT_PX, WWScreenUtils.getScalePxValue(size));
	}

	public void setEditorHeight(int height) {
		setMinHeight(WWScreenUtils.getScalePxValue(height));
	}

	/**
	 * 载入已有内容。监听者可能在此之后才设置，所以载入完成后再通知一次
	 */
	public void setHtml(String html) {
		// Passing this as the ImageGetter makes each img tag call getDrawable while the HTML is
		// parsed.
		setText(Html.fromHtml(html, this, null));
		// setText has already triggered onTextChanged. This posted call runs after the current
		// UI-thread work, so it reaches a listener registered right after setHtml.
		post(new Runnable() {
			@Override
			public void run() {
				notifyTextChange();
			}
		});
	}

	/**
	 * 在光标处插入图片
	 */
	public void insertImage(String url, String alt) {
		// getSelectionStart returns -1 when there is no cursor, so the image is then inserted at
		// the beginning.
		getText().insert(Math.max(getSelectionStart(), 0),
				Html.fromHtml("<img src=\"" + url + "\" alt=\"" + alt + "\">", this, null));
	}

	public void focusEditor() {
		requestFocus();
		// Moves the cursor to the end of the content before asking for the soft keyboard.
		setSelection(length());
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT);
	}

	/**
	 * 本地图片（file://）缩放到编辑器宽度显示；网络图片返回null，由Html显示占位图，src不变
	 */
	@Override
	public Drawable getDrawable(String source) {
		if (!source.startsWith("file://")) {
			return null;
		}
		// loadImageSync blocks the calling thread while decoding, and Html.fromHtml calls this
		// from setHtml and insertImage.
		Bitmap bitmap = ImageLoader.getInstance().loadImageSync(source);
		if (bitmap == null) {
			return null;
		}
		// Example: a 1000 px content width and a 2000x1500 bitmap give bounds 1000x750. A bitmap
		// narrower than the content keeps its own size, as does any bitmap before layout, when
		// width is 0 or less.
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		if (width <= 0 || width > bitmap.getWidth()) {
			width = bitmap.getWidth();
		}
		Drawable drawable = new BitmapDrawable(getResources(), bitmap);
		drawable.setBounds(0, 0, width, bitmap.getHeight() * width / bitmap.getWidth());
		return drawable;
	}
}
