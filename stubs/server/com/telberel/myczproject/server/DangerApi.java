// Part of the local server (see LocalServer): the paths of the Danger screens.
package com.telberel.myczproject.server;

class DangerApi implements LocalServer.Api {
    @Override
    public void register(LocalServer server) {
    }
}
