/*
 * STAND-IN (part of SchoolServer, see there): the school server's calls for students, cards, staff, fees, leaves, outpasses and galleries.
 * Tables: Students (with their parents' Mobile and AdmissionCode), IssuedCards (shared with the card approval), Teachers
 * (StaffType "Teachers" or "NonTeacher"), Fees (by AdmissionCode), Tests and Marks, Gallery, StudentLeaves and TeacherLeaves,
 * Outpasses, and StudentAttendance (the register before the app) with Attendance (marked in the app).
 */
package com.welvemex.stub;

import static com.welvemex.stub.SchoolServer.answer;
import static com.welvemex.stub.SchoolServer.same;
import static com.welvemex.stub.SchoolServer.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class StudentCalls {
    static void register(SchoolServer server) {
        // The students of ClassId, by roll number or (SortBy "Name") by name.
        server.on("getClassStudents", (body, user) -> {
            if (server.find("Classes", "ClassId", text(body, "ClassId")) == null) {
                return SchoolServer.fail("Class not found.");
            }
            List<JsonObject> students = new ArrayList<>();
            for (JsonObject student : server.rows("Students")) {
                if (same(student, "ClassId", body)) {
                    students.add(item(server, student));
                }
            }
            students.sort(text(body, "SortBy").equals("Name") ? Comparator.comparing((JsonObject s) -> text(s, "Name").toLowerCase())
                    : Comparator.comparingInt((JsonObject s) -> s.get("RollNo").getAsInt()));
            return answer("Students", students);
        });
        // The students whose name holds Searchstring; a teacher (TeacherId) who is no coordinator finds only those they teach.
        server.on("searchStudent", (body, user) -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject student : server.rows("Students")) {
                if (text(student, "Name").toLowerCase().contains(text(body, "Searchstring").trim().toLowerCase())
                        && (text(body, "TeacherId").equals("-1") || body.get("IsCord").getAsBoolean()
                        || teaches(server, text(body, "TeacherId"), text(student, "ClassId"), "0"))) {
                    found.add(item(server, student));
                }
            }
            return answer("Students", found);
        });
        // The students the teacher Id teaches (in ClassId and SubjectId unless 0), with their cards of CardType.
        server.on("getCardStudents", (body, user) -> {
            if (server.find("Teachers", "TeacherId", text(body, "Id")) == null) {
                return SchoolServer.fail("Teacher not found.");
            }
            List<JsonObject> students = new ArrayList<>();
            for (JsonObject student : server.rows("Students")) {
                if ((text(body, "ClassId").equals("0") || same(student, "ClassId", body))
                        && teaches(server, text(body, "Id"), text(student, "ClassId"), text(body, "SubjectId"))) {
                    JsonObject row = item(server, student);
                    int count = cards(server, text(student, "StudentId"), null, text(body, "CardType")).size();
                    row.addProperty("CardCount", count);
                    row.addProperty("CardColor", count == 0 ? "#BDBDBD" : text(body, "CardType").equals("W") ? "#E53935" : "#43A047");
                    students.add(row);
                }
            }
            return answer("Students", students);
        });
        // Gives each student of StudentIds a card of CardType from the teacher TeacherId, waiting for approval.
        server.on("issueCards", (body, user) -> {
            JsonObject teacher = server.find("Teachers", "TeacherId", text(body, "TeacherId"));
            if (teacher == null || text(body, "Reason").trim().isEmpty() || body.getAsJsonArray("StudentIds").size() == 0) {
                return SchoolServer.fail("Choose the students and write the reason.");
            }
            JsonArray issued = server.table("IssuedCards");
            for (JsonElement id : body.getAsJsonArray("StudentIds")) {
                JsonObject student = server.find("Students", "StudentId", id.getAsString());
                if (student == null) {
                    return SchoolServer.fail("Student not found.");
                }
                JsonObject card = new JsonObject();
                card.addProperty("Id", issued.size() == 0 ? 1 : issued.get(issued.size() - 1).getAsJsonObject().get("Id").getAsInt() + 1);
                card.addProperty("CardType", text(body, "CardType"));
                card.add("StudentId", student.get("StudentId"));
                card.add("StudentName", student.get("Name"));
                card.addProperty("ClassName", className(server, student));
                card.addProperty("Reason", text(body, "Reason").trim());
                card.add("IssuedBy", teacher.get("Name"));
                card.addProperty("Date", LocalDate.now().format(DateTimeFormatter.ofPattern("MM/dd/yyyy")));
                card.addProperty("Status", "Pending");
                issued.add(card);
            }
            return SchoolServer.success();
        });
        // The cards of a student (StudentId) or given by a teacher (TeacherId), of CardType when sent, newest first.
        server.on("getIssuedCards", (body, user) -> {
            JsonObject teacher = server.find("Teachers", "TeacherId", text(body, "TeacherId"));
            List<JsonObject> cards = cards(server, text(body, "StudentId"), teacher == null ? null : text(teacher, "Name"), text(body, "CardType"));
            cards.sort(Comparator.comparingInt((JsonObject c) -> c.get("Id").getAsInt()).reversed());
            return answer("Cards", cards);
        });
        server.on("getStaff", (body, user) -> answer("Staff", server.where("Teachers", "StaffType", text(body, "Type"))));
        // One student, for the profile; updateStudentProfile changes the parents' phone number.
        server.on("getStudentProfile", (body, user) -> {
            JsonObject student = server.find("Students", "StudentId", text(body, "StudentId"));
            if (student == null) {
                return SchoolServer.fail("Student not found.");
            }
            JsonObject answer = SchoolServer.success();
            answer.add("Student", item(server, student));
            return answer;
        });
        server.on("updateStudentProfile", (body, user) -> {
            JsonObject student = server.find("Students", "StudentId", text(body, "StudentId"));
            if (student == null || !text(body, "Mobile").matches("[0-9]{10}")) {
                return SchoolServer.fail("Enter a phone number of ten digits.");
            }
            student.addProperty("Mobile", text(body, "Mobile"));
            JsonObject answer = SchoolServer.success();
            answer.addProperty("Message", "Profile saved.");
            return answer;
        });
        server.on("getFeeDetails", (body, user) -> answer("Fees", server.where("Fees", "AdmissionCode", text(body, "AdmissionCode"))));
        // The marks in the tests of ClassId and SubjectId: of StudentId, or of the whole class with StudentId -1.
        server.on("getStudentReport", (body, user) -> {
            List<JsonObject> results = new ArrayList<>();
            for (JsonObject test : server.rows("Tests")) {
                if (same(test, "ClassId", body) && same(test, "SubjectId", body)) {
                    for (JsonObject mark : server.where("Marks", "TestId", text(test, "TestId"))) {
                        if (text(body, "StudentId").equals("-1") || same(mark, "StudentId", body)) {
                            JsonObject row = mark.deepCopy();
                            row.add("StudentName", server.find("Students", "StudentId", text(mark, "StudentId")).get("Name"));
                            row.add("TestName", test.get("TestName"));
                            row.add("MaxMarks", test.get("MaxMarks"));
                            results.add(row);
                        }
                    }
                }
            }
            return answer("Results", results);
        });
        server.on("getGallery", (body, user) -> {
            List<JsonObject> pictures = new ArrayList<>();
            for (JsonObject picture : server.where("Gallery", "EntityId", text(body, "Id"))) {
                if (same(picture, "EntityFor", body)) {
                    pictures.add(picture);
                }
            }
            return answer("Gallery", pictures);
        });
        // The leave applications of StudentId, or of TeacherId, or (both 0) all of them.
        server.on("getLeaveApplications", (body, user) -> {
            List<JsonObject> leaves = new ArrayList<>();
            if (!text(body, "TeacherId").equals("0")) {
                leaves.addAll(server.where("TeacherLeaves", "TeacherId", text(body, "TeacherId")));
            } else if (!text(body, "StudentId").equals("0")) {
                leaves.addAll(server.where("StudentLeaves", "StudentId", text(body, "StudentId")));
            } else {
                leaves.addAll(server.rows("StudentLeaves"));
                leaves.addAll(server.rows("TeacherLeaves"));
            }
            return answer("Leaves", leaves);
        });
        server.on("getOutpasses", (body, user) -> answer("Outpasses", server.where("Outpasses", "StudentId", text(body, "StudentId"))));
        // A student's days (the register's, then those marked in the app) and the count of days present and absent.
        server.on("getStudentAttendance", (body, user) -> {
            List<JsonObject> days = server.where("StudentAttendance", "StudentId", text(body, "StudentId"));
            days.addAll(server.where("Attendance", "StudentId", text(body, "StudentId")));
            JsonObject report = new JsonObject();
            report.addProperty("Present", days.stream().filter(day -> day.get("IsPresent").getAsBoolean()).count());
            report.addProperty("Absent", days.stream().filter(day -> !day.get("IsPresent").getAsBoolean()).count());
            JsonObject answer = answer("Attendance", days);
            answer.add("Report", report);
            return answer;
        });
    }

    /** A student as the app's lists read one: with the class's name and the parents' number as Phone and ContactNumber. */
    private static JsonObject item(SchoolServer server, JsonObject student) {
        JsonObject item = student.deepCopy();
        item.addProperty("ClassName", className(server, student));
        item.add("Phone", student.get("Mobile"));
        item.add("ContactNumber", student.get("Mobile"));
        return item;
    }

    /** "6-A". */
    private static String className(SchoolServer server, JsonObject student) {
        JsonObject cls = server.find("Classes", "ClassId", text(student, "ClassId"));
        return text(cls, "ClassName") + "-" + text(cls, "Section");
    }

    /** Whether the teacher teaches the class (the subject too, unless subjectId is 0). */
    private static boolean teaches(SchoolServer server, String teacherId, String classId, String subjectId) {
        for (JsonObject taught : server.where("TeacherClasses", "TeacherId", teacherId)) {
            if (text(taught, "ClassId").equals(classId) && (subjectId.equals("0") || text(taught, "SubjectId").equals(subjectId))) {
                return true;
            }
        }
        return false;
    }

    /** The issued cards of the student (unless empty), given by the teacher (unless null), of the type (unless empty). */
    private static List<JsonObject> cards(SchoolServer server, String studentId, String issuedBy, String cardType) {
        List<JsonObject> cards = new ArrayList<>();
        for (JsonObject card : server.rows("IssuedCards")) {
            if ((studentId.isEmpty() || text(card, "StudentId").equals(studentId)) && (issuedBy == null || text(card, "IssuedBy").equals(issuedBy))
                    && (cardType.isEmpty() || text(card, "CardType").equalsIgnoreCase(cardType))) {
                cards.add(card);
            }
        }
        return cards;
    }
}
