/*
 * STAND-IN (part of SchoolServer, see there): the school server's calls for the settings and the password.
 */
package com.welvemex.stub;

class SettingsCalls {
    static void register(SchoolServer server) {
    }
}
