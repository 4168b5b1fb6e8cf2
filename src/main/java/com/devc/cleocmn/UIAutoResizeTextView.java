package com.devc.cleocmn;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.TextViewCompat;

/**
 * A text view whose text shrinks to fit the size it is capped at.
 */
public class UIAutoResizeTextView extends AppCompatTextView
{
	public UIAutoResizeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TextViewCompat.setAutoSizeTextTypeWithDefaults(this, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
	}
	
	public void setMaxSize(int width, int height) {
		setMaxWidth(width);
		setMaxHeight(height);
	}
}
