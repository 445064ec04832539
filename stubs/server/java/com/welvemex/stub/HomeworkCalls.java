/*
 * STAND-IN (part of SchoolServer, see there): the school server's calls for works, subjects, approvals, seen marks and submissions.
 */
package com.welvemex.stub;

import static com.welvemex.stub.SchoolServer.answer;
import static com.welvemex.stub.SchoolServer.nextId;
import static com.welvemex.stub.SchoolServer.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

/**
 * Works live in the table Works (one teacher class each: its class, subject and teacher), the
 * students' seen marks in WorkSeen, their answers in WorkSubmissions. Lists are newest first and
 * paged by WorkId (also sent as ChunkId): a chunk holds the works below ChunkStart (-1: from the top).
 */
class HomeworkCalls {
    private static final String DATE_TIME = "MM/dd/yyyy HH:mm:ss";

    static void register(SchoolServer server) {
        server.on("getPreviousWorks", (body, user) -> {
            boolean inactive = flag(body, "ShowInactive");
            int teacherClassId = body.get("TeacherClassId").getAsInt();
            return answer("PrevWorks", works(server, body, w -> w.get("TeacherClassId").getAsInt() == teacherClassId
                    && flag(w, "IsInactive") == inactive));
        });
        server.on("restoreHomework", (body, user) -> set(server, body.get("Id"), "IsInactive", false));
        // The works a student's class has been given (approved, active, given by EffectiveDate), of one subject or all (-1)
        server.on("getWorks", (body, user) -> {
            int subjectId = body.get("SubjectId").getAsInt();
            String effective = day(body.get("EffectiveDate").getAsString(), "MMM dd, yyyy");
            return answer("Works", works(server, body, w -> visible(server, w, body)
                    && (subjectId == -1 || teacherClass(server, w).get("SubjectId").getAsInt() == subjectId)
                    && day(w.get("CreatedDate").getAsString(), DATE_TIME).compareTo(effective) <= 0));
        });
        // PENDING: the student's works due by EffectiveDate that the student has not submitted
        server.on("getDayReport", (body, user) -> {
            String effective = day(body.get("EffectiveDate").getAsString(), "MMM dd, yyyy");
            JsonObject report = answer("Works", works(server, body, w -> visible(server, w, body)
                    && submission(server, w.get("WorkId"), body.get("StudentId")) == null
                    && day(w.get("DueDate").getAsString(), DATE_TIME).compareTo(effective) <= 0));
            JsonObject answer = SchoolServer.success();
            answer.add("DayReport", report);
            return answer;
        });
        server.on("getSubjects", (body, user) -> answer("Subjects", subjects(server, body.has("TeacherClassId")
                ? tc -> tc.get("TeacherClassId").equals(body.get("TeacherClassId"))
                : tc -> tc.get("ClassId").getAsString().equals(text(body, "ClassId")))));
        server.on("getStudentSubjects", (body, user) -> answer("Subjects", subjects(server,
                tc -> tc.get("ClassId").equals(student(server, body.get("StudentId")).get("ClassId")))));
        server.on("getWorkDetails", (body, user) -> {
            JsonObject work = server.find("Works", "WorkId", body.get("WorkId").getAsInt());
            if (work == null) {
                return SchoolServer.fail("Work not found.");
            }
            JsonObject answer = SchoolServer.success();
            answer.add("Work", shown(server, work, body.get("StudentId")));
            return answer;
        });
        server.on("markWorkSeen", (body, user) -> {
            if (server.find("Works", "WorkId", body.get("WorkId").getAsInt()) == null) {
                return SchoolServer.fail("Work not found.");
            }
            JsonObject seen = pair(body.get("WorkId"), body.get("StudentId"));
            if (record(server, "WorkSeen", seen) == null) {
                seen.addProperty("SeenOn", now());
                server.table("WorkSeen").add(seen);
            }
            return SchoolServer.success();
        });
        server.on("getWorkSeenList", (body, user) -> {
            JsonArray students = new JsonArray();
            for (JsonElement seen : server.table("WorkSeen")) {
                if (seen.getAsJsonObject().get("WorkId").equals(body.get("WorkId"))) {
                    JsonObject row = seen.getAsJsonObject().deepCopy();
                    row.add("Name", student(server, row.get("StudentId")).get("Name"));
                    students.add(row);
                }
            }
            return answer("Students", students);
        });
        server.on("updateWorkDescription", (body, user) -> set(server, body.get("WorkId"), "Description", body.get("Description").getAsString()));
        server.on("approveWork", (body, user) -> approver(user) ? set(server, body.get("WorkId"), "ApprovalStatus", 1) : notApprover());
        server.on("rejectWork", (body, user) -> approver(user) ? set(server, body.get("WorkId"), "ApprovalStatus", 2) : notApprover());
        server.on("deleteWork", (body, user) -> {
            JsonObject work = server.find("Works", "WorkId", body.get("WorkId").getAsInt());
            return work != null && server.table("Works").remove(work) ? SchoolServer.success() : SchoolServer.fail("Work not found.");
        });
        // Only ViewDetailsActivity enables comments, with the work's or the notice's id as Id:
        // a work of that id, else the notice (table Notices) of that id
        server.on("enableComments", (body, user) -> {
            JsonObject item = server.find("Works", "WorkId", body.get("Id").getAsInt());
            item = item != null ? item : server.find("Notices", "Id", body.get("Id").getAsInt());
            if (item == null) {
                return SchoolServer.fail("Not found.");
            }
            item.addProperty("IsCommentEnabled", true);
            return SchoolServer.success();
        });
        // The address of an attachment (a work's or a notice's), for the player; FileService sends no token
        server.on("downloadFile", (body, user) -> {
            for (String folder : new String[]{"WorkImages/", "NoticeImages/"}) {
                String path = folder + body.get("SchoolCode").getAsString() + "/" + body.get("FileName").getAsString();
                if (server.file(path) != null) {
                    JsonObject answer = SchoolServer.success();
                    answer.addProperty("Message", server.baseUrl() + path);
                    return answer;
                }
            }
            return SchoolServer.fail("File not found.");
        });
        // A new work waits for approval, unless an admin gives it. Attachments come as
        // FileName, Type and the file's Data, and are kept under WorkImages.
        server.on("addWork", (body, user) -> {
            JsonObject work = new JsonObject();
            for (String key : new String[]{"TeacherClassId", "WorkType", "Title", "Description", "DueDate"}) {
                work.add(key, body.get(key));
            }
            JsonArray attachments = new JsonArray();
            for (JsonElement element : body.getAsJsonArray("Attachments")) {
                JsonObject file = element.getAsJsonObject();
                String name = server.table("Works").size() + 1 + "-" + (attachments.size() + 1) + "-"
                        + file.get("FileName").getAsString().replaceAll("[^A-Za-z0-9.]", "");
                try {
                    server.storeFile("WorkImages", user, name, file);
                } catch (IOException | RuntimeException e) {
                    return SchoolServer.fail("The attachment could not be stored.");
                }
                JsonObject attachment = new JsonObject();
                attachment.addProperty("Url", name);
                attachment.add("Type", file.get("Type"));
                attachments.add(attachment);
            }
            work.add("Attachments", attachments);
            work.addProperty("ApprovalStatus", user.get("UserTypeId").getAsInt() == 1 ? 1 : 0);
            return added(server, work);
        });
        server.on("copyWork", (body, user) -> {
            JsonObject work = server.find("Works", "WorkId", body.get("WorkId").getAsInt());
            if (work == null) {
                return SchoolServer.fail("Work not found.");
            }
            JsonObject copy = work.deepCopy();
            copy.add("TeacherClassId", body.get("TeacherClassId"));
            copy.addProperty("ApprovalStatus", 0);
            return added(server, copy);
        });
        // The classes a work can be copied to: the teacher's other classes
        server.on("getWorkCopyClasses", (body, user) -> {
            JsonObject work = server.find("Works", "WorkId", body.get("WorkId").getAsInt());
            JsonArray classes = new JsonArray();
            for (JsonElement element : server.table("TeacherClasses")) {
                JsonObject tc = element.getAsJsonObject();
                if (tc.get("TeacherId").equals(body.get("TeacherId")) && work != null && !tc.get("TeacherClassId").equals(work.get("TeacherClassId"))) {
                    JsonObject row = new JsonObject();
                    row.add("TeacherClassId", tc.get("TeacherClassId"));
                    row.addProperty("ClassName", className(server, tc.get("ClassId")) + " " + subject(server, tc).get("SubjectName").getAsString());
                    classes.add(row);
                }
            }
            return answer("Classes", classes);
        });
        server.on("submitHomework", (body, user) -> {
            if (server.find("Works", "WorkId", body.get("WorkId").getAsInt()) == null || text(body, "Answer").trim().isEmpty()) {
                return SchoolServer.fail("Write the answer first.");
            }
            server.table("WorkSubmissions").remove(submission(server, body.get("WorkId"), body.get("StudentId")));
            JsonObject submission = pair(body.get("WorkId"), body.get("StudentId"));
            submission.add("Answer", body.get("Answer"));
            submission.addProperty("SubmittedOn", now());
            server.table("WorkSubmissions").add(submission);
            return SchoolServer.success();
        });
        server.on("getSubmittedHomework", (body, user) -> {
            JsonObject submission = submission(server, body.get("WorkId"), body.get("StudentId"));
            if (submission == null) {
                return SchoolServer.fail("Nothing submitted yet.");
            }
            JsonObject answer = SchoolServer.success();
            answer.add("Submission", submission);
            return answer;
        });
        // For the approver: every active work of the school
        server.on("getApprovalWorks", (body, user) -> answer("Works", works(server, body, w -> !flag(w, "IsInactive"))));
    }

    /** The works that pass, newest first, from below ChunkStart, at most ChunkSize (all without one). */
    private static JsonArray works(SchoolServer server, JsonObject body, Predicate<JsonObject> filter) {
        int start = body.has("ChunkStart") ? body.get("ChunkStart").getAsInt() : -1;
        int size = body.has("ChunkSize") ? body.get("ChunkSize").getAsInt() : Integer.MAX_VALUE;
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement element : server.table("Works")) {
            JsonObject work = element.getAsJsonObject();
            if ((start == -1 || work.get("WorkId").getAsInt() < start) && filter.test(work)) {
                rows.add(work);
            }
        }
        rows.sort(Comparator.comparingInt((JsonObject w) -> w.get("WorkId").getAsInt()).reversed());
        JsonArray page = new JsonArray();
        rows.stream().limit(size).forEach(w -> page.add(shown(server, w, body.get("StudentId"))));
        return page;
    }

    /** A work as the app reads it: with its ChunkId, class, subject and teacher names, and the student's submission. */
    private static JsonObject shown(SchoolServer server, JsonObject work, JsonElement studentId) {
        JsonObject tc = teacherClass(server, work);
        JsonObject row = work.deepCopy();
        row.add("ChunkId", work.get("WorkId"));
        row.addProperty("ClassName", className(server, tc.get("ClassId")));
        row.add("SubjectName", subject(server, tc).get("SubjectName"));
        row.add("TeacherName", server.find("Teachers", "TeacherId", tc.get("TeacherId").getAsInt()).get("Name"));
        row.addProperty("IsSubmitted", studentId != null && submission(server, work.get("WorkId"), studentId) != null);
        return row;
    }

    /** Approved, active and of the student's class. */
    private static boolean visible(SchoolServer server, JsonObject work, JsonObject body) {
        return work.get("ApprovalStatus").getAsInt() == 1 && !flag(work, "IsInactive")
                && teacherClass(server, work).get("ClassId").equals(student(server, body.get("StudentId")).get("ClassId"));
    }

    private static JsonArray subjects(SchoolServer server, Predicate<JsonObject> teacherClasses) {
        JsonArray subjects = new JsonArray();
        for (JsonElement tc : server.table("TeacherClasses")) {
            JsonObject subject = subject(server, tc.getAsJsonObject());
            if (teacherClasses.test(tc.getAsJsonObject()) && !subjects.contains(subject)) {
                subjects.add(subject);
            }
        }
        return subjects;
    }

    private static JsonObject added(SchoolServer server, JsonObject work) {
        if (server.find("TeacherClasses", "TeacherClassId", work.get("TeacherClassId").getAsInt()) == null
                || text(work, "Title").trim().isEmpty()) {
            return SchoolServer.fail("Give the work a title and a class.");
        }
        int id = nextId(server.table("Works"), "WorkId");
        work.addProperty("WorkId", id);
        work.addProperty("CreatedDate", now());
        work.addProperty("IsInactive", false);
        server.table("Works").add(work);
        JsonObject answer = SchoolServer.success();
        answer.addProperty("WorkId", id);
        return answer;
    }

    private static JsonObject set(SchoolServer server, JsonElement workId, String key, Object value) {
        JsonObject work = server.find("Works", "WorkId", workId.getAsInt());
        if (work == null) {
            return SchoolServer.fail("Work not found.");
        }
        work.add(key, new com.google.gson.Gson().toJsonTree(value));
        return SchoolServer.success();
    }

    private static boolean approver(JsonObject user) {
        return user.get("UserTypeId").getAsInt() == 1 || flag(user, "IsCoordinator");
    }

    private static JsonObject notApprover() {
        return SchoolServer.fail("Only an admin or the coordinator approves works.");
    }

    private static JsonObject pair(JsonElement workId, JsonElement studentId) {
        JsonObject pair = new JsonObject();
        pair.addProperty("WorkId", workId.getAsInt());
        pair.addProperty("StudentId", studentId.getAsInt());
        return pair;
    }

    /** The record of the table (WorkSeen, WorkSubmissions) with the WorkId and StudentId of the pair. */
    private static JsonObject record(SchoolServer server, String table, JsonObject pair) {
        for (JsonElement row : server.table(table)) {
            JsonObject record = row.getAsJsonObject();
            if (record.get("WorkId").getAsInt() == pair.get("WorkId").getAsInt()
                    && record.get("StudentId").getAsInt() == pair.get("StudentId").getAsInt()) {
                return record;
            }
        }
        return null;
    }

    /** The student's submission of the work; none for no StudentId or an empty one. */
    private static JsonObject submission(SchoolServer server, JsonElement workId, JsonElement studentId) {
        return studentId == null || studentId.isJsonNull() || studentId.getAsString().isEmpty() ? null
                : record(server, "WorkSubmissions", pair(workId, studentId));
    }

    private static JsonObject teacherClass(SchoolServer server, JsonObject work) {
        return server.find("TeacherClasses", "TeacherClassId", work.get("TeacherClassId").getAsInt());
    }

    private static JsonObject subject(SchoolServer server, JsonObject teacherClass) {
        return server.find("Subjects", "SubjectId", teacherClass.get("SubjectId").getAsInt());
    }

    private static JsonObject student(SchoolServer server, JsonElement studentId) {
        return server.find("Students", "StudentId", studentId.getAsInt());
    }

    /** E.g. "6-A". */
    private static String className(SchoolServer server, JsonElement classId) {
        JsonObject c = server.find("Classes", "ClassId", classId.getAsInt());
        return c.get("ClassName").getAsString() + "-" + c.get("Section").getAsString();
    }

    private static boolean flag(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() && o.get(key).getAsBoolean();
    }

    /** The day of a date text as yyyyMMdd, which sorts as the days do. */
    private static String day(String text, String pattern) {
        try {
            return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new SimpleDateFormat(pattern, Locale.US).parse(text));
        } catch (ParseException e) {
            throw new IllegalArgumentException("Not a date: " + text);
        }
    }

    private static String now() {
        return new SimpleDateFormat(DATE_TIME, Locale.US).format(new Date());
    }
}
