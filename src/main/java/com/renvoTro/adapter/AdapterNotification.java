/*
 * Binds each NotificationData to an item_list row, whose root view is used directly as the
 * TextView. A tap is routed to the MainActivity passed in, so the adapter needs that activity and
 * not just a Context. NotificationsTest shows that sendUrl opens the link with an ACTION_VIEW
 * intent.
 */
package com.renvoTro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renvoTro.R;
import com.renvoTro.activity.MainActivity;
import com.renvoTro.modal.NotificationData;

import java.util.List;

/**
 * Lists the notifications' texts; tapping one hands its link to MainActivity.sendUrl.
 */
public class AdapterNotification extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    List<NotificationData> notificationList;
    MainActivity mainActivity;

    public AdapterNotification(Context context, List<NotificationData> notificationList, MainActivity mainActivity) {
        this.context = context;
        this.notificationList = notificationList;
        this.mainActivity = mainActivity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // ViewHolder is abstract, so an empty anonymous subclass holds the inflated row.
        // attachToRoot is false because RecyclerView adds the view itself.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_list, parent, false)) {};
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final NotificationData notification = notificationList.get(position);
        ((TextView) holder.itemView).setText(notification.getText());
        // The listener is set again on every bind because holders are reused; the final local ties
        // each tap to the item bound at this moment.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mainActivity.sendUrl(notification.getLink());
            }
        });
    }

    @Override
    public int getItemCount() {
        return notificationList.size();
    }
}
