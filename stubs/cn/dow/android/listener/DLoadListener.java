/* Stand-in for the Duomeng SDK's init callback (see cn.dow.android.DOW). */
package cn.dow.android.listener;

public interface DLoadListener {
    void onStart();

    void onLoading();

    void onSuccess();

    void onFail();
}
