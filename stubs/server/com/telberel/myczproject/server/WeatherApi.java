// Part of the local server (see LocalServer): the paths of the Weather screens.
package com.telberel.myczproject.server;

class WeatherApi implements LocalServer.Api {
    @Override
    public void register(LocalServer server) {
    }
}
