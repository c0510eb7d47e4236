package com.rennodor.base.util;

import android.content.Context;
import android.os.AsyncTask;

import java.util.HashMap;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class LinkPreviewFetcher
{
  private LinkPreviewCallback callback;
  private Context context;

  public LinkPreviewFetcher(Context paramContext, String paramString, LinkPreviewCallback paramLinkPreviewCallback)
  {
    this.callback = paramLinkPreviewCallback;
    this.context = paramContext;
    new FetchTask().execute(new String[] { paramString });
  }

  public static String normalizeWhitespace(String paramString)
  {
    return paramString.replaceAll("\\s+", " ").replace("\n", " ").replace("\r", " ").trim();
  }

  private void putIfNotEmpty(HashMap<String, String> paramHashMap, String paramString1, String paramString2)
  {
    if ((paramString2 != null) && (paramString2.length() > 0))
      paramHashMap.put(paramString1, paramString2);
  }

  private HashMap<String, String> parseOgVideoUrl(String paramString)
  {
    HashMap<String, String> localHashMap = new HashMap<String, String>();
    localHashMap.put("url", "");
    for (String str : RegexUtil.allGroups(paramString, "<meta(.*?)>", 1))
    {
      if (str.toLowerCase().contains("property=\"og:video:url\""))
      {
        putIfNotEmpty(localHashMap, "url", extractContentAttr(str));
        break;
      }
    }
    return localHashMap;
  }

  private String extractText(String paramString)
  {
    return Jsoup.parse(paramString).text();
  }

  private String extractContentAttr(String paramString)
  {
    return extractText(RegexUtil.firstGroup(paramString, "content=\"(.*?)\"", 1));
  }

  public class FetchTask extends AsyncTask
  {
    private String url;
    private String videoUrl;

    public FetchTask()
    {
    }

    protected Void fetchVideoUrl(String[] paramArrayOfString)
    {
      this.url = paramArrayOfString[0];
      try
      {
        Document localDocument = Jsoup.connect(this.url).userAgent("Mozilla").get();
        this.videoUrl = ((String)LinkPreviewFetcher.this.parseOgVideoUrl(LinkPreviewFetcher.normalizeWhitespace(localDocument.toString())).get("url"));
        return null;
      }
      catch (Exception localException)
      {
        return null;
      }
    }

    protected void deliverResult(Void paramVoid)
    {
      super.onPostExecute(paramVoid);
      LinkPreviewFetcher.this.callback.onUrlFound(this.videoUrl);
    }

    protected Object doInBackground(Object[] params) {
      return fetchVideoUrl((String[]) params);
    }

    protected void onPostExecute(Object o) {
      deliverResult((Void) o);
    }
  }
}
