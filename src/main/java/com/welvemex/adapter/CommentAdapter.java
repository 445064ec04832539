/*
 * Renders a comment thread in a RecyclerView. Each row shows the author's photo (loaded with
 * Glide, or a default image), name, date and text. It then parses the comment's reply string as a
 * JSON array and inflates one row_comment_reply per element into the row's reply container. All
 * taps reach one CommentActionListener: Delete goes to onCommentClick, Reply and Update go to
 * onReplyClick with a null object, and a reply's Edit or Delete goes to onReplyClick with that
 * reply's object. The list is filled by clearItems and addItems, and the caller notifies
 * afterwards.
 */
package com.welvemex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welvemex.R;
import com.welvemex.model.Comment;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the comments of a thread: author photo and name, date, text, the actions Reply, Update and
 * Delete, and under each comment its replies with Edit and Delete. Every action goes to the listener.
 */
public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.ViewHolder> {

    /** Receives the comment actions (delete) and the reply actions (reply, update, edit/delete a reply). */
    public interface CommentActionListener {
        void onCommentClick(View v, Comment comment, int pos);

        /**
         * @param row  the row of the comment, or of the reply the action is on
         * @param id   the comment's id, or the reply's SubId
         * @param name the author's name
         * @param json the reply object (SubId, SubCommentText, SubUserDetails), or null for a comment
         */
        void onReplyClick(View v, Comment comment, int pos, View row, String id, String name, JsonObject json);
    }

    private final List<Comment> items = new ArrayList<>();
    private final Context context;
    private final CommentActionListener listener;

    public CommentAdapter(Context context, CommentActionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** Empties the list; the caller notifies. */
    public void clearItems() {
        items.clear();
    }

    /** Appends the comments; the caller notifies. */
    public void addItems(List<Comment> comments) {
        items.addAll(comments);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_comment, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final Comment comment = items.get(position);
        // A comment without user details shows an empty name, and that same empty name is passed
        // on with its Reply and Update actions.
        final String name = comment.getUser() == null ? "" : comment.getUser().getName();
        holder.txtName.setText(name);
        holder.txtDate.setText(comment.getDate());
        holder.txtText.setText(comment.getCommentText());
        String photo = comment.getUser() == null ? "" : comment.getUser().getPhotoPath(context);
        // An empty or missing photo path sets the default image without starting a Glide load. The
        // placeholder also covers the time while a load is running.
        if (TextUtils.isEmpty(photo)) {
            holder.imgUser.setImageResource(R.drawable.person_image_empty);
        } else {
            Glide.with(context).load(photo).placeholder(R.drawable.person_image_empty).into(holder.imgUser);
        }

        // One listener serves all three action texts and tells them apart by view id, so only
        // Delete takes the onCommentClick path.
        View.OnClickListener commentAction = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.textDeleteComment) {
                    listener.onCommentClick(v, comment, holder.getAdapterPosition());
                } else {
                    // Reply and Update both arrive here with the comment's own row, id and name
                    // and a null object, so the listener has to separate them by the view's id.
                    listener.onReplyClick(v, comment, holder.getAdapterPosition(), holder.itemView, comment.getId(), name, null);
                }
            }
        };
        holder.txtReply.setOnClickListener(commentAction);
        holder.txtUpdate.setOnClickListener(commentAction);
        holder.txtDelete.setOnClickListener(commentAction);

        // Reply rows are rebuilt on every bind; without this, a recycled holder would keep the
        // replies of the comment it showed before.
        holder.layoutReplies.removeAllViews();
        // A comment with no reply text keeps its action listeners but gets an empty reply
        // container.
        if (TextUtils.isEmpty(comment.getReply())) {
            return;
        }
        // The reply field holds a JSON array as text, for example
        // [{"SubId":"7","SubCommentText":"ok","SubUserDetails":{"Name":"x"}}]. Text that is not
        // valid JSON or not an array throws here, and so does an element that is not an object.
        JsonArray replies = JsonParser.parseString(comment.getReply()).getAsJsonArray();
        for (JsonElement element : replies) {
            final JsonObject reply = element.getAsJsonObject();
            final View row = LayoutInflater.from(context).inflate(R.layout.row_comment_reply, holder.layoutReplies, false);
            // A missing or non-object SubUserDetails becomes an empty object, so the name lookup
            // below yields "" instead of failing.
            JsonObject user = reply.has("SubUserDetails") && reply.get("SubUserDetails").isJsonObject()
                    ? reply.getAsJsonObject("SubUserDetails") : new JsonObject();
            final String replyName = text(user, "Name");
            ((TextView) row.findViewById(R.id.txtReplyName)).setText(replyName);
            ((TextView) row.findViewById(R.id.txtReplyText)).setText(text(reply, "SubCommentText"));
            View.OnClickListener replyAction = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each reply's listener carries its own row, SubId, author name and full
                    // object, so edit and delete act on that reply. The comment and the adapter
                    // position are those of the parent row.
                    listener.onReplyClick(v, comment, holder.getAdapterPosition(), row, text(reply, "SubId"), replyName, reply);
                }
            };
            row.findViewById(R.id.textEditCommentRep).setOnClickListener(replyAction);
            row.findViewById(R.id.textDeleteCommentRep).setOnClickListener(replyAction);
            holder.layoutReplies.addView(row);
        }
    }

    /** The string under key, or "" when it is absent or null. */
    private static String text(JsonObject object, String key) {
        // Numbers and booleans come back as their text, so 7 gives "7". A value that is an object
        // or an array makes getAsString throw.
        return object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsString() : "";
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView imgUser;
        final TextView txtName;
        final TextView txtDate;
        final TextView txtText;
        final TextView txtReply;
        final TextView txtUpdate;
        final TextView txtDelete;
        final LinearLayout layoutReplies;

        ViewHolder(View itemView) {
            super(itemView);
            imgUser = itemView.findViewById(R.id.imgCommentUser);
            txtName = itemView.findViewById(R.id.txtCommentName);
            txtDate = itemView.findViewById(R.id.txtCommentDate);
            txtText = itemView.findViewById(R.id.txtCommentText);
            txtReply = itemView.findViewById(R.id.textReplyComment);
            txtUpdate = itemView.findViewById(R.id.textUpdateComment);
            txtDelete = itemView.findViewById(R.id.textDeleteComment);
            layoutReplies = itemView.findViewById(R.id.layoutReplies);
        }
    }
}
