// Stand-in for the host framework's interface of the same name, which cannot be had here:
// the lifecycle through which the plug-in host runs a service.
package com.nokia.em.poseidon.plugin.service;

public interface Service {

    void start();

    void stop();

    void destroy();
}
