/*
 * STAND-IN (part of SchoolServer, see there): the school server's calls for notices, their recipients, attachments, seen marks and comments.
 */
package com.welvemex.stub;

import static com.welvemex.stub.SchoolServer.nextId;
import static com.welvemex.stub.SchoolServer.num;
import static com.welvemex.stub.SchoolServer.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Locale;
import java.util.function.Predicate;

/**
 * Notices (table Notices, newest = highest Id first, paged by ChunkStart = the last Id shown), seen
 * marks (NoticeSeen) and the comment threads of notices and works (Comments, replies inside each).
 * A notice is for the whole school (EntityFor "School") or for the classes and students its
 * Recipients name by ClassId / StudentId; CreatedBy is the author's UserId.
 */
class NoticeCalls {
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("MM/dd/yyyy");
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("MMM dd yyyy hh:mma", Locale.US);

    static void register(SchoolServer server) {
        // A parent's list (HomeworkNoticeFragment) sends the child's StudentId; an admin's lists all.
        server.on("getNotices", (body, user) -> body.has("StudentId")
                ? page(server, body, "Notices", n -> isFor(server, n, body.get("StudentId").getAsInt()))
                : page(server, body, "ShowNotices", n -> num(user, "UserTypeId") == 1 || by(n, body)));
        server.on("getTeacherNotices", (body, user) -> page(server, body, "ShowNotices", n -> by(n, body)
                && (num(body, "TeacherClassId") <= 0 || num(n, "TeacherClassId") == num(body, "TeacherClassId"))));
        server.on("getNoticesById", (body, user) -> page(server, body, "ShowNotices", n -> {
            for (JsonElement s : server.table("Students")) {
                JsonObject student = s.getAsJsonObject();
                if (text(student, "ParentId").equals(text(body, "Id")) && isFor(server, n, num(student, "StudentId"))) {
                    return true;
                }
            }
            return false;
        }));
        server.on("getNoticeDetails", (body, user) -> {
            JsonObject notice = server.find("Notices", "Id", num(body, "NoticeId"));
            if (notice == null) {
                return SchoolServer.fail("Notice not found.");
            }
            JsonObject answer = SchoolServer.success();
            answer.add("Notice", notice);
            return answer;
        });
        server.on("addNotice", (body, user) -> addNotice(server, body, user));
        server.on("deleteNotice", (body, user) -> {
            JsonObject notice = server.find("Notices", "Id", num(body, "NoticeId"));
            if (notice == null) {
                return SchoolServer.fail("Notice not found.");
            }
            if (num(user, "UserTypeId") != 1 && !text(notice, "CreatedBy").equals(text(user, "UserId"))) {
                return SchoolServer.fail("Only the school or the notice's author can delete it.");
            }
            server.table("Notices").remove(notice);
            return SchoolServer.success();
        });
        server.on("markNoticeSeen", (body, user) -> {
            JsonArray seen = server.table("NoticeSeen");
            for (JsonElement e : seen) {
                JsonObject mark = e.getAsJsonObject();
                if (num(mark, "NoticeId") == num(body, "NoticeId") && text(mark, "Entity").equals(text(body, "Entity"))
                        && text(mark, "Id").equals(text(body, "Id"))) {
                    return SchoolServer.success();
                }
            }
            JsonObject mark = new JsonObject();
            mark.addProperty("NoticeId", num(body, "NoticeId"));
            mark.addProperty("Entity", text(body, "Entity"));
            mark.addProperty("Id", text(body, "Id"));
            mark.addProperty("SeenOn", LocalDateTime.now().format(STAMP));
            seen.add(mark);
            return SchoolServer.success();
        });
        server.on("getNoticeSeen", (body, user) -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : server.table("NoticeSeen")) {
                JsonObject mark = e.getAsJsonObject();
                boolean student = text(mark, "Entity").equals("Student");
                JsonObject who = server.find(student ? "Students" : "Teachers", student ? "StudentId" : "TeacherId", text(mark, "Id"));
                if (num(mark, "NoticeId") == num(body, "NoticeId") && who != null) {
                    JsonObject row = new JsonObject();
                    row.addProperty("Name", text(who, "Name"));
                    row.addProperty("Photo", text(who, "Photo"));
                    row.addProperty("SeenOn", text(mark, "SeenOn"));
                    list.add(row);
                }
            }
            JsonObject answer = SchoolServer.success();
            answer.add("Seen", list);
            return answer;
        });
        registerComments(server);
    }

    /** The comments of a notice or work (CommentOn, Id); a parent sees the public ones and their own. */
    private static void registerComments(SchoolServer server) {
        server.on("getComments", (body, user) -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : server.table("Comments")) {
                JsonObject comment = e.getAsJsonObject();
                if (text(comment, "CommentOn").equalsIgnoreCase(text(body, "CommentOn")) && num(comment, "ItemId") == num(body, "Id")
                        && (comment.get("IsPublic").getAsBoolean() || mayChange(comment, user))) {
                    list.add(comment);
                }
            }
            JsonObject answer = SchoolServer.success();
            answer.add("Comments", list);
            return answer;
        });
        server.on("addComment", (body, user) -> {
            if (text(body, "Comment").trim().isEmpty()) {
                return SchoolServer.fail("Please enter the comment.");
            }
            JsonObject comment = authored(user, "UserDetails");
            comment.addProperty("Id", nextId(server.table("Comments"), "Id"));
            comment.addProperty("CommentOn", text(body, "CommentOn").toLowerCase(Locale.US));
            comment.addProperty("ItemId", num(body, "Id"));
            comment.addProperty("CommentText", text(body, "Comment"));
            comment.addProperty("Date", LocalDateTime.now().format(STAMP));
            comment.addProperty("IsPublic", body.get("IsPublic").getAsBoolean());
            comment.add("Reply", new JsonArray());
            server.table("Comments").add(comment);
            return SchoolServer.success();
        });
        // ReplyCommentActivity: a reply to comment Id, or a new text for comment Id or for reply (SubId) Id.
        server.on("replyComment", (body, user) -> {
            boolean sub = body.get("IsSubComment").getAsBoolean();
            JsonObject target = sub ? findReply(server, text(body, "Id")) : server.find("Comments", "Id", text(body, "Id"));
            if (target == null) {
                return SchoolServer.fail("Comment not found.");
            }
            if (!sub && body.get("IsReply").getAsBoolean()) {
                JsonArray replies = target.getAsJsonArray("Reply");
                JsonObject reply = authored(user, "SubUserDetails");
                reply.addProperty("SubId", nextReplyId(server));
                reply.addProperty("SubCommentText", text(body, "Comment"));
                replies.add(reply);
            } else if (!mayChange(target, user)) {
                return SchoolServer.fail("You can change only your own comments.");
            } else {
                target.addProperty(sub ? "SubCommentText" : "CommentText", text(body, "Comment"));
            }
            return SchoolServer.success();
        });
        server.on("deleteComment", (body, user) -> {
            JsonObject comment = server.find("Comments", "Id", text(body, "CommentId"));
            if (comment == null || !mayChange(comment, user)) {
                return SchoolServer.fail(comment == null ? "Comment not found." : "You can delete only your own comments.");
            }
            server.table("Comments").remove(comment);
            return SchoolServer.success();
        });
        server.on("deleteSubComment", (body, user) -> {
            JsonObject reply = findReply(server, text(body, "SubCommentId"));
            if (reply == null || !mayChange(reply, user)) {
                return SchoolServer.fail(reply == null ? "Comment not found." : "You can delete only your own comments.");
            }
            for (JsonElement e : server.table("Comments")) {
                e.getAsJsonObject().getAsJsonArray("Reply").remove(reply);
            }
            return SchoolServer.success();
        });
    }

    /** NewNoticeFragment's send: stores the notice, its recipients and its files (Type and Data). */
    private static JsonObject addNotice(SchoolServer server, JsonObject body, JsonObject user) {
        JsonObject room = server.find("Classes", "ClassId", num(body, "ClassId"));
        boolean toClass = text(body, "EntityFor").equalsIgnoreCase("Class");
        if (text(body, "Title").trim().isEmpty() || text(body, "Description").trim().isEmpty()) {
            return SchoolServer.fail("Please enter the title and the description.");
        } else if (toClass && room == null) {
            return SchoolServer.fail("Please choose the class.");
        }
        JsonArray notices = server.table("Notices");
        JsonObject notice = new JsonObject();
        int id = nextId(notices, "Id");
        notice.addProperty("Id", id);
        for (String key : new String[]{"Title", "Type", "Description"}) {
            notice.addProperty(key, text(body, key));
        }
        try {
            notice.addProperty("NoticeDate", LocalDate.parse(text(body, "NoticeDate"), DAY).format(DAY));
        } catch (RuntimeException e) {
            return SchoolServer.fail("Please choose the date.");
        }
        notice.addProperty("NoticeCreationDate", LocalDate.now().format(DAY));
        notice.addProperty("EntityFor", toClass ? "Class" : "School");
        notice.addProperty("IsCommentEnabled", body.get("IsCommentEnabled").getAsBoolean());
        JsonArray attachments = new JsonArray();
        JsonArray files = body.getAsJsonArray("Attachments");
        for (int i = 0; i < files.size(); i++) {
            JsonObject file = files.get(i).getAsJsonObject();
            String type = text(file, "Type").replaceAll("[^A-Za-z0-9]", "").toLowerCase(Locale.US);
            String name = "notice" + id + "-" + (i + 1) + "." + type;
            try {
                server.storeFile("NoticeImages", user, name, file);
            } catch (IOException | RuntimeException e) {
                return SchoolServer.fail("The attachment could not be stored.");
            }
            JsonObject attachment = new JsonObject();
            attachment.addProperty("Url", name);
            attachment.addProperty("Type", type);
            attachments.add(attachment);
        }
        notice.add("Attachments", attachments);
        JsonArray recipients = new JsonArray();
        if (toClass) {
            JsonObject to = new JsonObject();
            to.addProperty("Name", text(room, "ClassName") + "-" + text(room, "Section"));
            to.addProperty("Photo", "");
            to.addProperty("ClassId", num(room, "ClassId"));
            recipients.add(to);
        }
        notice.add("Recipients", recipients);
        notice.addProperty("CreatedBy", body.has("UserId") ? text(body, "UserId") : text(user, "UserId"));
        notice.addProperty("TeacherClassId", num(body, "TeacherClassId"));
        notices.add(notice);
        JsonObject answer = SchoolServer.success();
        answer.addProperty("NoticeId", id);
        return answer;
    }

    /** One page of the notices that pass the filter: up to ChunkSize, older than the ChunkStart Id. */
    private static JsonObject page(SchoolServer server, JsonObject body, String key, Predicate<JsonObject> filter) {
        int start = num(body, "ChunkStart");
        JsonArray all = server.table("Notices");
        JsonArray list = new JsonArray();
        for (int i = all.size() - 1; i >= 0 && list.size() < num(body, "ChunkSize"); i--) {
            JsonObject notice = all.get(i).getAsJsonObject();
            if ((start == -1 || num(notice, "Id") < start) && filter.test(notice)) {
                list.add(notice);
            }
        }
        JsonObject answer = SchoolServer.success();
        answer.add(key, list);
        return answer;
    }

    /** Whether the notice reaches the student: the school, the student's class or the student. */
    private static boolean isFor(SchoolServer server, JsonObject notice, int studentId) {
        JsonObject student = server.find("Students", "StudentId", studentId);
        if (student == null) {
            return false;
        }
        if (text(notice, "EntityFor").equals("School")) {
            return true;
        }
        for (JsonElement e : notice.getAsJsonArray("Recipients")) {
            JsonObject to = e.getAsJsonObject();
            if (text(to, "StudentId").equals(String.valueOf(studentId)) || text(to, "ClassId").equals(text(student, "ClassId"))) {
                return true;
            }
        }
        return false;
    }

    private static boolean by(JsonObject notice, JsonObject body) {
        return text(notice, "CreatedBy").equals(text(body, "UserId"));
    }

    /** Staff may change any comment; a parent only their own. */
    private static boolean mayChange(JsonObject comment, JsonObject user) {
        return num(user, "UserTypeId") != 2 || text(comment, "UserId").equals(text(user, "UserId"));
    }

    /** A new comment or reply written by the signed-in user, with the author details under key. */
    private static JsonObject authored(JsonObject user, String key) {
        JsonObject details = new JsonObject();
        details.addProperty("Name", text(user, "Name"));
        details.addProperty("PhotoPath", text(user, "Photo"));
        JsonObject item = new JsonObject();
        item.addProperty("UserId", text(user, "UserId"));
        item.add(key, details);
        return item;
    }

    private static JsonObject findReply(SchoolServer server, String subId) {
        for (JsonElement e : server.table("Comments")) {
            for (JsonElement r : e.getAsJsonObject().getAsJsonArray("Reply")) {
                if (text(r.getAsJsonObject(), "SubId").equals(subId)) {
                    return r.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private static int nextReplyId(SchoolServer server) {
        int max = 0;
        for (JsonElement e : server.table("Comments")) {
            max = Math.max(max, nextId(e.getAsJsonObject().getAsJsonArray("Reply"), "SubId") - 1);
        }
        return max + 1;
    }
}
