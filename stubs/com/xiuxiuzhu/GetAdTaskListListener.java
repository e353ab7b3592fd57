/* Stand-in for the Dianle SDK's sign-task-list callback (see DevInit). */
package com.xiuxiuzhu;

import java.util.List;

public interface GetAdTaskListListener {
    void getAdListSucceeded(List list);

    void getAdListFailed(String error);
}
