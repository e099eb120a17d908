package com.nokia.em.bts.rp.master.tool;

import org.apache.log4j.Logger;

/**
 * A task that runs its work on a thread of its own, named after the task's class, and then its ending hook.
 * The work is {@link #execute()}, also known as {@link #doInBackground()}; the ending hook is {@link #cleanup()},
 * also known as {@link #done()}.
 */
public abstract class BackgroundTask {

    /**
     * The work of the task.
     *
     * @return result of the work
     * @throws Exception when the work fails
     */
    protected Object execute() throws Exception {
        return null;
    }

    /**
     * Runs once the work has ended, whether it succeeded or not.
     */
    protected void cleanup() {
    }

    protected Object doInBackground() throws Exception {
        return execute();
    }

    protected void done() {
        cleanup();
    }

    /**
     * Starts the task on its own thread.
     */
    public void start() {
        new Thread(this::run, getClass().getSimpleName()).start();
    }

    private void run() {
        try {
            doInBackground();
        } catch (Exception e) {
            Logger.getLogger(getClass()).error(getClass().getSimpleName(), e);
        } finally {
            done();
        }
    }
}
