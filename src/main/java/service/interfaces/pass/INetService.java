/*
 * Hands out the CityHostConfig and SwitchStudentConfig host configurations to callers in the pass
 * package.
 */
package service.interfaces.pass;

import pass.service.net.config.CityHostConfig;
import pass.service.net.config.SwitchStudentConfig;

public interface INetService {
    CityHostConfig getCityHostConfig();

    SwitchStudentConfig getSwitchStudentConfig();
}
