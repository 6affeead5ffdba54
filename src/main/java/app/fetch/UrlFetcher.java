/*
 * Requests a list of URLs in a ring, starting at index, until one succeeds. Each attempt adds a t
 * time parameter, observes on the main thread and maps the result through ConfigTask. On any
 * error, FallbackFetchStep calls fetchWithRetry again with the next index. Starting with index 0
 * and stopIndex 0, every URL is tried once.
 */
package app.fetch;

import app.home.TaskCallback;

import app.network.ApiRequest;
import app.network.ConfigTask;

import app.error.ApiException;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;


import android.net.Uri;
import android.util.Log;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;


public abstract class UrlFetcher {
  /**
   * This counter starts at 1 and is shared with DownloadOrRegister's temp names; being atomic,
   * each concurrent caller gets a distinct value.
   */
  public static final AtomicInteger requestCounter = new AtomicInteger(1);

  /**
   * 请求链接列表中下标为index的链接，失败时依次改用下一个链接，回到stopIndex时返回错误
   * @param index 链接在链接列表的下标
   * @param stopIndex 循环结束的下标
   * @param urls 链接列表
   * @return Observable对象
   */
  public static Single fetchWithRetry(final int index, final int stopIndex, final List<String> urls) {
    if (index >= urls.size()) {
      // An index past the end yields an error Single instead of throwing.
      return Single.error(new ApiException("IndexOutOfBounds. Index: " + index + ", Size: " + urls.size(), 0, null));
    }
    String url = urls.get(index);

    // 链接没有参数t时追加当前时间作为参数t
    {
      String currentTime = String.valueOf(System.currentTimeMillis());

      String newUrl = null;
      try {
        Uri tmpUri = Uri.parse(url);
        String curT = tmpUri.getQueryParameter("t");
        // An existing t parameter is kept as it is.
        if(curT == null) tmpUri = tmpUri.buildUpon().appendQueryParameter("t", currentTime).build();
        newUrl = tmpUri.toString();
      } catch (Throwable th) {
        Log.e("com.calvenia.core.utils.UriUtil","appendQuery failed. url: " + url + ", key: t" + ", value: " + currentTime + ", override" + false, th);
      }
      // If parsing fails, the original URL is used unchanged.
      if(newUrl != null) {
        url = newUrl;
      }
    }
    ApiRequest request = new ApiRequest(url);
    request.httpMethod = 0;
    request.verifyFlag = Boolean.TRUE;
    request.includeToken = false;
    request.includeDevice = false;
    Single observed = request.execute(new TaskCallback(10)).observeOn(AndroidSchedulers.mainThread());
    // ConfigTask receives the URL without the added t parameter.
    ConfigTask configTask = new ConfigTask(urls.get(index), 4);
    Single mapped = observed.map(configTask);
    FallbackFetchStep fallback = new FallbackFetchStep(index, stopIndex, urls);
    return mapped.onErrorResumeNext(fallback);
  }
}
