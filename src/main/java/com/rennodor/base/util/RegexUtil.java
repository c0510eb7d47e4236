package com.rennodor.base.util;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegexUtil
{
  public static String firstGroup(String paramString1, String paramString2, int paramInt)
  {
    Matcher localMatcher = Pattern.compile(paramString2).matcher(paramString1);
    String str = localMatcher.find() ? localMatcher.group(paramInt) : "";
    return LinkPreviewFetcher.normalizeWhitespace(str);
  }

  public static List<String> allGroups(String paramString1, String paramString2, int paramInt)
  {
    ArrayList localArrayList = new ArrayList();
    Matcher localMatcher = Pattern.compile(paramString2).matcher(paramString1);
    while (localMatcher.find())
      localArrayList.add(LinkPreviewFetcher.normalizeWhitespace(localMatcher.group(paramInt)));
    return localArrayList;
  }
}
