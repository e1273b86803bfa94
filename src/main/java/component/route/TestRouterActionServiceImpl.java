/*
 * Test action service registered at /testModule/action; for method "firstTestMethod" it shows a
 * toast with the docId query value and ignores any other method.
 */
package component.route;

import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * 路由服务-单测类
 */
@Route(path = "/testModule/action")
public class TestRouterActionServiceImpl extends BaseRouterActionService {

    private static final String FIRST_TEST_METHOD = "firstTestMethod";

    @Override
    public void dispatchMethod(String actionMethod, Uri actionUri) {
        if(TextUtils.isEmpty(actionMethod) || actionUri == null) {
            return;
        }

        // Case-sensitive, so the URL's last path segment must be exactly "firstTestMethod".
        if(FIRST_TEST_METHOD.equals(actionMethod)) {
            String docId = actionUri.getQueryParameter("docId");
            showToast("docId=" + docId);
        }
    }

    private void showToast(String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
