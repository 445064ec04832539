/*
 * STAND-IN (part of SchoolServer, see there): the school server's calls for notices, their recipients, attachments, seen marks and comments.
 */
package com.welvemex.stub;

class NoticeCalls {
    static void register(SchoolServer server) {
    }
}
