/* Stand-in for the Duomeng SDK's download callback (see cn.dow.android.DOW). */
package cn.dow.android.listener;

public interface DownloadListener {
    void onProgressChange(int id, long total, long current);

    void onInstallSuccess(int id);

    void onDownloadSuccess(int id);

    void onDownloadStart(int id);

    void onDownloadFailed(int id, String error);
}
