/*
 * A RecyclerView adapter over one list of beans and one row layout. Subclasses bind a row through
 * showRow: the picture is a mipmap found by name, and a tap on the row starts the given intent.
 */
package com.dorrora.android.qiuqiu.base;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrora.android.qiuqiu.R;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseRecyclerAdapter.ViewHolder> {
    protected final Context context;
    private final int layoutId;
    private final List<T> data = new ArrayList<>();

    public BaseRecyclerAdapter(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
    }

    /**
     * Replaces the rows; null shows none.
     */
    public void setData(List<T> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    protected abstract void onBind(View itemView, T bean);

    protected void showRow(View itemView, String picture, String name, Intent detail) {
        ImageView ivPicture = itemView.findViewById(R.id.iv_picture);
        ivPicture.setImageResource(context.getResources().getIdentifier(picture, "mipmap", context.getPackageName()));
        TextView tvName = itemView.findViewById(R.id.tv_name);
        tvName.setText(name);
        itemView.setOnClickListener(v -> context.startActivity(detail));
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        onBind(holder.itemView, data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
