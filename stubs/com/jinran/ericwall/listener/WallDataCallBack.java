/* Part of the Eric wall stand-in (see EricWallManager). */
package com.jinran.ericwall.listener;

import com.jinran.ericwall.bean.WallDataBean;

import java.util.List;

public interface WallDataCallBack {
    void loadSuccess(List<WallDataBean> list);

    void loadError(String msg);

    void loadFail(String msg);
}
