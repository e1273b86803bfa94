package com.solnezo.app.main.data.model;

import service.net.model.BaseModel;

/**
 * The server's answer to a popup result report (no field of it is read).
 */
public class CommonResultEntity extends BaseModel<CommonResultEntity> {
}
