package com.nokia.em.bts.rp.master.connection;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

/**
 * Sends the handshake request of a connect task. A snapshot has no station to ask, so the handshake is completed
 * from the request as it stands; then the connection reports itself connected and starts the time push.
 */
class RequestTask extends BackgroundTask {

    private final ConnectTask task;
    private final ConnectRequest request;

    RequestTask(final ConnectTask task, final ConnectRequest request) {
        this.task = task;
        this.request = request;
    }

    @Override
    protected Object execute() {
        task.connection.notifyHandShake(request);
        task.connection.notifyBtsConnected();
        task.connection.startTimeSync();
        return true;
    }
}
