/*
 * Declares a debug flag plus offline and online host strings for two kinds of host.
 */
package component.net.host;

public interface IHostConfig {
    boolean isDebug();
    String getServerOfflineHost();
    String getServerOnlineHost();
    String getFEOfflineHost();
    String getFEOnlineHost();
}
