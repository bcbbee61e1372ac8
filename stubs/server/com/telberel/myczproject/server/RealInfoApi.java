// Part of the local server (see LocalServer): the paths of the RealInfo screens.
package com.telberel.myczproject.server;

class RealInfoApi implements LocalServer.Api {
    @Override
    public void register(LocalServer server) {
    }
}
