/* Stand-in for the LB wall SDK's download message (see manager.LbWallManager.downAppStart). */
package com.lb.lbsdkwall.model;

public class DownloadMessage {
    public static final int TYPE_PROGRESS = 1;
    public static final int TYPE_COMPLETE = 2;

    private final int type;
    private final int id;
    /** Progress "done,total" or a percentage; the app id once complete. */
    private final String content;
    private final String packageName;
    private final short channel;

    public DownloadMessage(int type, int id, String content, int extra, String packageName, short channel) {
        this.type = type;
        this.id = id;
        this.content = content;
        this.packageName = packageName;
        this.channel = channel;
    }

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getPackageName() {
        return packageName;
    }
}
