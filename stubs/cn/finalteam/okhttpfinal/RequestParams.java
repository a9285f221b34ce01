/*
 * Stand-in for the OkHttpFinal HTTP library (cn.finalteam.okhttpfinal): the form fields of one
 * POST, in the order they are added. A null value is sent as an empty field.
 */
package cn.finalteam.okhttpfinal;

import java.util.ArrayList;
import java.util.List;

public class RequestParams {
    final List<String[]> fields = new ArrayList<>();

    public RequestParams(HttpCycleContext cycleContext) {
    }

    public void addFormDataPart(String key, String value) {
        fields.add(new String[]{key, value == null ? "" : value});
    }

    public void addFormDataPart(String key, int value) {
        addFormDataPart(key, String.valueOf(value));
    }

    public void addFormDataPart(String key, double value) {
        addFormDataPart(key, String.valueOf(value));
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (String[] field : fields) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(field[0]).append('=').append(field[1]);
        }
        return sb.toString();
    }
}
