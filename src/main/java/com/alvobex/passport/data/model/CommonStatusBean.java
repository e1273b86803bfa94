package com.alvobex.passport.data.model;

import pass.service.net.model.BaseModel;

/**
 * An answer whose data nobody reads; only success or failure matters.
 */
public class CommonStatusBean extends BaseModel<CommonStatusBean> {
}
