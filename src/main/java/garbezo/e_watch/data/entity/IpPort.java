/*
 * Immutable server address setting: host, port and a flag marking the default entry; the flag is a
 * Boolean and may be null.
 */
package garbezo.e_watch.data.entity;

/**
 * 服务器地址设置
 */
public class IpPort {
    private Boolean isDefault;
    private String ip;
    private int port;

    public IpPort(Boolean isDefault, String ip, int port) {
        this.isDefault = isDefault;
        this.ip = ip;
        this.port = port;
    }

    public Boolean isDefault() {
        return isDefault;
    }

    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }
}
