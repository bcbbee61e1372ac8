// Part of the local server (see LocalServer): the paths of the Patrol screens.
package com.telberel.myczproject.server;

class PatrolApi implements LocalServer.Api {
    @Override
    public void register(LocalServer server) {
    }
}
