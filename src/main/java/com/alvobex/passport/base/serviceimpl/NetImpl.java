/*
 * Gives the network service the shared CityHostConfig and SwitchStudentConfig. Each is obtained
 * through its getInstance on every call rather than created here.
 */
package com.alvobex.passport.base.serviceimpl;

import pass.service.net.config.CityHostConfig;
import pass.service.net.config.SwitchStudentConfig;

import service.interfaces.pass.INetService;

public class NetImpl implements INetService {
    @Override
    public CityHostConfig getCityHostConfig() {
        return CityHostConfig.getInstance();
    }

    @Override
    public SwitchStudentConfig getSwitchStudentConfig() {
        return SwitchStudentConfig.getInstance();
    }

}
