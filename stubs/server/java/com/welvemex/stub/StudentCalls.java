/*
 * STAND-IN (part of SchoolServer, see there): the school server's calls for students, cards, staff, fees, leaves, outpasses and galleries.
 */
package com.welvemex.stub;

class StudentCalls {
    static void register(SchoolServer server) {
    }
}
