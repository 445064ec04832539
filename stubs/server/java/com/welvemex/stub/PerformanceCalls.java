/*
 * STAND-IN (part of SchoolServer, see there): the school server's calls for tests, marks, terms and free teachers.
 * Tables: Tests (TermId 0 for a class test, else the term of a term exam), Marks, ReportCards (a PDF under files/),
 * (term ids stand apart from subject ids: a report card's page loads its term id as SUBID),
 * and the TimeTable periods, whose TeacherClassId names the teacher.
 */
package com.welvemex.stub;

import static com.welvemex.stub.SchoolServer.same;
import static com.welvemex.stub.SchoolServer.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

class PerformanceCalls {
    static void register(SchoolServer server) {
        server.on("getClassPerformance", (body, user) -> taught(server, body, null));
        server.on("getTeacherPerformance", (body, user) -> taught(server, body, text(body, "TeacherId")));
        server.on("getStudentPerformance", (body, user) -> {
            if (server.find("Students", "StudentId", text(body, "StudentId")) == null) {
                return SchoolServer.fail("Student not found.");
            }
            List<String> ids = new ArrayList<>();
            for (JsonObject test : server.rows("Tests")) {
                if (same(test, "ClassId", body) && mark(server, test, text(body, "StudentId")) != null) {
                    ids.add(test.get("SubjectId").getAsString());
                }
            }
            return subjects(server, ids);
        });
        server.on("getClassResults", (body, user) -> classResults(server, body, false));
        server.on("getTermClassResults", (body, user) -> classResults(server, body, true));
        server.on("getAllTests", (body, user) -> allTests(server, body, false));
        server.on("getTermAllTests", (body, user) -> allTests(server, body, true));
        server.on("addTest", (body, user) -> {
            if (text(body, "TestName").trim().isEmpty() || !text(body, "MaxMarks").matches("[1-9][0-9]*")) {
                return SchoolServer.fail("Enter the test's name and its maximum marks.");
            }
            if (server.find("Classes", "ClassId", text(body, "ClassId")) == null
                    || server.find("Subjects", "SubjectId", text(body, "SubjectId")) == null) {
                return SchoolServer.fail("Class or subject not found.");
            }
            JsonArray tests = server.table("Tests");
            JsonObject test = new JsonObject();
            test.addProperty("TestId", tests.size() == 0 ? 1 : tests.get(tests.size() - 1).getAsJsonObject().get("TestId").getAsInt() + 1);
            test.addProperty("ClassId", Integer.parseInt(text(body, "ClassId")));
            test.addProperty("SubjectId", Integer.parseInt(text(body, "SubjectId")));
            test.addProperty("TestName", text(body, "TestName").trim());
            test.addProperty("TestDate", text(body, "TestDate"));
            test.addProperty("MaxMarks", Integer.parseInt(text(body, "MaxMarks")));
            test.addProperty("TermId", 0);
            tests.add(test);
            return SchoolServer.success();
        });
        server.on("downloadReport", (body, user) -> {
            for (JsonObject card : server.rows("ReportCards")) {
                if (same(card, "StudentId", body) && same(card, "TermId", body)) {
                    JsonObject answer = SchoolServer.success();
                    answer.addProperty("Message", server.baseUrl() + card.get("File").getAsString());
                    return answer;
                }
            }
            return SchoolServer.fail("No report card for this term yet.");
        });
        server.on("getFreeTeachers", (body, user) -> {
            int id = body.get("Id").getAsInt();
            if (id < 1 || id > 7) {
                return SchoolServer.fail("Unknown day.");
            }
            String day = DayOfWeek.of(id).getDisplayName(TextStyle.FULL, Locale.ENGLISH).substring(0, 3);
            List<String> busy = new ArrayList<>();
            for (JsonObject period : server.rows("TimeTable")) {
                if (period.get("Day").getAsString().regionMatches(true, 0, day, 0, 3)) {
                    JsonObject taught = server.find("TeacherClasses", "TeacherClassId", period.get("TeacherClassId").getAsString());
                    busy.add(taught.get("TeacherId").getAsString());
                }
            }
            JsonArray free = new JsonArray();
            for (JsonObject teacher : server.rows("Teachers")) {
                if (teacher.get("StaffType").getAsString().equals("Teachers") && !busy.contains(teacher.get("TeacherId").getAsString())) {
                    JsonObject row = new JsonObject();
                    row.add("TeacherId", teacher.get("TeacherId"));
                    row.add("TeacherName", teacher.get("Name"));
                    free.add(row);
                }
            }
            JsonObject answer = SchoolServer.success();
            answer.add("FreeTeachersInfo", free);
            return answer;
        });
    }

    /** The subjects taught in the class (by the teacher, when one is named). */
    private static JsonObject taught(SchoolServer server, JsonObject body, String teacherId) {
        if (server.find("Classes", "ClassId", text(body, "ClassId")) == null) {
            return SchoolServer.fail("Class not found.");
        }
        List<String> ids = new ArrayList<>();
        for (JsonObject taught : server.rows("TeacherClasses")) {
            if (same(taught, "ClassId", body) && (teacherId == null || taught.get("TeacherId").getAsString().equals(teacherId))) {
                ids.add(taught.get("SubjectId").getAsString());
            }
        }
        return subjects(server, ids);
    }

    /** "Subjects": each subject of the ids once, in the order of the Subjects table. */
    private static JsonObject subjects(SchoolServer server, List<String> ids) {
        JsonArray subjects = new JsonArray();
        for (JsonObject subject : server.rows("Subjects")) {
            if (ids.contains(subject.get("SubjectId").getAsString())) {
                JsonObject row = new JsonObject();
                row.addProperty("SubjectId", subject.get("SubjectId").getAsString());
                row.add("SubjectName", subject.get("SubjectName"));
                subjects.add(row);
            }
        }
        JsonObject answer = SchoolServer.success();
        answer.add("Subjects", subjects);
        return answer;
    }

    /** "ClassResults": the class's tests (or term exams) of the subject, each with its students' marks. */
    private static JsonObject classResults(SchoolServer server, JsonObject body, boolean term) {
        if (server.find("Classes", "ClassId", text(body, "ClassId")) == null) {
            return SchoolServer.fail("Class not found.");
        }
        JsonArray results = new JsonArray();
        for (JsonObject test : tests(server, text(body, "ClassId"), body, term)) {
            JsonArray marks = new JsonArray();
            for (JsonObject mark : server.rows("Marks")) {
                if (mark.get("TestId").equals(test.get("TestId"))) {
                    JsonObject row = mark.deepCopy();
                    row.add("Name", server.find("Students", "StudentId", mark.get("StudentId").getAsString()).get("Name"));
                    marks.add(row);
                }
            }
            JsonObject row = test.deepCopy();
            row.add("Results", marks);
            results.add(row);
        }
        JsonObject answer = SchoolServer.success();
        answer.add("ClassResults", results);
        return answer;
    }

    /** "ListOfAllTest": the tests (or term exams) of the student's class in the subject, with the student's marks. */
    private static JsonObject allTests(SchoolServer server, JsonObject body, boolean term) {
        JsonObject student = server.find("Students", "StudentId", text(body, "StudentId"));
        if (student == null) {
            return SchoolServer.fail("Student not found.");
        }
        JsonArray list = new JsonArray();
        for (JsonObject test : tests(server, student.get("ClassId").getAsString(), body, term)) {
            JsonObject row = test.deepCopy();
            JsonObject mark = mark(server, test, text(body, "StudentId"));
            row.add("Marks", mark == null ? JsonNull.INSTANCE : mark.get("Marks"));
            list.add(row);
        }
        JsonObject answer = SchoolServer.success();
        answer.add("ListOfAllTest", list);
        return answer;
    }

    private static List<JsonObject> tests(SchoolServer server, String classId, JsonObject body, boolean term) {
        List<JsonObject> tests = new ArrayList<>();
        for (JsonObject test : server.rows("Tests")) {
            if (test.get("ClassId").getAsString().equals(classId) && same(test, "SubjectId", body)
                    && (test.get("TermId").getAsInt() != 0) == term) {
                tests.add(test);
            }
        }
        return tests;
    }

    private static JsonObject mark(SchoolServer server, JsonObject test, String studentId) {
        for (JsonObject mark : server.rows("Marks")) {
            if (mark.get("TestId").equals(test.get("TestId")) && mark.get("StudentId").getAsString().equals(studentId)) {
                return mark;
            }
        }
        return null;
    }
}
