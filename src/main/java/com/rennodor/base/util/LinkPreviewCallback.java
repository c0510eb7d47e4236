package com.rennodor.base.util;

import java.io.Serializable;

public interface LinkPreviewCallback
extends Serializable
{
  public abstract void onUrlFound(String paramString);
}
