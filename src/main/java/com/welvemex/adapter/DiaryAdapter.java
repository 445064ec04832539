/*
 * ViewPager adapter that builds one row_diary_page per planner entry, showing its date and
 * description. Taps on the page's add button are passed to the listener together with that entry.
 * The entries live in the adapter's own list, which setItems and replaceItem change without
 * notifying, so refresh must be called afterwards. Because getItemPosition always returns
 * POSITION_NONE, refresh then destroys every page and rebuilds it from the current list.
 */
package com.welvemex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.welvemex.R;
import com.welvemex.model.DiaryEntry;

import java.util.ArrayList;

/** One page per planner entry: its date and text. The page's add button goes to the listener. */
public class DiaryAdapter extends PagerAdapter {

    /** Receives the tapped view and the entry of its page. */
    public interface OnDiaryItemClickListener {
        void onItemClick(View view, DiaryEntry diaryEntry);
    }

    private final Context context;
    private final ArrayList<DiaryEntry> items = new ArrayList<>();
    private final OnDiaryItemClickListener listener;

    public DiaryAdapter(Context context, ArrayList<DiaryEntry> entries, OnDiaryItemClickListener listener) {
        this.context = context;
        this.listener = listener;
        setItems(entries);
    }

    public void setItems(ArrayList<DiaryEntry> entries) {
        items.clear();
        // A null list leaves the pager empty instead of throwing.
        if (entries != null) {
            items.addAll(entries);
        }
    }

    /** Puts the entry in place of the one with the same id. */
    public void replaceItem(DiaryEntry entry) {
        for (int i = 0; i < items.size(); i++) {
            // Every entry with a matching id is replaced, not just the first. An entry in the list
            // whose id is null makes this throw.
            if (items.get(i).getDiaryId().equals(entry.getDiaryId())) {
                items.set(i, entry);
            }
        }
    }

    /** Redraws every page. */
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Reporting every page as gone makes notifyDataSetChanged rebuild all pages, so a replaced
        // entry shows its new text instead of the old view.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The page view itself is the key object that instantiateItem returns.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        final DiaryEntry entry = items.get(position);
        View page = LayoutInflater.from(context).inflate(R.layout.row_diary_page, container, false);
        ((TextView) page.findViewById(R.id.txtDiaryDate)).setText(entry.getDate());
        ((TextView) page.findViewById(R.id.txtDiaryText)).setText(entry.getDescription());
        page.findViewById(R.id.btnAdd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v, entry);
            }
        });
        // The pager does not attach the page itself; the adapter must add it to the container and
        // return it as the key.
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes exactly the view that instantiateItem added and returned.
        container.removeView((View) object);
    }
}
