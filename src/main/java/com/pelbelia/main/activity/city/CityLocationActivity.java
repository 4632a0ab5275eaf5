/*
 * City picker screen. It shows a full city list with letter headers and a side index, a grid of
 * hot cities, the stored current city, and a search overlay. Choosing an entry from any of these
 * goes through setCityLocation, which returns the name as the "City" extra with RESULT_OK and
 * finishes. The data lists come from CityLocationViewModel. mListCity holds the rows, mListIndex
 * holds letter keys with their list positions, and mListSearch holds the matches for the current
 * search text.
 */
package com.pelbelia.main.activity.city;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelbelia.common.AppTypeConfig;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.custom.IndexView;
import com.pelbelia.common.custom.NewLineLayout;
import com.pelbelia.common.utils.ArrayMap;
import com.pelbelia.common.utils.DpUtil;
import com.pelbelia.common.utils.FocusedUtil;
import com.pelbelia.common.utils.ViewUtil;
import com.pelbelia.common.views.CityLocationViewModel;
import com.pelbelia.floatingview.utils.SystemUtils;
import com.pelbelia.main.R;
import com.pelbelia.main.view.RecyclerView;

import java.util.ArrayList;
import java.util.Locale;

public class CityLocationActivity extends AbsActivity implements View.OnClickListener {

    /**
     * Must be initialised in main before initView, because the index, city list and search list
     * all read its lists while they are being built.
     */
    CityLocationViewModel mCityLocationViewModel=new CityLocationViewModel();

    private RecyclerView rv_city_search, rv_city;
    private IndexView iv;


    private EditText et_search;
    private TextView textv_search;
    private LinearLayout ll_rv_city_top;
    private RelativeLayout rl_location;
    private ImageView imgv_location;
    private NewLineLayout nll_hot_city;
    private TextView textv_location;
    private RelativeLayout rl_search;
    private TextView textv_location_tag;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_city_loation;
    }

    @Override
    protected void main() {

        setWindowStatusBar(CityLocationActivity.this, R.color.white);

        mCityLocationViewModel.init(this);

        initView();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        iv=findViewById(R.id.iv);
        rv_city=findViewById(R.id.rv_city);
        rv_city_search=findViewById(R.id.rv_city_search);
        nll_hot_city=findViewById(R.id.nll_hot_city);
        imgv_location=findViewById(R.id.imgv_location);
        rl_search=findViewById(R.id.rl_search);
        rl_location=findViewById(R.id.rl_location);
        et_search=findViewById(R.id.et_search);
        ll_rv_city_top=findViewById(R.id.ll_rv_city_top);
        textv_search=findViewById(R.id.textv_search);
        textv_location=findViewById(R.id.textv_location);
        textv_location_tag=findViewById(R.id.textv_location_tag);
        textv_search.setOnClickListener(this);
        textv_location.setOnClickListener(this);


        // Each init reads lists that mCityLocationViewModel.init has already filled. init_rv_city
        // also attaches ll_rv_city_top as the list header.
        init_iv();
        init_rv_city();
        init_rv_city_search();
        init_nll_hot_city();


        // When no city is stored (an empty string), both the located-city row and its label are
        // hidden, so textv_location cannot be tapped to return an empty name.
        if(AppTypeConfig.getCity().equals("")){
            textv_location_tag.setVisibility(View.GONE);
            rl_location.setVisibility(View.GONE);
        }


        ViewUtil.setDrawable(textv_search,DpUtil.dp2px(18),ViewUtil.getColor(this,R.color.background_main));
        ViewUtil.setDrawable(et_search,DpUtil.dp2px(18),Color.WHITE);

        //细边框，白色背景，R.color.line 为边框颜色
        ViewUtil.setDrawable(textv_location,DpUtil.dp2px(1)/2,DpUtil.dp2px(3),Color.WHITE, ViewUtil.getColor(this,R.color.line));
        // On focus, the location icon and text fade to 70% opacity over 250ms, and they return to
        // full opacity when focus leaves.
        ViewUtil.setFocused(textv_location,(view, hasFocus) -> {
            if(hasFocus){
                imgv_location.animate().alpha(0.7f).setDuration(250).start();
                textv_location.animate().alpha(0.7f).setDuration(250).start();
            }else {
                imgv_location.animate().alpha(1f).setDuration(250).start();
                textv_location.animate().alpha(1f).setDuration(250).start();

            }
        });


        // Returning true consumes every touch on the overlay background after the keyboard is
        // hidden.
        rl_search.setOnTouchListener((v, event) ->//用来处理，点击背景处键盘隐藏
                {
                    hideKeyBoard();
                    return true;
                }
                );


        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change reruns the search in the view model and then redraws the search list
                // from its updated mListSearch.
                mCityLocationViewModel.search(s.toString());
                rv_city_search.notifyDataSetChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    /**
     * 初始化  索引
     */
    private void init_iv() {

        // Cleared first so that a second call does not append duplicate letters.
        iv.removeAllViews();//先清空
        if(mCityLocationViewModel.mListIndex==null||mCityLocationViewModel.mListIndex.size()==0){
            return;
        }

        int size=mCityLocationViewModel.mListIndex.size();
        for (int i = 0;i<size;i++){
            TextView textView=new TextView(this);
            textView.setTextSize(14);
            textView.setTextColor(ViewUtil.getColor(this,R.color.color_66));
            textView.setGravity(Gravity.CENTER);
            // Each index entry's "key" is shown in upper case, using the default locale.
            textView.setText(mCityLocationViewModel.mListIndex.get(i).get("key").toUpperCase(Locale.getDefault()));
            ViewUtil.setLayoutParams(textView, 1, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            iv.addView(textView);
        }

        iv.setOnSelection(new IndexView.OnSelectionListener() {
            @Override
            public void onSelection(int i) {
                // The entry's "index" value is a string holding the row position in mListCity. It
                // is parsed to an int before scrolling.
                rv_city.scrollToPosition(Integer.valueOf(mCityLocationViewModel.mListIndex.get(i).get("index")));
            }
        });
    }

    private void init_rv_city() {
        rv_city.setLinearLayout();
        rv_city.setGetItemCount(() -> {
            return mCityLocationViewModel.mListCity.size();
        });
        rv_city.setGetView((context, layout, position) -> {
            CityItem item;
            // Rows are reused. The first bind of a cell creates a CityItem and stores it as the
            // layout's tag, and later binds fetch it back instead of building new views.
            if(layout.getTag()==null){
                item=new CityItem(context);
                layout.addView(item.getRootView());
                layout.setTag(item);
            }else {
                item=(CityItem)layout.getTag();
            }

            // The focus effect is cleared before rebinding, so a reused row does not carry over
            // the previous city's state.
            ViewUtil.clearFocusedEffect(item.getRootView());
            final ArrayMap<String,String> map= mCityLocationViewModel.mListCity.get(position);

            // Entries that carry an "index" key show their letter as a header and hide the
            // divider. All other entries show no header and keep the divider.
            if(map.containsKey("index")){
                item.setTag(map.get("key").toUpperCase(Locale.getDefault()));
            }else {
                item.setTag(null);
            }

            item.v_top_line.setVisibility(map.containsKey("index")?View.GONE:View.VISIBLE);
            // A new listener is set on each bind so that it captures this position's map, not the
            // one from the row's earlier use.
            item.textv_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!canClick()) {
                                return;
                            }
                             setCityLocation(map.get("name"));

                }
            });
            ViewUtil.setFocusedEffect(item.textv_name);
            item.setName(map.get("name"));
        });
        rv_city.setAdapter();
        rv_city.addTop(ll_rv_city_top);//注意 这里加一个头部定位信息
    }



    @Override
    public void onBackPressed() {
        // Back first closes an open search overlay and its keyboard. The screen itself closes only
        // on the next back press.
        if(rl_search.getVisibility()==View.VISIBLE){
            hideKeyBoard();
            rl_search.setVisibility(View.GONE);
        }else {
            super.onBackPressed();
        }
    }

    /**
     * Hides the keyboard, then hands the chosen name to the caller as the "City" extra with
     * RESULT_OK and closes the screen.
     */
    final void setCityLocation(String city){

        hideKeyBoard();

        Intent intent1=new Intent();
        intent1.putExtra("City",city);
        CityLocationActivity.this.setResult(RESULT_OK, intent1);
        CityLocationActivity.this.finish();
    }


    @SuppressLint("ClickableViewAccessibility")
    private void init_rv_city_search() {
        rv_city_search.setLinearLayout();
        rv_city_search.setGetItemCount(() -> {
            // The count is 0 while no search has produced a list yet.
            return mCityLocationViewModel.mListSearch ==null?0: mCityLocationViewModel.mListSearch.size();
        });
        rv_city_search.setGetView((context, layout, position) -> {

            CityItem item;
            if(layout.getTag()==null){
                item=new CityItem(context);
                layout.addView(item.getRootView());
                layout.setTag(item);
            }else {
                item=(CityItem)layout.getTag();
            }
            ViewUtil.clearFocusedEffect(item.getRootView());
            final ArrayMap<String,String> map= mCityLocationViewModel.mListSearch.get(position);
            // Search results never show a letter header. Only the first result hides its divider.
            item.setTag(null);
            item.setName(map.get("name"));

            item.v_top_line.setVisibility(position==0?View.GONE:View.VISIBLE);
            item.textv_name.setOnClickListener(v -> {
                if (!canClick()) {
                    return;
                }
                setCityLocation(map.get("name"));
            });
            ViewUtil.setFocusedEffect(item.textv_name);

        });
        rv_city_search.setAdapter();
        // Returning false lets the list still handle the touch, so it scrolls normally while the
        // keyboard is hidden.
        rv_city_search.setOnTouchListener((v, event) ->//用来处理，搜素 列表触摸事件隐藏软键盘
                {
                    hideKeyBoard();
                    return false;
                }
        );
    }

    private void init_nll_hot_city() {

        ArrayList<ArrayMap<String,String>> listMapHotCity= AppTypeConfig.getHotCity();
        // The grid is laid out against the full screen width, with at most 3 hot cities per row.
        nll_hot_city.init(SystemUtils.getScreenWidth(mContext)).setMaxColumn(3);

        nll_hot_city.setGetItemCount(() -> {
            return listMapHotCity.size();
        });

        nll_hot_city.setGetView(new NewLineLayout.GetView() {

            TextView textv;
            @Override
            public View getView(Context context, int position) {
                String name=listMapHotCity.get(position).get("name");
                textv=new TextView(context);
                textv.setText(name);
                textv.setTextSize(15);
                textv.setTextColor(ViewUtil.getColor(context,R.color.black));
                textv.setGravity(Gravity.CENTER);
                textv.setSingleLine();
                ViewUtil.setLayoutParams(textv, 1,DpUtil.dp2px(100),DpUtil.dp2px(33));

                ViewUtil.setDrawable(textv,DpUtil.dp2px(1)/2,DpUtil.dp2px(3),Color.WHITE, ViewUtil.getColor(context,R.color.line));


                // Position 0 gets no margins. Later cells get a 33dp left margin, and a 10dp top
                // margin only from position 4 on. For example, position 2 gets a left margin of
                // 33dp and a top margin of 0, while position 5 gets 33dp and 10dp.
                if(position==0){
                    ViewUtil.setMargins(textv,0,0,0,0);
                }else {
                    ViewUtil.setMargins(textv, DpUtil.dp2px(33),position<=3?0: DpUtil.dp2px(10),0,0);
                }



                textv.setOnClickListener(v -> {

                    if (!canClick()) {
                        return;
                    }
                   setCityLocation(name);
                });

                FocusedUtil.buttonFill(textv);

                return textv;
            }
        });

        // Called with each view's column. Column 0 also gets a 10dp top margin, and every column
        // gets 10dp right and bottom margins.
        nll_hot_city.setAdd((view, position, column) -> {

            if(column==0){
                ViewUtil.setMargins(view,0,DpUtil.dp2px(10),DpUtil.dp2px(10),DpUtil.dp2px(10));
            }else {
                ViewUtil.setMargins(view,0,0,DpUtil.dp2px(10),DpUtil.dp2px(10));
            }
        });

        // Builds the grid only after the count, view and add callbacks are all set.
        nll_hot_city.refresh();

    }

    @Override
    public void onClick(View v) {
        if(v==textv_search){
            // Clearing the text fires onTextChanged, which reruns the search with an empty string
            // before the overlay is used. The main list is scrolled back to the top behind it.
            rl_search.setVisibility(View.VISIBLE);
            et_search.setText("");
            et_search.requestFocus();
            shiftKeyBoard();
            rv_city.scrollToTop();
        }else if(v==textv_location){
            // Returns the stored city name through the same result path as a list pick.
            setCityLocation(AppTypeConfig.getCity());
        }
    }
}
