package uniform.custom.utils;

import android.text.TextUtils;

import component.toolkit.utils.LogUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class UrlUtils {
  /**
   * 对Url进行单次解转义，包括所有的%xx转义串。 iso8859-1以外的编码，请使用系统自带的{@link java.net.URLDecoder}
   */
  public static String decodePercentEscapes(String url) {
    int startPos = 0;
    while (true) {
      int percentPos = url.indexOf('%', startPos);
      if ((percentPos == -1) || (percentPos >= (url.length() - 2))) {
        break;
      }

      startPos = percentPos + 1;
      if (!isHexChar(url.charAt(startPos)) || !isHexChar(url.charAt(percentPos + 2))) {
        continue;
      }

      char decodeValue = 0;
      try {
        decodeValue = (char) Integer.decode("0x" + url.substring(startPos, percentPos + 3))
            .intValue();
      } catch (Exception e) {
        e.printStackTrace();
      }

      url = url.substring(0, percentPos) + decodeValue + url.substring(percentPos + 3);
    }

    return url;
  }

  private static boolean isHexChar(char ch) {
    return ((ch >= '0') && (ch <= '9')) || ((ch >= 'a') && (ch <= 'f'))
        || ((ch >= 'A') && (ch <= 'F'));
  }

  public static String getFileExtension(String url) {
    String ext = "";
    if (!TextUtils.isEmpty(url)) {
      // Only the file name counts: the query and fragment are cut off, and a dot before the last
      // '/' belongs to a directory.
      String path = url.split("[?#]")[0];
      int dotIdx = path.lastIndexOf('.');
      if (dotIdx != -1 && dotIdx > path.lastIndexOf('/')) {
        ext = path.substring(dotIdx + 1).toLowerCase().intern();
      }
    }

    return ext;
  }

  /**
   * 解码url
   *
   * @param url 要解码的url
   * @return 返回解码后的字符串
   */
  public static String decodeUrl(String url) {
    String s = "";
    try {
      if (!TextUtils.isEmpty(url)) {
        s = URLDecoder.decode(url, "utf-8");
      }
    } catch (UnsupportedEncodingException e) {
      LogUtils.e("urlDecode", e.getMessage());
    } catch (Exception e) {
      LogUtils.e("urlDecode", e.getMessage());
      // A stray '%' leaves the URL as it came rather than losing it.
      s = url;
    }

    return s;
  }

  /**
   * 对URL中的汉字进行转码
   *
   * @param urlStr 要转码的的url
   * @return 返回转码后的url
   */
  public static String encodeUrl(String urlStr) {
    String s = "";
    try {
      if (!TextUtils.isEmpty(urlStr)) {
        s = URLEncoder.encode(urlStr, "utf-8");
      }
    } catch (UnsupportedEncodingException e) {
      LogUtils.e("urlencode", e.getMessage());
    } catch (Exception e) {
      LogUtils.e("urlencode", e.getMessage());
    }

    return s;
  }
}
