package com.pelbelia.common.views;

import android.content.Context;
import android.icu.text.Transliterator;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.utils.ArrayMap;
import com.pelbelia.common.utils.StreamUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.Province;

/**
 * 城市选择的数据：城市取自 assets/city.json，按拼音排序分组。
 * mListCity 每项有 name、pinyin，每组第一项另有 key（首字母，小写）和 index（该项在 mListCity 的位置）；
 * mListIndex 每项有 key、index；mListSearch 为搜索结果，每项有 name。
 */
public class CityLocationViewModel {

    public List<ArrayMap<String, String>> mListCity = new ArrayList<>();
    public List<ArrayMap<String, String>> mListIndex = new ArrayList<>();
    public List<ArrayMap<String, String>> mListSearch = new ArrayList<>();

    public void init(Context context) {
        // init may be called again. Both lists are rebuilt, while mListSearch keeps old results
        // until the next search.
        mListCity.clear();
        mListIndex.clear();
        List<Province> provinces;
        try {
            String json = StreamUtil.getString(context.getAssets().open("city.json"), "UTF-8");
            provinces = JSON.parseArray(json, Province.class);
        } catch (Exception e) {
            e.printStackTrace();
            // On a read or parse failure the lists stay empty.
            return;
        }
        if (provinces == null) {
            return;
        }
        // Han-Latin reads 长 and 厦 as zhang and sha; in city names they are chang and xia
        Transliterator transliterator = Transliterator.createFromRules("CityNames", "长 > chang; 厦 > xia; :: Han-Latin; :: Latin-ASCII;", Transliterator.FORWARD);
        for (Province province : provinces) {
            if (province.getCities() == null) {
                continue;
            }
            for (City city : province.getCities()) {
                ArrayMap<String, String> map = new ArrayMap<>();
                map.put("name", city.getAreaName());
                // Latin-ASCII strips tone marks, and spaces are removed, so pinyin is one
                // lowercase word for sorting and prefix search.
                map.put("pinyin", transliterator.transliterate(city.getAreaName()).replace(" ", "").toLowerCase(Locale.getDefault()));
                mListCity.add(map);
            }
        }
        // Plain String order puts cities with the same first letter next to each other, which the
        // grouping below relies on.
        Collections.sort(mListCity, (o1, o2) -> o1.get("pinyin").compareTo(o2.get("pinyin")));
        String lastKey = null;
        for (int i = 0; i < mListCity.size(); i++) {
            ArrayMap<String, String> map = mListCity.get(i);
            String pinyin = map.get("pinyin");
            // An empty pinyin sorts first, so a "#" group, if any, is at the start.
            String key = pinyin.isEmpty() ? "#" : pinyin.substring(0, 1);
            // Only the first city of each letter run gets key and index. The index is its position
            // in the sorted mListCity.
            if (!key.equals(lastKey)) {
                lastKey = key;
                map.put("key", key);
                map.put("index", String.valueOf(i));
                ArrayMap<String, String> index = new ArrayMap<>();
                index.put("key", key);
                index.put("index", String.valueOf(i));
                mListIndex.add(index);
            }
        }
    }

    /**
     * 按城市名或拼音开头搜索，空字符串时无结果
     */
    public void search(String text) {
        mListSearch.clear();
        // Whitespace-only text also gives no results.
        if (text == null || text.trim().isEmpty()) {
            return;
        }
        String lower = text.trim().toLowerCase(Locale.getDefault());
        for (ArrayMap<String, String> city : mListCity) {
            // The name matches anywhere, the pinyin only at the start. Results keep the sorted
            // order of mListCity.
            if (city.get("name").contains(lower) || city.get("pinyin").startsWith(lower)) {
                ArrayMap<String, String> map = new ArrayMap<>();
                map.put("name", city.get("name"));
                mListSearch.add(map);
            }
        }
    }
}
