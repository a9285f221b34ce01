/*
 * Stand-in for the AMap search SDK: place search by keyword. The place server can't be had; the
 * places are the lines of a plain data file (stub.Settings "poi.places", by default
 * stubs/places.txt; one place a line: city|title|address|lat|lng; blank lines and lines starting
 * with # are skipped). searchPOIAsyn() answers on the main looper with code 1000 and every place
 * of the query's city (an empty city: any city; "深圳" also matches "深圳市") whose title or
 * address contains the keyword, in file order. The type of the query is kept and not used.
 * If the file can't be read the answer is an empty list, still with code 1000.
 */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

public class PoiSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Query query;
    private OnPoiSearchListener listener;

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        final String keyword;
        final String type;
        final String city;

        public Query(String keyword, String type, String city) {
            this.keyword = keyword;
            this.type = type;
            this.city = city;
        }
    }

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        final PoiResult result = new PoiResult(find(query));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPoiSearched(result, 1000);
                }
            }
        });
    }

    private static ArrayList<PoiItem> find(Query query) {
        String keyword = query.keyword == null ? "" : query.keyword.trim();
        String city = query.city == null ? "" : query.city.trim();
        ArrayList<PoiItem> found = new ArrayList<PoiItem>();
        String file = stub.Settings.get("poi.places", "stubs/places.txt");
        try {
            int n = 0;
            for (String line : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8)) {
                n++;
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                String[] f = line.split("\\|");
                if (f.length < 5) {
                    continue;
                }
                if (!f[0].startsWith(city)) {
                    continue;
                }
                if (!f[1].contains(keyword) && !f[2].contains(keyword)) {
                    continue;
                }
                LatLonPoint point = new LatLonPoint(Double.parseDouble(f[3].trim()),
                        Double.parseDouble(f[4].trim()));
                found.add(new PoiItem(String.valueOf(n), point, f[1], f[2]));
            }
        } catch (IOException e) {
            Log.w("PoiSearch", "no place list at " + file + ": " + e);
        }
        return found;
    }
}
