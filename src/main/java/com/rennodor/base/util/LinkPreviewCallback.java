package com.rennodor.base.util;

import java.io.Serializable;

public interface LinkPreviewCallback
extends Serializable
{
  void onUrlFound(String url);
}
