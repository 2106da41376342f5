package com.daltedex.module_idiomhero.crosswords.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltedex.module_idiomhero.R;

import java.util.List;

/**
 * The idioms of a cleared level, one per cell.
 */
public class IdiomAdapter extends RecyclerView.Adapter<IdiomAdapter.IdiomViewHolder> {

    private LayoutInflater mInflater;
    private List<String> mIdiomList;

    public IdiomAdapter(Context context, List<String> idiomList) {
        mInflater = LayoutInflater.from(context);
        // The list is kept, not copied. Changes to it show only after the adapter is notified.
        mIdiomList = idiomList;
    }

    @Override
    public IdiomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view itself.
        return new IdiomViewHolder(mInflater.inflate(R.layout.item_idiom, parent, false));
    }

    @Override
    public void onBindViewHolder(IdiomViewHolder holder, int position) {
        holder.idiomTv.setText(mIdiomList.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list throws here, so pass an empty list instead.
        return mIdiomList.size();
    }

    static class IdiomViewHolder extends RecyclerView.ViewHolder {
        TextView idiomTv;

        IdiomViewHolder(View itemView) {
            super(itemView);
            // R.id.idiom_tv must exist in item_idiom, or idiomTv is null and binding throws.
            idiomTv = itemView.findViewById(R.id.idiom_tv);
        }
    }
}
