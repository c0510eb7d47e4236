package com.rennodor.base.util;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegexUtil
{
  public static String firstGroup(String text, String regex, int group)
  {
    Matcher matcher = Pattern.compile(regex).matcher(text);
    String match = matcher.find() ? matcher.group(group) : "";
    return LinkPreviewFetcher.normalizeWhitespace(match);
  }

  public static List<String> allGroups(String text, String regex, int group)
  {
    ArrayList<String> matches = new ArrayList<String>();
    Matcher matcher = Pattern.compile(regex).matcher(text);
    while (matcher.find())
      matches.add(LinkPreviewFetcher.normalizeWhitespace(matcher.group(group)));
    return matches;
  }
}
