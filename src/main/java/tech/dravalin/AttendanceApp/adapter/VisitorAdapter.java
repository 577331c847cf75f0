package tech.dravalin.AttendanceApp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import tech.dravalin.AttendanceApp.R;
import tech.dravalin.AttendanceApp.model.Visitor;

/**
 * Shows the visitor log, one row a visitor, and keeps which rows are selected in multi-select.
 * It displays the list it is given, so changes to that list show after a notify.
 */
public class VisitorAdapter extends RecyclerView.Adapter<VisitorAdapter.MyViewHolder> {
    private final Context mContext;
    private final List<Visitor> visitors;
    private final VisitorAdapterListener listener;
    private final SparseBooleanArray selectedItems = new SparseBooleanArray();
    /**
     * The row whose selection changed last; it fades in once when it is bound again.
     */
    private int currentSelectedIndex = -1;

    public interface VisitorAdapterListener {
        void onIconClicked(int position);

        void onMessageRowClicked(int position);

        void onRowLongClicked(int position);

        void onCallRowClicked(int position);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView iconText, name, vehicle, time, phone;

        MyViewHolder(View view) {
            super(view);
            iconText = view.findViewById(R.id.icon_text);
            name = view.findViewById(R.id.tv_name);
            vehicle = view.findViewById(R.id.tv_vehicle);
            time = view.findViewById(R.id.tv_time);
            phone = view.findViewById(R.id.tv_phone);
        }
    }

    public VisitorAdapter(Context mContext, List<Visitor> visitors, VisitorAdapterListener listener) {
        this.mContext = mContext;
        this.visitors = visitors;
        this.listener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.visitor_list_row, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        Visitor visitor = visitors.get(position);
        String name = visitor.getName();
        holder.iconText.setText(name.isEmpty() ? "" : name.substring(0, 1).toUpperCase());
        holder.name.setText(name + "  Flat " + visitor.getFlatNumber());
        holder.vehicle.setText(visitor.getVehicleNumber() + "  " + visitor.getStatus() + " " + visitor.getPurpose());
        holder.time.setText(new SimpleDateFormat("yyyy-MM-dd hh:mm aa").format(Long.parseLong(visitor.getTimestamp())));
        holder.phone.setText(visitor.getPhone());
        holder.itemView.setActivated(selectedItems.get(position, false));
        if (currentSelectedIndex == position) {
            AlphaAnimation fade = new AlphaAnimation(0.3f, 1f);
            fade.setDuration(300);
            holder.itemView.startAnimation(fade);
            currentSelectedIndex = -1;
        }
        holder.iconText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onIconClicked(holder.getAdapterPosition());
            }
        });
        holder.phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCallRowClicked(holder.getAdapterPosition());
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onMessageRowClicked(holder.getAdapterPosition());
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                listener.onRowLongClicked(holder.getAdapterPosition());
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return visitors.size();
    }

    public void toggleSelection(int position) {
        currentSelectedIndex = position;
        if (selectedItems.get(position, false)) {
            selectedItems.delete(position);
        } else {
            selectedItems.put(position, true);
        }
        notifyItemChanged(position);
    }

    public void clearSelections() {
        selectedItems.clear();
        notifyDataSetChanged();
    }

    public int getSelectedItemCount() {
        return selectedItems.size();
    }

    /**
     * The selected positions in ascending order.
     */
    public List<Integer> getSelectedItems() {
        List<Integer> items = new ArrayList<>(selectedItems.size());
        for (int i = 0; i < selectedItems.size(); i++) {
            items.add(selectedItems.keyAt(i));
        }
        return items;
    }

    public void removeData(int position) {
        visitors.remove(position);
        resetAnimationIndex();
    }

    public void resetAnimationIndex() {
        currentSelectedIndex = -1;
    }
}
