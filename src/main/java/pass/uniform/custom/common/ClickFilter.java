package pass.uniform.custom.common;

import uniform.custom.utils.ClickThrottle;

/**
 * The passport's name for ClickThrottle (isFastClick).
 */
public class ClickFilter extends ClickThrottle {
}
