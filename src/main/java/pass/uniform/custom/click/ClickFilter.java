package pass.uniform.custom.click;

import uniform.custom.utils.ClickThrottle;

/**
 * The passport's name for ClickThrottle (isFastClick).
 */
public class ClickFilter extends ClickThrottle {
}
