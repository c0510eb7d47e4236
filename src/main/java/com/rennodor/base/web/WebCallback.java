package com.rennodor.base.web;

import java.io.Serializable;

public abstract interface WebCallback
extends Serializable
{
  public abstract void onPageResult(boolean paramBoolean, String paramString);
}
