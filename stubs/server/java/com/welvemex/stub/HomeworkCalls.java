/*
 * STAND-IN (part of SchoolServer, see there): the school server's calls for works, subjects, approvals, seen marks and submissions.
 */
package com.welvemex.stub;

class HomeworkCalls {
    static void register(SchoolServer server) {
    }
}
