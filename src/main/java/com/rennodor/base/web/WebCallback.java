package com.rennodor.base.web;

import java.io.Serializable;

public interface WebCallback
extends Serializable
{
  void onPageResult(boolean loaded, String url);
}
