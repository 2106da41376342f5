/*
 * Shows every loaded title in a RecyclerView, in the reverse of the order TitleManager read them.
 * The constructor copies the manager's list and reverses only the copy. Each bind passes to the
 * holder's render, which fills in the nickname and level text. It then picks a second box
 * background for titles at or below the index stored under TitleManager.CURRENT_TITLE_INDEX.
 */
package com.daltedex.module_idiomhero.crosswords.title;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.crosswords.title.datasource.TitleBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class JiangHuTouXianAdapter extends RecyclerView.Adapter {

    private Activity mAttachActivity;

    /**
     * Reversed copy of TitleManager's list, so position 0 is the last loaded title.
     */
    private List<TitleBean> mTitleList;

    private LayoutInflater mInflater;

    public JiangHuTouXianAdapter(Activity attachActivity) {
        mAttachActivity = attachActivity;
        // Copying before the reverse leaves the list held by TitleManager in its loaded order.
        mTitleList = new ArrayList<>(TitleManager.getInstance().getTitleList());
        Collections.reverse(mTitleList);
        mInflater = LayoutInflater.from(mAttachActivity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = mInflater.inflate(R.layout.item_jianghutouxian, null);
        return new JiangHuTouXianViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Out-of-range positions bind nothing; render still re-reads its own adapter position.
        if (position < 0 || mTitleList == null || position >= mTitleList.size()) {
            return;
        }

        if (viewHolder instanceof JiangHuTouXianViewHolder) {
            ((JiangHuTouXianViewHolder) viewHolder).render();
        }
    }

    @Override
    public int getItemCount() {
        return mTitleList != null ? mTitleList.size() : 0;
    }

    public class JiangHuTouXianViewHolder extends RecyclerView.ViewHolder {
        private TextView mTouXian;
        private TextView mLevelIndex;

        public JiangHuTouXianViewHolder(View itemView) {
            super(itemView);
            mTouXian = (TextView) itemView.findViewById(R.id.tv_touxian);
            mLevelIndex = (TextView) itemView.findViewById(R.id.tv_level_index);
        }

        private void render() {
            if (mTitleList == null || mTitleList.size() == 0) {
                return;
            }
            // getAdapterPosition can return -1 while the item's position is not known, which the
            // check below rejects.
            int position = getAdapterPosition();
            if (position < 0 || position >= mTitleList.size()) {
                return;
            }
            TitleBean titleBean = mTitleList.get(position);
            if (titleBean != null) {
                mTouXian.setText(titleBean.getNick_name());
                mLevelIndex.setText(String.format("完成第%s关", titleBean.getLevel_index()));
            }
            int currentTitleIndex = PrefUtil.getKeyInt(TitleManager.CURRENT_TITLE_INDEX, -1);
            // the list is reversed, so reached titles sit at the end
            int unlockStart = mTitleList.size() - 1 - currentTitleIndex;
            // A stored value of -1 (the default) means no title is reached, so every row keeps the
            // plain box.
            if (currentTitleIndex < 0) {
                itemView.setBackgroundResource(R.drawable.idiom_mingqi_box);
            } else {
                if (position >= unlockStart) {
                    itemView.setBackgroundResource(R.drawable.idiom_mingqi_box_02);
                } else {
                    itemView.setBackgroundResource(R.drawable.idiom_mingqi_box);
                }
            }

        }
    }
}
