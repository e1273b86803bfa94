package uniform.custom.utils;

public final class UrlEncodeHelper {

  /**
   * 对url编码, 如果需要的话
   * @param originalUrl  源url
   * @param needEncode  要不要编码
   * @return 返回编码后的url
   */
  public static String encodeIfNeeded(String originalUrl, boolean needEncode) {
    return (originalUrl != null && needEncode) ? UrlUtils.encodeUrl(originalUrl) : originalUrl;
  }

}
