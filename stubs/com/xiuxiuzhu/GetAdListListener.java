/* Stand-in for the Dianle SDK's offer-list callback (see DevInit). */
package com.xiuxiuzhu;

import java.util.List;

public interface GetAdListListener {
    void getAdListSucceeded(List list);

    void getAdListFailed(String error);
}
