package com.rennodor.base.util;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MidImageView extends ImageView
{
  private boolean frameReady = false;
  private Matrix matrix = new Matrix();

  public MidImageView(Context context)
  {
    this(context, null, 0);
  }

  public MidImageView(Context context, AttributeSet attrs)
  {
    this(context, attrs, 0);
  }

  public MidImageView(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
  }

  // Scales the drawable to cover the view, centered horizontally and aligned to the top
  private void applyTopCrop(int width, int height)
  {
    if (!this.frameReady)
      return;
    Drawable drawable = getDrawable();
    if (drawable == null)
      return;
    int drawableWidth = drawable.getIntrinsicWidth();
    int drawableHeight = drawable.getIntrinsicHeight();
    float viewWidth = width;
    float viewHeight = height;
    float scale = Math.max(viewHeight / drawableHeight, viewWidth / drawableWidth);
    this.matrix.setTranslate(-drawableWidth / 2.0F, 0.0F);
    this.matrix.postScale(scale, scale, 0.0F, 0.0F);
    this.matrix.postTranslate(viewWidth / 2.0F, 0.0F);
    setImageMatrix(this.matrix);
  }

  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    int width = getMeasuredWidth();
    setMeasuredDimension(width, width);
  }

  protected boolean setFrame(int left, int top, int right, int bottom)
  {
    boolean changed = super.setFrame(left, top, right, bottom);
    if (changed)
    {
      this.frameReady = true;
      applyTopCrop(right - left, bottom - top);
    }
    return changed;
  }

  public void setImageDrawable(Drawable drawable)
  {
    super.setImageDrawable(drawable);
    applyTopCrop(getWidth(), getHeight());
  }

  public void setImageResource(int resId)
  {
    super.setImageResource(resId);
    applyTopCrop(getWidth(), getHeight());
  }

  public void setImageURI(Uri uri)
  {
    super.setImageURI(uri);
    applyTopCrop(getWidth(), getHeight());
  }
}
