/*
 * Loads a custom font for a TextView from the app's assets, once during construction and again
 * whenever a new path is set.
 */
package com.dornelor.calculator.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dornelor.calculator.R;

/**
 * TextView that takes a typeface from an asset path. The path comes from the fontPath attribute
 * or from setTypeface(String).
 */
@SuppressLint("AppCompatCustomView")
public class MyTextView extends TextView{

    public String fontPath = null;
    public Context context;

    public MyTextView(Context context) {
        // Every constructor ends in the three-argument one, so attributes are always read.
        this(context, null);
    }

    public MyTextView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public MyTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        loadAttributes(attrs);
    }



    public final void loadAttributes(AttributeSet attrs) {
        // Reads the same styleable the edit text class uses, and recycles the array before any
        // font work.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TypefaceEditText);
        fontPath = typedArray.getString(R.styleable.TypefaceEditText_fontPath);
        typedArray.recycle();

        if (!TextUtils.isEmpty(fontPath)){
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), fontPath);
            setTypeface(typeface);
        }
    }

    /**
     * Null or empty paths are ignored, leaving the typeface and fontPath unchanged.
     */
    public void setTypeface(String assetPath){
        if (!TextUtils.isEmpty(assetPath)){
            this.fontPath = assetPath;
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), fontPath);
            setTypeface(typeface);
        }
    }

}
