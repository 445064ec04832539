/*
 * RecyclerView adapter for homework, tests and assignments. Each row_previous_work_new row shows a
 * type icon, the title, a joined subject/class/teacher line, the due date, the description
 * stripped of HTML, and a calendar icon that opens the device's calendar insert screen prefilled
 * for that work. The status icon shows the approval state, is hidden for user type 2, or becomes a
 * restore button on a previous, inactive work. The restore button and the row report to the same
 * listener, which tells them apart by the view passed. clear and clearWorks empty the list and
 * notify; addItems and addWorks fill it without notifying.
 */
package com.welvemex.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.welvemex.R;
import com.welvemex.model.Homework;
import com.welvemex.utils.DateUtils;
import com.welvemex.utils.SessionUtils;

import java.util.ArrayList;
import java.util.Date;

/**
 * Lists works: type icon, title, subject/class/teacher, due date, description, a save-to-calendar
 * icon and the approval status icon (not for user type 2). On an inactive previous work the status
 * icon becomes a restore button. Row and restore taps go to the listener.
 */
public class PreviousWorkAdapterNew extends RecyclerView.Adapter<PreviousWorkAdapterNew.ViewHolder> {

    /** Receives the tapped view (the row, or R.id.img_approved_status to restore), work and position. */
    public interface OnWorkClickListener {
        void onWorkClick(View v, Homework work, int position);
    }

    /**
     * The format the work's date is stored in; it is used both to format the due text and to parse
     * the calendar start time.
     */
    private static final String DATE_TIME = "MM/dd/yyyy HH:mm:ss";

    private final ArrayList<Homework> works = new ArrayList<>();
    private final OnWorkClickListener listener;

    public PreviousWorkAdapterNew(OnWorkClickListener listener) {
        this.listener = listener;
    }

    /** Empties the list and shows it empty. */
    public void clear() {
        works.clear();
        notifyDataSetChanged();
    }

    /**
     * Alias of clear; it notifies.
     */
    public void clearWorks() {
        clear();
    }

    /** Appends the works; the caller notifies. */
    public void addItems(ArrayList<Homework> items) {
        works.addAll(items);
    }

    /**
     * Alias of addItems; the caller notifies.
     */
    public void addWorks(ArrayList<Homework> items) {
        addItems(items);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_previous_work_new, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final Homework work = works.get(position);
        final Context context = holder.itemView.getContext();
        // Tests and assignments have a due time, so they get a time in the due text and a timed
        // calendar event. Every other type, such as homework, is treated as all day.
        final boolean timed = "Test".equalsIgnoreCase(work.getWorkType()) || "Assignment".equalsIgnoreCase(work.getWorkType());

        // Types are matched without case, so "test" and "TEST" both count. Only a previous test
        // gets the colored icon.
        if ("Test".equalsIgnoreCase(work.getWorkType()))
            holder.imgType.setImageResource(work.isPrevious() ? R.drawable.ic_test_color : R.drawable.ic_test);
        else if ("Assignment".equalsIgnoreCase(work.getWorkType()))
            holder.imgType.setImageResource(R.drawable.ic_assignment);
        else
            holder.imgType.setImageResource(R.drawable.ic_homework);

        // A work without a name is titled by its type, for example "Assignment".
        final String title = TextUtils.isEmpty(work.getName()) ? work.getWorkType() : work.getName();
        holder.txtTitle.setText(title);
        ArrayList<String> details = new ArrayList<>();
        // Empty parts are skipped so no separator dangles. Subject "Math", an empty class and
        // teacher "T1" give "Math | T1".
        for (String detail : new String[]{work.getSubject(), work.getClassName(), work.getTeacher()})
            if (!TextUtils.isEmpty(detail)) details.add(detail);
        holder.txtSubject.setText(TextUtils.join(" | ", details));
        // HTML in the description is reduced to plain text and trimmed of surrounding whitespace;
        // a null description shows blank.
        holder.txtDescription.setText(work.getDescription() == null ? ""
                : HtmlCompat.fromHtml(work.getDescription(), HtmlCompat.FROM_HTML_MODE_LEGACY).toString().trim());

        String due = DateUtils.convertDate(DATE_TIME, work.getDate(), timed ? "MMM dd yyyy hh:mma" : "MMM dd, yyyy");
        // A timed work due at 14:30:00 shows its time as 02:30PM, while homework shows only the
        // day. An empty conversion leaves the line blank rather than a bare "Due: ".
        holder.txtDate.setText(TextUtils.isEmpty(due) ? "" : "Due: " + due);

        // Save to calendar: an event at the due time, or all day for homework
        holder.imgCalendar.setVisibility(TextUtils.isEmpty(work.getDate()) || work.isInactive() ? View.GONE : View.VISIBLE);
        // The icon is hidden for works with no date or inactive works. On a tap, the description
        // is read back from the row's text, so the event gets the plain-text version.
        holder.imgCalendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_INSERT)
                        .setData(CalendarContract.Events.CONTENT_URI)
                        .putExtra(CalendarContract.Events.TITLE, title)
                        .putExtra(CalendarContract.Events.DESCRIPTION, holder.txtDescription.getText().toString())
                        .putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, !timed);
                Date dueDate = DateUtils.parseDate(DATE_TIME, work.getDate());
                // Without a parsable date, the intent is sent with no start time.
                if (dueDate != null)
                    intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, dueDate.getTime());
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context, "No calendar app found.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Inactive works are drawn at half opacity. The alpha is set on every bind so a recycled
        // row does not keep the faded look.
        holder.itemView.setAlpha(work.isInactive() ? 0.5f : 1f);
        // The listener and clickability are reset first, because only the restore branch sets a
        // listener; otherwise a recycled row could keep the restore action.
        holder.imgStatus.setOnClickListener(null);
        holder.imgStatus.setClickable(false);
        // Restore is checked before the user type, so even user type 2 sees the restore button on
        // an inactive previous work.
        if (work.isPrevious() && work.isInactive()) {
            holder.imgStatus.setVisibility(View.VISIBLE);
            holder.imgStatus.setImageResource(android.R.drawable.ic_menu_revert);
            holder.imgStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The view passed is the status icon, which lets the listener tell a restore
                    // from a row tap.
                    listener.onWorkClick(v, work, holder.getAdapterPosition());
                }
            });
        } else if (SessionUtils.getUserType(context) == 2) {
            holder.imgStatus.setVisibility(View.GONE);
        } else {
            holder.imgStatus.setVisibility(View.VISIBLE);
            // Approval status 1 shows approved, 2 shows not approved, and any other value, such as
            // 0, shows the waiting icon.
            holder.imgStatus.setImageResource(work.getApprovalStatus() == 1 ? R.drawable.ic_approved
                    : work.getApprovalStatus() == 2 ? R.drawable.ic_not_approved : R.drawable.ic_waiting);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Row taps pass the row view; the position comes from getAdapterPosition at tap
                // time.
                listener.onWorkClick(v, work, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return works.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView imgType, imgCalendar, imgStatus;
        final TextView txtTitle, txtSubject, txtDate, txtDescription;

        ViewHolder(View itemView) {
            super(itemView);
            imgType = itemView.findViewById(R.id.img_work_type);
            txtTitle = itemView.findViewById(R.id.txt_work_title);
            txtSubject = itemView.findViewById(R.id.txt_work_subject);
            txtDate = itemView.findViewById(R.id.txt_work_date);
            txtDescription = itemView.findViewById(R.id.txt_work_description);
            imgCalendar = itemView.findViewById(R.id.img_add_calendar);
            imgStatus = itemView.findViewById(R.id.img_approved_status);
        }
    }
}
