package uniform.custom.utils;

import android.content.Context;

public class ColorUtil {
	/**
	 * 16进制的颜色值
	 * @param context
	 * @param resId
	 * @return
	 */
	public static String getHexColor(Context context,int resId){
		StringBuffer sb =new StringBuffer();
		int color=context.getResources().getColor(resId);
	    // Only red, green and blue are written, two lowercase hex digits each, and alpha is dropped.
	    // 0xFF336699 gives "336699", 0xFF0A0B0C gives "0a0b0c".
	    sb.append(String.format("%02x", (color & 0xFF0000) >> 16));
	    sb.append(String.format("%02x", (color & 0x00FF00) >> 8));
	    sb.append(String.format("%02x", (color & 0x0000FF)));
		return sb.toString();
	}
}
