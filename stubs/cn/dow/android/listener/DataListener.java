/* Stand-in for the Duomeng SDK's data callback (see cn.dow.android.DOW). */
package cn.dow.android.listener;

public interface DataListener {
    /** args[0] is the list of offers, each a map. */
    void onResponse(Object... args);

    void onError(String error);
}
