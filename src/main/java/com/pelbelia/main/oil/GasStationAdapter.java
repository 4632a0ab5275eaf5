/*
 * Lists gas station rows from GasStationBean items in a RecyclerView, inflating
 * item_oil_gas_station for each row. Each bind writes the row's position into its tag, so one
 * shared click listener can report the tapped item through the inherited item listener. A listener
 * set on the navigation area at each bind passes the bean to the OnNaviOnClick callback registered
 * by setOnNaviOnClick. The saving is computed from the two prices, which are shown with the
 * discounted one enlarged and the official one struck through.
 */
package com.pelbelia.main.oil;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.main.R;

import java.text.DecimalFormat;

public class GasStationAdapter extends RefreshAdapter<GasStationBean> {

  /**
   * Created once in the constructor and shared by every row. It reads the row's position from the
   * tag that setData writes and ignores a row whose tag is still null because it has not been
   * bound.
   */
  private View.OnClickListener mOnClickListener;

  public GasStationAdapter(Context context) {
    super(context);
    mOnClickListener = v -> {
      Object tag = v.getTag();
      if (tag == null) {
        return;
      }
      int position = (int) tag;
      if (mOnItemClickListener != null) {
        mOnItemClickListener.onItemClick(mList.get(position), position);
      }
    };
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
    return new Vh(mInflater.inflate(R.layout.item_oil_gas_station, viewGroup, false));
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, int i) {
    ((Vh) vh).setData(mList.get(i), i);
  }

  class Vh extends RecyclerView.ViewHolder {
    TextView tv_name;
    TextView tv_address;
    TextView tv_distance;
    TextView tv_price;
    TextView tv_market_price;
    TextView tv_money;
    LinearLayout ll_navi;

    public Vh(View itemView) {
      super(itemView);
      tv_name = (TextView) itemView.findViewById(R.id.tv_name);
      tv_address = (TextView) itemView.findViewById(R.id.tv_address);
      tv_distance = (TextView) itemView.findViewById(R.id.tv_distance);
      tv_price = (TextView) itemView.findViewById(R.id.tv_price);
      tv_market_price = (TextView) itemView.findViewById(R.id.tv_market_price);
      tv_money = (TextView) itemView.findViewById(R.id.tv_money);
      ll_navi = (LinearLayout) itemView.findViewById(R.id.ll_navi);
      itemView.setOnClickListener(mOnClickListener);
    }

    void setData(GasStationBean bean, int position) {
      // Rows are recycled, so the tag is rewritten on every bind to keep the shared click listener
      // pointing at the position this row now shows.
      itemView.setTag(position);
      ll_navi.setOnClickListener(v -> {
        onNaviOnClick.OnNaviOnClick(bean);
      });
      tv_name.setText(bean.gasName);
      tv_address.setText(bean.gasAddress);

      double priceYfq = bean.priceYfq;
      double priceOfficial = bean.priceOfficial;
      // Both prices are doubles concatenated without formatting, so 6.5 shows as ¥6.5, unlike the
      // two-decimal saving below.
      tv_price.setText(moneyText("¥" + priceYfq));
      tv_market_price.setText("¥" + priceOfficial);
      // setFlags replaces all of the paint's flags, so anti-aliasing has to be set again alongside
      // the strike-through.
      tv_market_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
      DecimalFormat df = new DecimalFormat("0.00");
      // The saving is the official price minus priceYfq. For example, 7.0 − 6.5 = 0.5 shows as
      // ¥0.50, and a priceYfq above the official price gives a negative figure.
      tv_money.setText("¥" + df.format(priceOfficial - priceYfq));

      tv_distance.setText(bean.juli);
    }

  }

  /**
   * Enlarges everything after the first character to 18dp and leaves the leading currency sign at
   * the view's own size; for ¥6.5 the span covers 6.5. Callers always pass a string that starts
   * with ¥.
   */
  private CharSequence moneyText(String s) {
    SpannableStringBuilder spanString = new SpannableStringBuilder(s);
    AbsoluteSizeSpan span = new AbsoluteSizeSpan(18, true);
    spanString.setSpan(span, 1, s.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    return spanString;
  }

  private OnNaviOnClick onNaviOnClick;

  public void setOnNaviOnClick(OnNaviOnClick onNaviOnClick) {
    this.onNaviOnClick = onNaviOnClick;
  }

  public interface OnNaviOnClick {
    void OnNaviOnClick(GasStationBean bean);
  }

}
