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

  public MidImageView(Context paramContext)
  {
    this(paramContext, null, 0);
  }

  public MidImageView(Context paramContext, AttributeSet paramAttributeSet)
  {
    this(paramContext, paramAttributeSet, 0);
  }

  public MidImageView(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
  }

  // Scales the drawable to cover the view, centered horizontally and aligned to the top
  private void applyCenterCrop(int paramInt1, int paramInt2)
  {
    if (!this.frameReady)
      return;
    Drawable localDrawable = getDrawable();
    if (localDrawable == null)
      return;
    Matrix localMatrix = this.matrix;
    int i = localDrawable.getIntrinsicWidth();
    int j = localDrawable.getIntrinsicHeight();
    float f1 = paramInt1;
    float f2 = paramInt2;
    float f3 = Math.max(f2 / j, f1 / i);
    localMatrix.setTranslate(-i / 2.0F, 0.0F);
    localMatrix.postScale(f3, f3, 0.0F, 0.0F);
    localMatrix.postTranslate(f1 / 2.0F, 0.0F);
    setImageMatrix(this.matrix);
  }

  protected void onMeasure(int paramInt1, int paramInt2)
  {
    super.onMeasure(paramInt1, paramInt2);
    int width = getMeasuredWidth();
    setMeasuredDimension(width, width);
  }

  protected boolean setFrame(int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
    boolean bool = super.setFrame(paramInt1, paramInt2, paramInt3, paramInt4);
    if (bool)
    {
      this.frameReady = true;
      applyCenterCrop(paramInt3 - paramInt1, paramInt4 - paramInt2);
    }
    return bool;
  }

  public void setImageDrawable(Drawable paramDrawable)
  {
    super.setImageDrawable(paramDrawable);
    applyCenterCrop(getWidth(), getHeight());
  }

  public void setImageResource(int paramInt)
  {
    super.setImageResource(paramInt);
    applyCenterCrop(getWidth(), getHeight());
  }

  public void setImageURI(Uri paramUri)
  {
    super.setImageURI(paramUri);
    applyCenterCrop(getWidth(), getHeight());
  }
}
