/* Stand-in for the LB wall SDK's offer-list callback (see LbWallManager). */
package com.lb.lbsdkwall.manager;

import java.util.List;

public interface c {
    /** The offers, each an AdTaskApp. */
    void a(List list);

    void a(String error);
}
