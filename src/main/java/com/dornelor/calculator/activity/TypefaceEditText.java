/*
 * An EditText that applies a font loaded from an asset path, read from the fontPath attribute when
 * inflated from XML or set later through setTypeface(String).
 */
package com.dornelor.calculator.activity;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;

import com.dornelor.calculator.R;

public class TypefaceEditText extends EditText {
	
	public String fontPath = null;
	public Context context;
	
	/**
	 * This constructor skips loadAttributes, so fontPath stays null and the default typeface stays
	 * until setTypeface(String) is called.
	 */
	public TypefaceEditText(Context context) {
		 super(context, null);
		 this.context = context;
	}
	
	public TypefaceEditText(Context context, AttributeSet attrs) {
		super(context, attrs);		
		this.context = context;
		loadAttributes(attrs);
	}
	
	public final void loadAttributes(AttributeSet attrs) {
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TypefaceEditText);
		fontPath = typedArray.getString(R.styleable.TypefaceEditText_fontPath);
		typedArray.recycle();
		
		if (!TextUtils.isEmpty(fontPath)){
			Typeface typeface = Typeface.createFromAsset(context.getAssets(), fontPath);
			setTypeface(typeface);
		}
	}
	
	/**
	 * Null or empty paths are ignored; otherwise the path is stored and the asset font replaces
	 * the current typeface.
	 */
	public void setTypeface(String assetPath){
		if (!TextUtils.isEmpty(assetPath)){
			this.fontPath = assetPath;
			Typeface typeface = Typeface.createFromAsset(context.getAssets(), fontPath);
			setTypeface(typeface);
		}
	}
	
	
}
