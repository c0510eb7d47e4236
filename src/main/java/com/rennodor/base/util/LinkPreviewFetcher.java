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

  public LinkPreviewFetcher(Context context, String url, LinkPreviewCallback callback)
  {
    this.callback = callback;
    this.context = context;
    new FetchTask().execute(new String[] { url });
  }

  public static String normalizeWhitespace(String text)
  {
    return text.replaceAll("\\s+", " ").replace("\n", " ").replace("\r", " ").trim();
  }

  private void putIfNotEmpty(HashMap<String, String> map, String key, String value)
  {
    if ((value != null) && (value.length() > 0))
      map.put(key, value);
  }

  private HashMap<String, String> parseOgVideoUrl(String html)
  {
    HashMap<String, String> result = new HashMap<String, String>();
    result.put("url", "");
    for (String meta : RegexUtil.allGroups(html, "<meta(.*?)>", 1))
    {
      if (meta.toLowerCase().contains("property=\"og:video:url\""))
      {
        putIfNotEmpty(result, "url", extractContentAttr(meta));
        break;
      }
    }
    return result;
  }

  private String extractText(String html)
  {
    return Jsoup.parse(html).text();
  }

  private String extractContentAttr(String meta)
  {
    return extractText(RegexUtil.firstGroup(meta, "content=\"(.*?)\"", 1));
  }

  public class FetchTask extends AsyncTask
  {
    private String url;
    private String videoUrl;

    public FetchTask()
    {
    }

    protected Void fetchVideoUrl(String[] urls)
    {
      this.url = urls[0];
      try
      {
        Document document = Jsoup.connect(this.url).userAgent("Mozilla").get();
        this.videoUrl = LinkPreviewFetcher.this.parseOgVideoUrl(LinkPreviewFetcher.normalizeWhitespace(document.toString())).get("url");
        return null;
      }
      catch (Exception e)
      {
        return null;
      }
    }

    protected void deliverResult(Void result)
    {
      super.onPostExecute(result);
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
