// Part of the local server (see LocalServer): the paths of the Office screens.
package com.telberel.myczproject.server;

class OfficeApi implements LocalServer.Api {
    @Override
    public void register(LocalServer server) {
    }
}
