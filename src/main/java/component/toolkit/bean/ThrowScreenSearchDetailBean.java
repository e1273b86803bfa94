/*
 * Serializable record of one found device: its name, ip and uid, plus whether a TV connected to it
 * successfully.
 */
package component.toolkit.bean;

import java.io.Serializable;

public class ThrowScreenSearchDetailBean implements Serializable {
    /**
     * 设备的名称
     */
    private String name = "";
    /**
     * 设备的ip
     */
    private String ip;
    /**
     * 设备的uid
     */
    private String uid;
    /**
     * 是否被tv连接成功
     */
    private boolean isConnect;

    public String getIp() {
        return ip;
    }

    /**
     * name starts as an empty string, while ip and uid start as null.
     */
    public String getName() {
        return name;
    }

    public String getUid() {
        return uid;
    }

    /**
     * The field isConnect gives the bean accessors isConnect and setConnect, that is, a property
     * named connect.
     */
    public boolean isConnect() {
        return isConnect;
    }

    public void setConnect(boolean connect) {
        isConnect = connect;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        // The connection flag is left out of this text.
        return "ThrowScreenSearchDetailBean{" +
                "name='" + name + '\'' +
                ", ip='" + ip + '\'' +
                ", uid='" + uid + '\'' +
                '}';
    }
}
