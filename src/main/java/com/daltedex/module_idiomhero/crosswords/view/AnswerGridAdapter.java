/*
 * Feeds a grid of answer characters, built from WordPiece objects that are copied into
 * AnswerWordPiece items, all starting unapplied. getView shows each unapplied piece as a clickable
 * tile and hides applied ones, and clicks are reported to an OnItemClickListener with the position
 * and piece. A caller marks pieces as used, or frees them again, through setApplied, which
 * refreshes the grid.
 */
package com.daltedex.module_idiomhero.crosswords.view;

import android.content.Context;
import android.support.v4.widget.TextViewCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.crosswords.data.AnswerWordPiece;
import com.daltedex.module_idiomhero.crosswords.data.WordPiece;

import java.util.ArrayList;
import java.util.List;

public class AnswerGridAdapter extends BaseAdapter {

    private Context mContext;
    private List<AnswerWordPiece> mWordList;
    private OnItemClickListener mItemClickListener;

    /**
     * Only the word and correct x/y are carried over, so later changes to the source list or its
     * pieces do not reach this adapter.
     */
    public AnswerGridAdapter(Context context, List<WordPiece> srcList) {
        mContext = context;
        mWordList = new ArrayList<>();
        for (WordPiece p : srcList) {
            AnswerWordPiece wordPiece = new AnswerWordPiece(p.getWord(), p.getCorrectX(), p.getCorrectY());
            wordPiece.setApplied(false);
            mWordList.add(wordPiece);
        }
    }

    @Override
    public int getCount() {
        return mWordList.size();
    }

    @Override
    public Object getItem(int position) {
        return mWordList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AnswerViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_answer_piece, null);
            holder = new AnswerViewHolder();
            holder.wordContainer = convertView.findViewById(R.id.word_container);
            holder.wordTv = convertView.findViewById(R.id.text_entity);
            convertView.setTag(holder);
        } else {
            holder = (AnswerViewHolder) convertView.getTag();
        }

        final AnswerWordPiece wordPiece = mWordList.get(position);
        holder.wordTv.setText(wordPiece.getWord());
        // Recycled views keep their old listener and background, so each bind below resets both,
        // not just the text.
        TextViewCompat.setAutoSizeTextTypeWithDefaults(holder.wordTv, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM); //设置文字大小自动适应字的大小

        holder.wordContainer.setBackgroundResource(R.drawable.idiom_box_05);
        // Only the inner container is hidden, and INVISIBLE keeps its space, so an applied piece
        // leaves a blank cell and the other tiles do not shift.
        holder.wordContainer.setVisibility(wordPiece.isApplied() ? View.INVISIBLE : View.VISIBLE);

        if (!wordPiece.isApplied()) {
            holder.wordContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickListener != null) {
                        // The piece is read again from the list at click time, and the same
                        // position is the one setApplied expects.
                        mItemClickListener.onItemClick(position, mWordList.get(position));
                    }
                }
            });
        } else {
            // Clears any listener left on a recycled view, so a hidden tile cannot be clicked.
            holder.wordContainer.setOnClickListener(null);
        }

        return convertView;
    }

    public void setApplied(int index, boolean applied) {
        // Out-of-range indices, including negative ones such as -1, are ignored without notifying
        // the grid.
        if (mWordList.size() > index && index >= 0) {
            mWordList.get(index).setApplied(applied);
            notifyDataSetChanged();
        }
    }

    public void setItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    /**
     * 点击事件监听
     */
    public interface OnItemClickListener {
        void onItemClick(int index, WordPiece selected);
    }

    public class AnswerViewHolder {
        ViewGroup wordContainer;
        TextView wordTv;
    }
}
