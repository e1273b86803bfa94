/*
 * Callbacks the agreement bridge calls on its page: record acceptance, or open either agreement
 * page.
 */
package com.solnezo.app.common.view;

import service.web.panel.BasisView;
import service.web.panel.WebFlow;

/**
 * 协议公共展示协议
 */
public interface AgreementView extends BasisView,WebFlow {

    void onAgree();
    void openUserAgreement(String url);
    void openPrivacyPolicy(String url);
}
