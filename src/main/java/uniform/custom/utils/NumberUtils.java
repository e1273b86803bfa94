/*
 * Number helpers: HALF_UP rounding through BigDecimal, turning percent strings into fractions as
 * doubles or as two-decimal text, and the law of cosines.
 */
package uniform.custom.utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class NumberUtils {
  private NumberUtils() {
  }

  public static double roundDouble(final double r, final int decimal) {
    // BigDecimal.valueOf goes through the double's shortest decimal string, so 2.675 with decimal
    // 2 rounds up to 2.68.
    return BigDecimal.valueOf(r).setScale(decimal, BigDecimal.ROUND_HALF_UP).doubleValue();
  }

  /**
   * 百分数字转换成小数并四舍五入
   */
  public static double percentToRoundedDouble(String number, int decimal) {
    if (null == number) {
      return 0.0;
    }

    double value = 0.0;
    try {
      // If parsing throws, value stays 0.0, so unparsable text returns 0.0, the same as null.
      value = Double.parseDouble(number);
      value = value / 100.0;
      value = roundDouble(value, decimal);
    } catch (Exception e) {
      e.printStackTrace();
    }

    return value;
  }

  /**
   * 格式化字符串为百分比显示
   * @param number 百分数
   * @return 专为需要2位小数的，把百分数改为小数，并且格式化
   */
  public static String formatPercent(String number) {
    if (null == number) {
      return "";
    }
    String value = "";
    try {
      double num = Double.parseDouble(number);
      num = num / 100;
      // Input "5" becomes 0.05 and prints as "0.05"; "12.345" becomes 0.12345 and prints as
      // "0.12".
      DecimalFormat decimalFormat = new DecimalFormat("0.00");// 构造方法的字符格式这里如果小数不足2位，会以0补足
      value = decimalFormat.format(num);// format 返回的是字符串
    } catch (Exception e) {
      e.printStackTrace();
    }
    return value;
  }

  /**
   * 计算余弦， 三边求余弦
   */
  public static float computeCosineAngle( float edgeA,
      float edgeB, float edgeC) {
    // 余弦定理，三边求余弦
    float cosC = (edgeA * edgeA + edgeB * edgeB - edgeC * edgeC) / (2 * edgeA * edgeB);

    // For sides 3, 4 and 5 the result is (9 + 16 - 25) / 24 = 0, a right angle at C; a zero edgeA
    // or edgeB gives NaN or infinity.
    return cosC;
  }
}
