/*
 * Shows a screen where the user picks an industry category and up to three business labels, then
 * returns the chosen labels to the calling screen. Three top tabs switch between two label groups
 * and a special category. initTopLabel resets the shared selection and shows only the matching
 * group. Each chip's click handler adds or removes its own text in mLabels. The submit click joins
 * mLabels into one string and hands it back through setResult with the "Label" extra. The view
 * fields must be bound by initView before initTopLabel, because initTopLabel styles the tabs.
 */
package com.pelbelia.main.activity.union;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.custom.NewLineLayout;
import com.pelbelia.common.utils.DpUtil;
import com.pelbelia.common.utils.ScreenDimenUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.common.utils.ViewUtil;
import com.pelbelia.main.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Clicks on the back button, the three tabs and the submit button all arrive in onClick and are
 * told apart by view id.
 */
public class IndustryLabelActivity extends AbsActivity implements View.OnClickListener {

    private NewLineLayout nll_1;
    private NewLineLayout nll_2;
    private TextView tv_dc;
    private TextView tv_jz;
    private TextView tv_tp;
    private TextView tv_other_hint;
    private LinearLayout ll_2;
    /**
     * Holds the chip texts selected so far, in tap order. It is capped at 3 by the chip handlers
     * and emptied on every tab switch. On the third tab it holds only the special label.
     */
    private List<String> mLabels;
    /**
     * Holds the active tab, 1 to 3. It starts at 0, so the first initTopLabel(1) call in main is
     * not skipped by the equal-type guard.
     */
    private int mType = 0;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_industry_label;
    }

    @Override
    protected void main() {
        setWindowStatusBar(this, R.color.white);
        mLabels = new ArrayList<>();
        initView();
        // The default tab is the first group. It runs before the chip groups are built, so its
        // removeAllViews and refresh calls act on still-empty layouts.
        initTopLabel(1);
        initNll_1();
        initNll_2();
    }

    private void initView() {
        nll_1 = (NewLineLayout) findViewById(R.id.nll_1);
        nll_2 = (NewLineLayout) findViewById(R.id.nll_2);
        tv_dc = (TextView) findViewById(R.id.tv_dc);
        tv_jz = (TextView) findViewById(R.id.tv_jz);
        tv_tp = (TextView) findViewById(R.id.tv_tp);
        tv_other_hint = (TextView) findViewById(R.id.tv_other_hint);
        ll_2 = (LinearLayout) findViewById(R.id.ll_2);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_back) {
            onBackPressed();
        } else if (id == R.id.tv_dc) {
            initTopLabel(1);
        } else if (id == R.id.tv_jz) {
            initTopLabel(2);
        } else if (id == R.id.tv_tp) {
            initTopLabel(3);
        } else if (id == R.id.tv_submit) {
            if (!canClick()) {
                return;
            }
            // On the third tab mLabels already holds one label, so this message shows only when no
            // chip is selected in the active group.
            if (mLabels.size() < 1) {
                ToastUtil.show("请选择您的业务范围");
                return;
            }

            // Joins the labels with the "、" separator and leaves none after the last. For example,
            // ["住宅地产", "商业地产"] becomes "住宅地产、商业地产".
            StringBuilder stringBuilder = new StringBuilder();
            int size = mLabels.size();
            for (int i = 0; i < size; i++) {
                stringBuilder.append(mLabels.get(i));
                if (i < size - 1) {
                    stringBuilder.append("、");
                }
            }
            Intent intent = new Intent();
            intent.putExtra("Label", stringBuilder.toString());
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    private void initNll_1() {
        String[] types = new String[]{"住宅地产", "商业地产", "工业地产", "旅游地产", "地产物业","地产中介"};
        // The row width given to the chip layout is the screen width less 42dp.
        int width = ScreenDimenUtil.getInstance().getScreenWdith() - DpUtil.dp2px(42);
        // Each row holds at most 3 chips before wrapping to a new line.
        nll_1.init(width).setMaxColumn(3);
        nll_1.setGetItemCount(new NewLineLayout.GetItemCount() {
            @Override
            public int getItemCount() {
                return types.length;
            }
        });
        // Applies margins of 0, 0, 10dp and 15dp to each chip as it is added.
        nll_1.setAdd((v, column, column1) -> ViewUtil.setMargins(v, 0, 0, DpUtil.dp2px(10), DpUtil.dp2px(15)));
        nll_1.setGetView(new NewLineLayout.GetView() {
            // This field is overwritten on every getView call. Each click handler works on the
            // view it receives, not on this field.
            TextView tv;

            @Override
            public View getView(final Context context, int i) {
                String type = types[i];
                tv = new TextView(context);
                tv.setText(type);
                tv.setTextSize(14);
                tv.setGravity(Gravity.CENTER);
                tv.setSingleLine();
                // The tag holds the same text as the label. Selection matching below compares the
                // displayed text.
                tv.setTag(type);
                tv.setTextColor(ViewUtil.getColor(context, R.color.color_99));
                tv.setBackgroundResource(R.drawable.select_radius_90_line_99_d1);
                tv.setPadding(DpUtil.dp2px(12), DpUtil.dp2px(5), DpUtil.dp2px(12), DpUtil.dp2px(5));
                ViewUtil.setLayoutParams(tv, 1, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deselecting removes each entry in mLabels equal to this chip's text and
                        // restores the grey text color.
                        if (v.isSelected()) {
                            v.setSelected(false);
                            TextView textv = (TextView) v;
                            for (int i = 0; i < mLabels.size(); i++) {
                                String name = mLabels.get(i);
                                if (name.equals(textv.getText().toString())) {
                                    mLabels.remove(i);
                                }
                            }
                            textv.setTextColor(ViewUtil.getColor(context, R.color.color_99));
                        } else {
                            // The cap of 3 counts every entry in mLabels. A fourth tap shows a
                            // toast and leaves the chip unselected.
                            int size = mLabels.size();
                            if (size >= 3) {
                                ToastUtil.show("最多选择3个次分类");
                                return;
                            }
                            v.setSelected(true);
                            TextView textv = (TextView) v;
                            mLabels.add(textv.getText().toString());
                            textv.setTextColor(ViewUtil.getColor(context, R.color.color_d1));
                        }
                    }
                });
                return tv;
            }
        });
        nll_1.refresh();
    }

    private void initNll_2() {
        // Builds the second group the same way as initNll_1. Its click handler also toggles the
        // extra hint for the "其他行业" label.
        String[] types = new String[]{"房屋建设", "国际工程", "基础设施建设", "钢结构", "建筑装饰", "园林绿化", "其他行业", "石化冶金矿山工程"};
        int width = ScreenDimenUtil.getInstance().getScreenWdith() - DpUtil.dp2px(42);
        nll_2.init(width).setMaxColumn(3);
        nll_2.setGetItemCount(new NewLineLayout.GetItemCount() {
            @Override
            public int getItemCount() {
                return types.length;
            }
        });
        nll_2.setAdd((v, column, column1) -> ViewUtil.setMargins(v, 0, 0, DpUtil.dp2px(10), DpUtil.dp2px(15)));
        nll_2.setGetView(new NewLineLayout.GetView() {
            TextView tv;

            @Override
            public View getView(final Context context, int i) {
                String type = types[i];
                tv = new TextView(context);
                tv.setText(type);
                tv.setTextSize(14);
                tv.setGravity(Gravity.CENTER);
                tv.setSingleLine();
                tv.setTag(type);
                tv.setTextColor(ViewUtil.getColor(context, R.color.color_99));
                tv.setBackgroundResource(R.drawable.select_radius_90_line_99_d1);
                tv.setPadding(DpUtil.dp2px(12), DpUtil.dp2px(5), DpUtil.dp2px(12), DpUtil.dp2px(5));
                ViewUtil.setLayoutParams(tv, 1, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.isSelected()) {
                            v.setSelected(false);
                            TextView textv = (TextView) v;
                            for (int i = 0; i < mLabels.size(); i++) {
                                String name = mLabels.get(i);
                                if (name.equals(textv.getText().toString())) {
                                    mLabels.remove(i);
                                }
                            }
                            textv.setTextColor(ViewUtil.getColor(context, R.color.color_99));
                        } else {
                            int size = mLabels.size();
                            if (size >= 3) {
                                ToastUtil.show("最多选择3个次分类");
                                return;
                            }
                            v.setSelected(true);
                            TextView textv = (TextView) v;
                            mLabels.add(textv.getText().toString());
                            textv.setTextColor(ViewUtil.getColor(context, R.color.color_d1));
                        }
                        // The hint shows only while this group is visible and "其他行业" is among the
                        // selected labels. Otherwise it is hidden, and deselecting that chip hides
                        // it again.
                        if (nll_2.getVisibility() == View.VISIBLE) {
                            if (mLabels.contains("其他行业")) {
                                tv_other_hint.setVisibility(View.VISIBLE);
                            } else {
                                tv_other_hint.setVisibility(View.GONE);
                            }
                        } else {
                            tv_other_hint.setVisibility(View.GONE);
                        }

                    }
                });
                return tv;
            }
        });
        nll_2.refresh();
    }


    private void initTopLabel(int type) {
        // Tapping the tab that is already active does nothing, so the current selection is kept.
        if (mType==type){
            return;
        }
        mType = type;
        int unselect = ViewUtil.getColor(mContext, R.color.color_33);
        int select = ViewUtil.getColor(mContext, R.color.white);
        tv_dc.setBackgroundResource(R.drawable.bg_radius_90_line_33);
        tv_jz.setBackgroundResource(R.drawable.bg_radius_90_line_33);
        tv_tp.setBackgroundResource(R.drawable.bg_radius_90_line_33);
        tv_dc.setTextColor(unselect);
        tv_jz.setTextColor(unselect);
        tv_tp.setTextColor(unselect);
        // Switching tabs discards every selected label, so labels from two groups are never mixed.
        mLabels.clear();
        if (tv_other_hint.getVisibility() == View.VISIBLE) {
            tv_other_hint.setVisibility(View.GONE);
        }
        // Each switch starts with ll_2 shown. Only the third tab hides it again below.
        ll_2.setVisibility(View.VISIBLE);

        switch (type) {
            case 1:
                tv_dc.setBackgroundResource(R.drawable.bg_radius_90_d1);
                tv_dc.setTextColor(select);
                nll_1.setVisibility(View.VISIBLE);
                nll_2.setVisibility(View.GONE);

                // Clears and refreshes the chip views of the group being hidden.
                nll_2.removeAllViews();
                nll_2.refresh();
                break;
            case 2:
                tv_jz.setBackgroundResource(R.drawable.bg_radius_90_d1);
                tv_jz.setTextColor(select);
                nll_2.setVisibility(View.VISIBLE);
                nll_1.setVisibility(View.GONE);

                nll_1.removeAllViews();
                nll_1.refresh();
                break;
            case 3:
                tv_tp.setBackgroundResource(R.drawable.bg_radius_90_d1);
                tv_tp.setTextColor(select);
                nll_1.setVisibility(View.GONE);
                nll_2.setVisibility(View.GONE);
                ll_2.setVisibility(View.GONE);
                // The third tab needs no chip choice. Its single fixed label is what submit
                // returns.
                mLabels.add("特批类");

                nll_1.removeAllViews();
                nll_1.refresh();
                nll_2.removeAllViews();
                nll_2.refresh();
                break;
            default:
                break;
        }
    }
}
