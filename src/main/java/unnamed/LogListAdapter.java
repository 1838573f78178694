/*
 * Shows the uploaded logs as plain text rows built in code. Each row shows the formatted upload
 * time and, on a second line, the guid. setItemList swaps in the given list and redraws
 * everything. Each bind attaches a new click handler that reports the record and its current
 * adapter position.
 */
package unnamed;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/** The uploaded logs, one row each: upload time and log id. */
public class LogListAdapter extends RecyclerView.Adapter<LogListAdapter.Holder> {
    static class Holder extends RecyclerView.ViewHolder {
        final TextView text;

        Holder(TextView text) {
            super(text);
            this.text = text;
        }
    }

    /**
     * setItemList stores the reference it is given, so later changes to that list show up at the
     * next bind.
     */
    private List<LogRecord> items = new ArrayList<>();
    private OnItemClickListener<LogRecord> listener;

    public void setItemList(ArrayList<LogRecord> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setOnClickItemListener(OnItemClickListener<LogRecord> listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView text = new TextView(parent.getContext());
        // 16dp in pixels. At density 2.0 that is 32px at the sides and 16px at the top and bottom.
        int pad = (int) (16 * parent.getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad / 2, pad, pad / 2);
        text.setTextColor(ColorCompat.getColor(parent.getContext(), ColorRes.common_text_black));
        text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(text);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        LogRecord record = items.get(position);
        holder.text.setText(TimeUtils.formatTime(record.uploadTime) + "\n" + record.guid);
        holder.text.setOnClickListener(v -> {
            // The position is read at the moment of the click, not at bind time. RecyclerView
            // gives NO_POSITION (-1) while a layout is pending.
            if (listener != null) listener.onClickItem(record, holder.getAdapterPosition(), v);
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
