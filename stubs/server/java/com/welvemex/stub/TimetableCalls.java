/*
 * STAND-IN (part of SchoolServer, see there): the school server's calls for classes, categories, timetables, diary and attendance.
 */
package com.welvemex.stub;

class TimetableCalls {
    static void register(SchoolServer server) {
    }
}
