/*
 * STAND-IN (part of SchoolServer, see there): the school server's calls for notifications, notes, appointments and leaves.
 */
package com.welvemex.stub;

import static com.welvemex.stub.SchoolServer.answer;
import static com.welvemex.stub.SchoolServer.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;

class NotificationCalls {
    static void register(SchoolServer server) {
        server.on("getNotifications", (body, user) -> notifications(server, body));
        server.on("markNotificationAsRead", (body, user) -> {
            JsonObject notification = server.find("Notifications", "Id", body.get("Id").getAsInt());
            if (notification == null) {
                return SchoolServer.fail("No such notification.");
            }
            notification.addProperty("IsRead", true);
            return SchoolServer.success();
        });
        server.on("getNotificationDetail", (body, user) -> {
            boolean work = text(body, "NoticeType").equalsIgnoreCase("Work");
            JsonObject record = server.find(work ? "Works" : "Notices", work ? "WorkId" : "Id", text(body, "Id"));
            if (record == null) {
                return SchoolServer.fail(work ? "The work was not found." : "The notice was not found.");
            }
            JsonObject detail = new JsonObject();
            detail.add("Title", record.get("Title"));
            detail.add("Date", record.get(work ? "CreatedDate" : "NoticeDate"));
            detail.add("Description", record.get("Description"));
            return answer("Detail", detail);
        });
        server.on("getCardsForApproval", (body, user) -> answer("Cards", server.where("IssuedCards", "Status", "Pending")));
        server.on("approveCard", (body, user) -> {
            JsonObject card = server.find("IssuedCards", "Id", body.get("Id").getAsInt());
            if (card == null || !card.get("Status").getAsString().equals("Pending")) {
                return SchoolServer.fail("The card is not waiting for approval.");
            }
            card.addProperty("Status", body.get("Status").getAsString());
            return SchoolServer.success();
        });
        server.on("getWarningCardDetail", (body, user) -> one(server, "IssuedCards", body.get("Id"), "Card"));
        server.on("getAdminNoteDetail", (body, user) -> one(server, "AdminNotes", body.get("Id"), "Note"));
        server.on("getAdminNotes", (body, user) -> answer("Notes", server.table("AdminNotes")));
        server.on("getAdminNoteComments", (body, user) -> {
            JsonArray comments = new JsonArray();
            for (JsonObject note : server.where("AdminNotes", "StudentId", body.get("StudentId").getAsString())) {
                for (JsonElement comment : note.getAsJsonArray("Comments")) {
                    JsonObject row = comment.getAsJsonObject().deepCopy();
                    row.add("Note", note.get("Note"));
                    comments.add(row);
                }
            }
            return answer("Comments", comments);
        });
        server.on("getAppointments", (body, user) -> {
            JsonArray mine = new JsonArray();
            for (JsonObject appointment : server.where("Appointments", "UserId", body.get("UserId").getAsString())) {
                if (appointment.get("UserTypeId").getAsInt() == body.get("UserTypeId").getAsInt()) {
                    mine.add(appointment);
                }
            }
            return answer("Appointments", mine);
        });
        server.on("getStudentLeaves", (body, user) -> answer("Leaves", server.where("StudentLeaves", "StudentId", body.get("StudentId").getAsString())));
        server.on("getTeacherLeaves", (body, user) -> answer("Leaves", server.where("TeacherLeaves", "TeacherId", body.get("TeacherId").getAsString())));
    }

    /**
     * A page of the user's notifications, newest first: UserId "-1" asks for all of the user type's;
     * StatusId -1 all, 0 unread, 1 read; CategoryId -1 all; the page starts after the Id ChunkStart.
     */
    private static JsonObject notifications(SchoolServer server, JsonObject body) {
        String userId = body.get("UserId").getAsString();
        int status = body.get("StatusId").getAsInt();
        int category = body.get("CategoryId").getAsInt();
        int start = body.get("ChunkStart").getAsInt();
        List<JsonObject> all = server.where("Notifications", "UserTypeId", body.get("UserTypeId").getAsString());
        all.sort(Comparator.comparingInt((JsonObject n) -> n.get("Id").getAsInt()).reversed());
        JsonArray page = new JsonArray();
        for (JsonObject n : all) {
            if ((userId.equals("-1") || n.get("UserId").getAsString().equals(userId))
                    && (status == -1 || n.get("IsRead").getAsBoolean() == (status == 1))
                    && (category == -1 || n.get("CategoryId").getAsInt() == category)
                    && (start == -1 || n.get("Id").getAsInt() < start)
                    && page.size() < body.get("ChunkSize").getAsInt()) {
                page.add(n);
            }
        }
        return answer("RetreiveNotification", page);
    }

    private static JsonObject one(SchoolServer server, String table, JsonElement id, String key) {
        JsonObject record = server.find(table, "Id", id.getAsString());
        return record == null ? SchoolServer.fail("The record was not found.") : answer(key, record);
    }
}
