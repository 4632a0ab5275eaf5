/*
 * Shows answer options as checkable buttons and keeps at most one checked. Each bound button is
 * remembered and given one shared listener; checking a button stores its answer item as the
 * selection and unchecks every other remembered button, and callers read the selection through the
 * getter.
 */
package com.pelbelia.video.adapter;

import android.widget.CompoundButton;

import com.pelbelia.common.adapter.BaseReclyViewHolder;
import com.pelbelia.common.adapter.BaseRecyclerAdapter;
import com.pelbelia.video.R;
import com.pelbelia.video.bean.RewordEntity;

import java.util.ArrayList;
import java.util.List;

public class AnswerAdapter extends BaseRecyclerAdapter<RewordEntity.AnswerEntity> {

    /**
     * Every button bound so far, each kept once, so reused views are not added twice.
     */
    private List<CompoundButton> array = new ArrayList<>();
    private RewordEntity.AnswerEntity selectEntity;

    public AnswerAdapter(List<RewordEntity.AnswerEntity> dataList) {
        super(dataList);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_recly_answer;
    }

    @Override
    protected void convert(BaseReclyViewHolder holder, RewordEntity.AnswerEntity item) {
        CompoundButton ctAnswer = holder.getView(R.id.ct_answer);
        ctAnswer.setText(item.getNumber() + item.getAnswer());
        // The tag lets the listener recover which answer a button shows.
        ctAnswer.setTag(item);
        if (!array.contains(ctAnswer)) {
            array.add(ctAnswer);
        }
        ctAnswer.setOnCheckedChangeListener(checkedChangeListener);
    }

    CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            // Unchecks, including those made by setNOCheck, arrive here with false and do nothing,
            // so the loop does not recurse.
            if (isChecked) {
                Object tag = compoundButton.getTag();
                if (tag != null && tag instanceof RewordEntity.AnswerEntity)
                    selectEntity = (RewordEntity.AnswerEntity) tag;

                // only one answer may be checked at a time
                setNOCheck(compoundButton);
            }
        }
    };

    private void setNOCheck(CompoundButton button) {
        if (array != null) {
            for (CompoundButton item : array) {
                if (item != button)
                    item.setChecked(false);
            }
        }
    }

    /**
     * Returns the last checked answer, or null before any check.
     */
    public RewordEntity.AnswerEntity getSelectEntity() {
        return selectEntity;
    }
}
