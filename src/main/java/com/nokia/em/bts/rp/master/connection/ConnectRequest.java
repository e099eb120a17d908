package com.nokia.em.bts.rp.master.connection;

/**
 * The handshake request of a connection, and what the station answered to it.
 */
class ConnectRequest {

    private boolean accepted;
    private String protocolVersion;
    private String softwareVersion;
    private HttpMessage response;

    boolean isAccepted() {
        return accepted;
    }

    void setAccepted(boolean accepted) {
        this.accepted = accepted;
    }

    String getProtocolVersion() {
        return protocolVersion;
    }

    void setProtocolVersion(String protocolVersion) {
        this.protocolVersion = protocolVersion;
    }

    String getSoftwareVersion() {
        return softwareVersion;
    }

    void setSoftwareVersion(String softwareVersion) {
        this.softwareVersion = softwareVersion;
    }

    /**
     * Returns the station's answer; none where no station was asked.
     *
     * @return response, or null
     */
    HttpMessage getResponse() {
        return response;
    }
}
