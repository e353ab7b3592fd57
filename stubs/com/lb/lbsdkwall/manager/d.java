/* Stand-in for the LB wall SDK's sign-list callback (see LbWallManager). */
package com.lb.lbsdkwall.manager;

import java.util.List;

public interface d {
    /** The sign tasks, each an AdTaskSignData. */
    void a(List list);

    void a(String error);
}
