/*
 * STAND-IN (part of SchoolServer, see there): the school server's calls for classes, categories, timetables, diary and attendance.
 * Tables: Classes (with their CategoryId) and Categories; the TimeTable periods, whose TeacherClassId names the class,
 * subject and teacher; Diary (planner entries of a class's subject), StudentAttendance (a student on a day),
 * SyllabusCovered, Downloads, OnlineSchedules, and the StudyVideos and StudyLinks of a class's subject.
 */
package com.welvemex.stub;

import static com.welvemex.stub.SchoolServer.answer;
import static com.welvemex.stub.SchoolServer.nextId;
import static com.welvemex.stub.SchoolServer.same;
import static com.welvemex.stub.SchoolServer.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class TimetableCalls {
    static void register(SchoolServer server) {
        // All classes (Id -1), or the classes that the coordinator with user id Id teaches.
        server.on("getClassList", (body, user) -> {
            String teacherId = text(body, "Id").equals("-1") ? null : teacherOf(server, text(body, "Id"));
            return !text(body, "Id").equals("-1") && teacherId == null ? SchoolServer.fail("Teacher not found.")
                    : classes(server, body, teacherId, "Classes");
        });
        // The classes that the teacher with user id TeacherId teaches, each with its TeacherClassId.
        server.on("getTeacherTimeTable", (body, user) -> {
            String teacherId = teacherOf(server, text(body, "TeacherId"));
            return teacherId == null ? SchoolServer.fail("Teacher not found.") : classes(server, body, teacherId, "TimeTableData");
        });
        // The periods of a class (ClassId) or of a teacher (TeacherId), every day of the week.
        server.on("getTimeTable", (body, user) -> body.has("ClassId") ? periods(server, "ClassId", text(body, "ClassId"))
                : periods(server, "TeacherId", text(body, "TeacherId")));
        server.on("getStudentTimeTable", (body, user) -> {
            JsonObject student = server.find("Students", "StudentId", text(body, "StudentId"));
            return student == null || !same(student, "ClassId", body) ? SchoolServer.fail("The student is not in this class.")
                    : periods(server, "ClassId", text(body, "ClassId"));
        });
        // The planner of a class, of one subject when SubjectId is sent.
        server.on("getDiary", (body, user) -> {
            JsonArray entries = new JsonArray();
            for (JsonObject entry : server.rows("Diary")) {
                if (same(entry, "ClassId", body) && (text(body, "SubjectId").matches("0?") || same(entry, "SubjectId", body))) {
                    entries.add(entry);
                }
            }
            return answer("Diary", entries);
        });
        // Changes the entry DiaryId, or adds one to the class and subject of TeacherClassId.
        server.on("saveDiary", (body, user) -> {
            if (text(body, "Description").trim().isEmpty()) {
                return SchoolServer.fail("Write the planner entry.");
            }
            JsonObject entry = server.find("Diary", "DiaryId", text(body, "DiaryId"));
            JsonObject taught = server.find("TeacherClasses", "TeacherClassId", text(body, "TeacherClassId"));
            if (entry == null && !text(body, "DiaryId").isEmpty() || entry == null && taught == null) {
                return SchoolServer.fail("No such planner entry or class.");
            }
            if (entry == null) {
                entry = new JsonObject();
                entry.addProperty("DiaryId", nextId(server.table("Diary"), "DiaryId"));
                entry.add("ClassId", taught.get("ClassId"));
                entry.add("SubjectId", taught.get("SubjectId"));
                server.table("Diary").add(entry);
            }
            entry.addProperty("Date", text(body, "Date"));
            entry.addProperty("Description", text(body, "Description").trim());
            return answer("Diary", entry);
        });
        // The students of the class of TeacherClassId, present on Date unless marked absent.
        server.on("getAttendance", (body, user) -> {
            JsonObject taught = server.find("TeacherClasses", "TeacherClassId", text(body, "TeacherClassId"));
            if (taught == null) {
                return SchoolServer.fail("Class not found.");
            }
            JsonArray students = new JsonArray();
            for (JsonObject student : server.rows("Students")) {
                if (student.get("ClassId").equals(taught.get("ClassId"))) {
                    JsonObject row = student.deepCopy();
                    JsonObject mark = attendance(server, student, body);
                    row.addProperty("IsPresent", mark == null || mark.get("IsPresent").getAsBoolean());
                    students.add(row);
                }
            }
            return answer("Students", students);
        });
        // Marks the students of the class present (the ids in Present) or absent on Date.
        server.on("saveAttendance", (body, user) -> {
            JsonObject taught = server.find("TeacherClasses", "TeacherClassId", text(body, "TeacherClassId"));
            if (taught == null || text(body, "Date").isEmpty()) {
                return SchoolServer.fail("Class or date missing.");
            }
            for (JsonObject student : server.rows("Students")) {
                if (student.get("ClassId").equals(taught.get("ClassId"))) {
                    JsonObject mark = attendance(server, student, body);
                    if (mark == null) {
                        mark = new JsonObject();
                        mark.add("StudentId", student.get("StudentId"));
                        mark.add("ClassId", student.get("ClassId"));
                        mark.add("Date", body.get("Date"));
                        server.table("StudentAttendance").add(mark);
                    }
                    mark.addProperty("IsPresent", body.getAsJsonArray("Present").contains(student.get("StudentId")));
                }
            }
            JsonObject answer = SchoolServer.success();
            answer.addProperty("Message", "Attendance saved.");
            return answer;
        });
        server.on("getSyllabusCovered", (body, user) -> records(server, "SyllabusCovered", body, "Syllabus", "ClassId", "SubjectId"));
        server.on("getDownloads", (body, user) -> records(server, "Downloads", body, "Downloads", "ClassId"));
        // The subjects of a class with their teachers.
        server.on("getClassSubjects", (body, user) -> {
            JsonArray subjects = new JsonArray();
            for (JsonObject taught : server.rows("TeacherClasses")) {
                if (same(taught, "ClassId", body)) {
                    JsonObject subject = subject(server, taught).deepCopy();
                    subject.add("TeacherName", server.find("Teachers", "TeacherId", taught.get("TeacherId").getAsString()).get("Name"));
                    subjects.add(subject);
                }
            }
            return answer("Subjects", subjects);
        });
        // A teacher's record and what they teach.
        server.on("getTeacherProfile", (body, user) -> {
            JsonObject teacher = server.find("Teachers", "TeacherId", text(body, "TeacherId"));
            if (teacher == null) {
                return SchoolServer.fail("Teacher not found.");
            }
            List<String> taught = new ArrayList<>();
            for (JsonObject row : server.rows("TeacherClasses")) {
                if (same(row, "TeacherId", body)) {
                    taught.add(subject(server, row).get("SubjectName").getAsString() + " "
                            + className(server.find("Classes", "ClassId", row.get("ClassId").getAsString())));
                }
            }
            JsonObject profile = teacher.deepCopy();
            profile.addProperty("Teaches", String.join(", ", taught));
            return answer("Teacher", profile);
        });
        server.on("addOnlineSchedule", (body, user) -> {
            if (text(body, "Topic").trim().isEmpty() || text(body, "Link").trim().isEmpty()) {
                return SchoolServer.fail("Enter the topic and the link.");
            }
            if (server.find("TeacherClasses", "ClassId", text(body, "ClassId")) == null) {
                return SchoolServer.fail("Class not found.");
            }
            JsonObject schedule = body.deepCopy();
            schedule.remove("DbCon");
            schedule.addProperty("ScheduleId", nextId(server.table("OnlineSchedules"), "ScheduleId"));
            server.table("OnlineSchedules").add(schedule);
            JsonObject answer = SchoolServer.success();
            answer.addProperty("Message", "The online class is scheduled.");
            return answer;
        });
        // What a class's subject has of each kind.
        server.on("getOnlineSchedules", (body, user) -> records(server, "OnlineSchedules", body, "OnlineSchedules", "ClassId", "SubjectId"));
        server.on("getStudyVideos", (body, user) -> records(server, "StudyVideos", body, "StudyVideos", "ClassId", "SubjectId"));
        server.on("getStudyLinks", (body, user) -> records(server, "StudyLinks", body, "StudyLinks", "ClassId", "SubjectId"));
    }

    /** The classes, of one category unless CategoryId is -1 or missing, and of one teacher unless teacherId is null. */
    private static JsonObject classes(SchoolServer server, JsonObject body, String teacherId, String key) {
        JsonArray classes = new JsonArray();
        for (JsonObject cls : server.rows("Classes")) {
            JsonObject taught = null;
            for (JsonObject row : server.rows("TeacherClasses")) {
                if (taught == null && row.get("ClassId").equals(cls.get("ClassId")) && row.get("TeacherId").getAsString().equals(teacherId)) {
                    taught = row;
                }
            }
            if ((text(body, "CategoryId").matches("(-1)?") || same(cls, "CategoryId", body)) && (teacherId == null || taught != null)) {
                JsonObject item = cls.deepCopy();
                if (taught != null) {
                    item.add("TeacherClassId", taught.get("TeacherClassId"));
                }
                classes.add(item);
            }
        }
        JsonObject answer = answer(key, classes);
        answer.add("Categories", server.table("Categories"));
        return answer;
    }

    /** The periods whose class or teacher (field of their TeacherClasses record) is value, as the timetables read them. */
    private static JsonObject periods(SchoolServer server, String field, String value) {
        JsonArray periods = new JsonArray();
        for (JsonObject period : server.rows("TimeTable")) {
            JsonObject taught = server.find("TeacherClasses", "TeacherClassId", period.get("TeacherClassId").getAsString());
            if (taught.get(field).getAsString().equals(value)) {
                JsonObject item = period.deepCopy();
                for (String key : new String[]{"ClassId", "SubjectId", "TeacherId", "IsClassTeacher"}) {
                    item.add(key, taught.get(key));
                }
                String teacherId = taught.get("TeacherId").getAsString();
                item.addProperty("ClassName", className(server.find("Classes", "ClassId", taught.get("ClassId").getAsString())));
                item.add("SubjectName", subject(server, taught).get("SubjectName"));
                item.add("TeacherName", server.find("Teachers", "TeacherId", teacherId).get("Name"));
                item.add("UserTeacherId", server.find("Users", "TeacherId", teacherId).get("UserId"));
                // Bit (id - 1) offers menu option id (1-8, 10); attendance (1) only to the class teacher.
                item.addProperty("MenuOptions", taught.get("IsClassTeacher").getAsBoolean() ? 767 : 766);
                periods.add(item);
            }
        }
        return answer("TimeTableData", periods);
    }

    /** The records of the table whose fields have the values sent, under key. */
    private static JsonObject records(SchoolServer server, String table, JsonObject body, String key, String... fields) {
        JsonArray records = new JsonArray();
        for (JsonObject record : server.rows(table)) {
            boolean match = true;
            for (String field : fields) {
                match &= same(record, field, body);
            }
            if (match) {
                records.add(record);
            }
        }
        return answer(key, records);
    }

    /** The teacher id of the user with that user id, or null. */
    private static String teacherOf(SchoolServer server, String userId) {
        JsonObject user = server.find("Users", "UserId", userId);
        return user == null || !user.has("TeacherId") ? null : user.get("TeacherId").getAsString();
    }

    private static JsonObject attendance(SchoolServer server, JsonObject student, JsonObject body) {
        for (JsonObject mark : server.rows("StudentAttendance")) {
            if (mark.get("StudentId").equals(student.get("StudentId")) && same(mark, "Date", body)) {
                return mark;
            }
        }
        return null;
    }

    private static JsonObject subject(SchoolServer server, JsonObject taught) {
        return server.find("Subjects", "SubjectId", taught.get("SubjectId").getAsString());
    }

    /** "6-A". */
    private static String className(JsonObject cls) {
        return cls.get("ClassName").getAsString() + "-" + cls.get("Section").getAsString();
    }
}
