/*
 * STAND-IN (part of SchoolServer, see there): the school server's calls for tests, marks, terms and free teachers.
 */
package com.welvemex.stub;

class PerformanceCalls {
    static void register(SchoolServer server) {
    }
}
