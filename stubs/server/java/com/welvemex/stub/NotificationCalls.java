/*
 * STAND-IN (part of SchoolServer, see there): the school server's calls for notifications, notes, appointments and leaves.
 */
package com.welvemex.stub;

class NotificationCalls {
    static void register(SchoolServer server) {
    }
}
