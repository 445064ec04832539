/*
 * STAND-IN (part of SchoolServer, see there): the school server's calls for the settings and the password.
 */
package com.welvemex.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class SettingsCalls {
    static void register(SchoolServer server) {
        // The signed-in user's record takes the new password when the old one matches it.
        server.on("changePassword", (body, user) -> {
            JsonObject record = server.find("Users", "UserId", user.get("UserId").getAsString());
            if (!record.get("Password").getAsString().equals(body.get("OldPassword").getAsString())) {
                return SchoolServer.fail("The old password is wrong.");
            }
            record.addProperty("Password", body.get("NewPassword").getAsString());
            JsonObject answer = SchoolServer.success();
            answer.addProperty("Message", "Your password has been changed.");
            return answer;
        });
        // The images the school shows on its dashboard.
        server.on("getDashboardImages", (body, user) -> {
            JsonArray images = new JsonArray();
            for (JsonElement image : server.table("DashboardImages")) {
                if (image.getAsJsonObject().get("SchoolId").getAsString().equals(body.get("SchoolId").getAsString())) {
                    images.add(image);
                }
            }
            JsonObject answer = SchoolServer.success();
            answer.add("Images", images);
            return answer;
        });
        // One of the school's pages (about us, the reports, the terms) by its name.
        server.on("getSettingsPage", (body, user) -> {
            JsonObject page = server.find("SettingsPages", "Page", body.get("Page").getAsString());
            if (page == null) {
                return SchoolServer.fail("No such page.");
            }
            JsonObject answer = SchoolServer.success();
            answer.add("Text", page.get("Text"));
            return answer;
        });
    }
}
