package com.nokia.em.bts.rp.master.connection;

/**
 * A reply of the station: its HTTP status code and its body.
 */
public class HttpMessage {

    private final int statusCode;
    private final String body;

    public HttpMessage(int statusCode, String body) {
        this.statusCode = statusCode;
        this.body = body;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getBody() {
        return body;
    }
}
